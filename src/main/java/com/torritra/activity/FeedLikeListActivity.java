/*
 * Requests the people linked to a feed post with feed_like_list and lists each one with a name, a
 * role line and a picture. onCreate sets up the toolbar and sends the request with the feedId
 * extra. On success it appends data.attendees to likeList, which the inner LikeListAdapter reads
 * by position. The empty text appears when the request ends with no people, whether from an empty
 * answer, a non-200 status or an error. With no connection, the request is never sent.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Attendee;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The people who liked a feed post, or who are interested in an intro post (title "Interests").
 * Extras: cameFrom ("feedLikeList"), feedId, title. Server: feed_like_list (feedId) answers the
 * people in data.attendees.
 */
public class FeedLikeListActivity extends AppCompatActivity {

    /**
     * Base for both the profile thumbnails and the first-letter placeholder images.
     */
    private static final String CDN_URL = "https://cdn.eventapp.example/";

    private GeneralHelper generalHelper;
    /**
     * Shared by the response callback, which fills it once, and the adapter, which reads it.
     */
    private List<Attendee> likeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_like_list);
        generalHelper = new GeneralHelper(this);

        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no title extra, the toolbar reads "Likes".
        getSupportActionBar().setTitle(title != null ? title : "Likes");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final RecyclerView rvLikeList = (RecyclerView) findViewById(R.id.rvLikeList);
        rvLikeList.setLayoutManager(new LinearLayoutManager(this));
        final LikeListAdapter adapter = new LikeListAdapter();
        rvLikeList.setAdapter(adapter);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        final TextView txtEmpty = (TextView) findViewById(R.id.txtEmpty);

        // With no connection, a message is shown and the method returns before any request, so the
        // list stays empty.
        if (!InternetReachability.hasConnection(this)) {
            progressBar.setVisibility(View.GONE);
            txtEmpty.setText("No internet connection");
            txtEmpty.setVisibility(View.VISIBLE);
            return;
        }
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        // Null when the extra is missing; it is passed on as it is.
        bpc.feedId = getIntent().getStringExtra("feedId");
        AllApiCalls.singleInstance(this).MainResonseApiCall(this, "feed_like_list", bpc, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getStatus() == 200) {
                    // A 200 answer with no data or no attendees leaves the list empty, and the
                    // empty text shows below.
                    if (response.getData() != null && response.getData().getAttendees() != null) {
                        likeList.addAll(response.getData().getAttendees());
                        adapter.notifyDataSetChanged();
                    }
                } else if (response != null) {
                    // Non-200 answers go to statusCodeResponse as strings; a null message becomes
                    // the text "null" through string concatenation.
                    generalHelper.statusCodeResponse(FeedLikeListActivity.this, response.getStatus() + "", response.getMessage() + "");
                }
                // Evaluated for every answer, a null response included.
                txtEmpty.setVisibility(likeList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // The error text is ignored; only the empty state is shown.
                txtEmpty.setVisibility(likeList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private class LikeListAdapter extends RecyclerView.Adapter<LikeListAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_feed_like, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Attendee attendee = likeList.get(position);
            // A first name "Ana" with a null last name gives "Ana " and then "Ana" after trim;
            // both null give an empty name.
            String name = ((attendee.getFirstName() != null ? attendee.getFirstName() : "") + " "
                    + (attendee.getLastName() != null ? attendee.getLastName() : "")).trim();
            holder.txtLikeName.setText(name);
            // Designation "Manager" with organisation "Org" gives "Manager, Org"; only "Org" gives
            // "Org"; both blank hide the line.
            String about = attendee.getDesignation() != null ? attendee.getDesignation() : "";
            if (attendee.getOrganisationName() != null && !attendee.getOrganisationName().isEmpty())
                about = about.isEmpty() ? attendee.getOrganisationName() : about + ", " + attendee.getOrganisationName();
            holder.txtLikeDesignation.setText(about);
            holder.txtLikeDesignation.setVisibility(about.isEmpty() ? View.GONE : View.VISIBLE);

            // Uses the first character of the name; an empty name passes an empty string and
            // false.
            String letterImage = GeneralHelper.getFirstLetterImage(CDN_URL, name.isEmpty() ? "" : name.substring(0, 1), !name.isEmpty());
            // When a thumbnail exists, the letter image loads as a Glide thumbnail while the real
            // picture arrives; otherwise only the letter image is shown.
            if (attendee.getProfilePictures() != null && attendee.getProfilePictures().getThumb() != null
                    && !attendee.getProfilePictures().getThumb().isEmpty()) {
                Glide.with(FeedLikeListActivity.this).load(CDN_URL + "profile/thumb/" + attendee.getProfilePictures().getThumb())
                        .thumbnail(Glide.with(FeedLikeListActivity.this).load(letterImage)).into(holder.ivLikeProfile);
            } else {
                Glide.with(FeedLikeListActivity.this).load(letterImage).into(holder.ivLikeProfile);
            }
        }

        @Override
        public int getItemCount() {
            return likeList.size();
        }

        /**
         * Holds the row's three views so binding does not look them up again.
         */
        class Holder extends RecyclerView.ViewHolder {
            CircularImageView ivLikeProfile;
            TextView txtLikeName, txtLikeDesignation;

            Holder(View view) {
                super(view);
                ivLikeProfile = view.findViewById(R.id.ivLikeProfile);
                txtLikeName = view.findViewById(R.id.txtLikeName);
                txtLikeDesignation = view.findViewById(R.id.txtLikeDesignation);
            }
        }
    }
}
