package com.torritra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.Participant;

import java.util.List;

/**
 * One row per conversation: the other participant's photo and name, the last message, its time and
 * the unread count.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public boolean isLoadingAdded = false;
    private Context context;
    private List<com.torritra.reponsemodels.List> chatList;
    private GeneralHelper generalHelper;

    public ChatListAdapter(Context context, List<com.torritra.reponsemodels.List> chatList) {
        this.context = context;
        this.chatList = chatList;
        generalHelper = new GeneralHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_chat_list, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (getItemViewType(position) == LOADING) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
            return;
        }
        com.torritra.reponsemodels.List item = chatList.get(position);
        Chat chat = item.getChat();
        String name = "", imageUrl = "", message = "", time = "";
        if (chat != null) {
            if (chat.getParticipants() != null && !chat.getParticipants().isEmpty() && chat.getParticipants().get(0) != null) {
                Participant participant = chat.getParticipants().get(0);
                name = (AttendeeListAdapter.joinNonEmpty(participant.getFirstName(), "") + " " + AttendeeListAdapter.joinNonEmpty(participant.getLastName(), "")).trim();
                if (participant.getProfilePictures() != null && participant.getProfilePictures().getThumb() != null && !participant.getProfilePictures().getThumb().isEmpty()) {
                    imageUrl = AttendeeListAdapter.IMAGE_HOST + "profile/thumb/" + participant.getProfilePictures().getThumb();
                }
            }
            if (chat.getMessage() != null) {
                message = chat.getMessage();
            }
            if (chat.getLastMessageAt() != null && chat.getLastMessageAt().matches("\\d+")) {
                time = generalHelper.getTimeFromMillis(chat.getLastMessageAt());
            }
        }
        holder.tvName.setText(name);
        holder.tvMessage.setText(message);
        holder.tvTime.setText(time);
        holder.ivProfile.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
        holder.ivProfile.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
        AttendeeListAdapter.loadProfileImage(context, holder.ivProfile, imageUrl, name);
        if (item.getUnRead() != null && !item.getUnRead().isEmpty() && !item.getUnRead().equals("0")) {
            holder.tvUnread.setText(item.getUnRead());
            holder.tvUnread.setVisibility(View.VISIBLE);
        } else {
            holder.tvUnread.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return chatList == null ? 0 : chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == chatList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        chatList.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(chatList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (chatList != null && chatList.size() > 0) {
            int position = chatList.size() - 1;
            chatList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView ivProfile;
        TextView tvName, tvMessage, tvTime, tvUnread;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            ivProfile = view.findViewById(R.id.ivProfile);
            tvName = view.findViewById(R.id.tvName);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvTime = view.findViewById(R.id.tvTime);
            tvUnread = view.findViewById(R.id.tvUnread);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
