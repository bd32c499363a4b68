/*
 * Single-method callback that passes live agenda data as a single JSONObject.
 */
package com.torritra.interfaces;

import org.json.JSONObject;

public interface SendLiveAgendaDataOverSocket {
    void sendLiveAgendaData(JSONObject jsonObject);
}
