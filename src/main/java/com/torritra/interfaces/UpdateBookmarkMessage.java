/*
 * Callback that reports a bookmark or favourite change for the item at a position.
 */
package com.torritra.interfaces;

public interface UpdateBookmarkMessage {
    void onUpdateMessageReceived(String userType, String bookMarkFav, int position, String id, String isFav);
}
