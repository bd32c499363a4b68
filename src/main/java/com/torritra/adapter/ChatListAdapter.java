/*
 * Shows a conversation list in LoadingListAdapter's row-and-footer scheme. Each item is the
 * response model named List, written fully qualified because java.util.List is also imported and
 * both appear in the constructor signature.
 */
package com.torritra.adapter;

import android.content.Context;
import android.view.View;

import com.torritra.R;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.Participant;

import java.util.List;

/**
 * One row per conversation: the other participant's photo and name, the last message, its time and
 * the unread count.
 */
public class ChatListAdapter extends LoadingListAdapter<com.torritra.reponsemodels.List> {

    public ChatListAdapter(Context context, List<com.torritra.reponsemodels.List> chatList) {
        super(context, chatList, R.layout.single_layout_chat_list);
    }

    @Override
    com.torritra.reponsemodels.List newItem() {
        return new com.torritra.reponsemodels.List();
    }

    @Override
    void bindItem(MyViewHolder holder, com.torritra.reponsemodels.List item, int position) {
        Chat chat = item.getChat();
        String name = "", imageUrl = "", message = "", time = "";
        if (chat != null) {
            // Only the first participant is shown. A missing or empty participant list leaves the
            // name and photo blank, and the row then gets the generic placeholder image.
            if (chat.getParticipants() != null && !chat.getParticipants().isEmpty() && chat.getParticipants().get(0) != null) {
                Participant participant = chat.getParticipants().get(0);
                name = (joinNonEmpty(participant.getFirstName(), "") + " " + joinNonEmpty(participant.getLastName(), "")).trim();
                if (participant.getProfilePictures() != null && participant.getProfilePictures().getThumb() != null && !participant.getProfilePictures().getThumb().isEmpty()) {
                    imageUrl = IMAGE_HOST + "profile/thumb/" + participant.getProfilePictures().getThumb();
                }
            }
            if (chat.getMessage() != null) {
                message = chat.getMessage();
            }
            // The timestamp is converted only when it is all digits, e.g. "12345". Any other value
            // leaves the time blank.
            if (chat.getLastMessageAt() != null && chat.getLastMessageAt().matches("\\d+")) {
                time = generalHelper.getTimeFromMillis(chat.getLastMessageAt());
            }
        }
        holder.tvName.setText(name);
        holder.tvMessage.setText(message);
        holder.tvTime.setText(time);
        loadProfileImage(context, holder.ivProfile, imageUrl, name);
        // The badge shows for any non-empty count except "0". INVISIBLE keeps its space, so row
        // text lines up between rows with and without a badge.
        if (item.getUnRead() != null && !item.getUnRead().isEmpty() && !item.getUnRead().equals("0")) {
            holder.tvUnread.setText(item.getUnRead());
            holder.tvUnread.setVisibility(View.VISIBLE);
        } else {
            holder.tvUnread.setVisibility(View.INVISIBLE);
        }
    }
}
