/*
 * Binds comment models into a recycler list with its own pagination footer. Unlike
 * LoadingListAdapter, the loading row is not an element of commentList: it is one extra position,
 * counted by getItemCount and recognised in getItemViewType. Each comment row builds a name from
 * the user, a relative time from the local creation stamp, and an avatar that falls back to a
 * letter image.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.reponsemodels.Comment;
import com.torritra.reponsemodels.User;

import java.util.List;

/**
 * Comment rows (avatar, name, time, text) for a feed post or an agenda's questions. While
 * isLoadingAdded, a loading row follows the comments; it is not part of the list.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.MyViewHolder> {

    private static final String CDN_URL = "https://cdn.eventapp.example/";
    /**
     * View types returned by getItemViewType and read by onCreateViewHolder to pick the layout.
     */
    private static final int COMMENT_ITEM = 0;
    private static final int LOADING = 1;

    private Activity activity;
    private Context context;
    private List<Comment> commentList;
    private String type;
    private GeneralHelper generalHelper;
    /**
     * Changing this directly skips the insert or remove notification that addLoadingFooter and
     * removeLoadingFooter send to the recycler.
     */
    public boolean isLoadingAdded = false;

    public CommentListAdapter(Activity activity, Context context, List<Comment> commentList, String type) {
        this.activity = activity;
        this.context = context;
        this.commentList = commentList;
        this.type = type;
        this.generalHelper = new GeneralHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == LOADING ? R.layout.layout_bottom_loader : R.layout.single_layout_comment;
        return new MyViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The footer row has no data to bind, so its layout is shown as inflated.
        if (getItemViewType(position) == LOADING) {
            return;
        }
        Comment comment = commentList.get(position);
        User user = comment.getUser();
        String name = "", thumb = "";
        if (user != null) {
            // Missing first or last names become empty strings. trim drops the joining space, so a
            // user with only a first name shows just that name.
            name = ((user.getFirstName() != null ? user.getFirstName() : "") + " " + (user.getLastName() != null ? user.getLastName() : "")).trim();
            if (user.getProfilePictures() != null && user.getProfilePictures().getThumb() != null)
                thumb = user.getProfilePictures().getThumb();
        }
        holder.txtCommentName.setText(name);
        holder.txtComment.setText(comment.getComment() != null ? comment.getComment() : "");
        String time = "";
        // A blank or non-numeric stamp leaves the time empty. The parse error is printed and the
        // row still binds.
        try {
            if (comment.getLocalCreatedAt() != null && !comment.getLocalCreatedAt().isEmpty())
                time = generalHelper.getTimeAgoForFeed(Long.parseLong(comment.getLocalCreatedAt()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.txtCommentTime.setText(time);

        // The letter image uses the first character of the name as it stands, without changing
        // case, or the generic image when the name is empty. It also serves as the Glide thumbnail
        // shown until the real photo arrives.
        String letterImage = GeneralHelper.getFirstLetterImage(CDN_URL, name.isEmpty() ? "" : name.substring(0, 1), !name.isEmpty());
        if (!thumb.isEmpty()) {
            Glide.with(context).load(CDN_URL + "profile/thumb/" + thumb).thumbnail(Glide.with(context).load(letterImage)).into(holder.ivCommentProfile);
        } else {
            Glide.with(context).load(letterImage).into(holder.ivCommentProfile);
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra position for the footer, e.g. 10 comments with the footer added gives
        // 11.
        return commentList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of commentList is the footer. With 10 comments, position
        // 10 is LOADING.
        return position >= commentList.size() ? LOADING : COMMENT_ITEM;
    }

    /**
     * The guard keeps a second call from announcing another inserted row. The footer appears at
     * index commentList.size().
     */
    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(commentList.size());
        }
    }

    /**
     * Acts only while the footer is shown. The footer's index is the current size of commentList.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(commentList.size());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView ivCommentProfile;
        private TextView txtCommentName, txtCommentTime, txtComment;

        public MyViewHolder(View view) {
            super(view);
            ivCommentProfile = view.findViewById(R.id.ivCommentProfile);
            txtCommentName = view.findViewById(R.id.txtCommentName);
            txtCommentTime = view.findViewById(R.id.txtCommentTime);
            txtComment = view.findViewById(R.id.txtComment);
        }
    }
}
