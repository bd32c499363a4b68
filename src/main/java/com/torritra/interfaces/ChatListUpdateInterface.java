/*
 * Callback that reports a chat list change by position, chat id, block state and message.
 */
package com.torritra.interfaces;

public interface ChatListUpdateInterface {
    void chatListUpdate(String type, int position, String chatId, com.torritra.reponsemodels.List apiObject, String is_block, String msg);
}
