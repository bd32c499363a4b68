/*
 * Callback that passes a progress value with the feed adapter holder and position.
 */
package com.torritra.interfaces;

import com.torritra.adapter.AllEventFeedAdapter;

public interface SendProgressUpdateOfVideo {
    void sendProgress(int progress, AllEventFeedAdapter.MyViewHolder holder, int position);
}
