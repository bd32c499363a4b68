/*
 * Callback that passes chat data as a type string and a JSONObject.
 */
package com.torritra.interfaces;

import org.json.JSONObject;

public interface SendChatDataOverSocketInterface {
    void sendChatData(String type, JSONObject jsonObject);
}
