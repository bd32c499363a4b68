/*
 * Callback that passes a feed item's position, value, action and updated Feed object.
 */
package com.torritra.interfaces;

import com.torritra.reponsemodels.Feed;

public interface FeedPostDataUpdateInterface {
    void feedDataUpdate(int position, String value, String action, Feed feed);
}
