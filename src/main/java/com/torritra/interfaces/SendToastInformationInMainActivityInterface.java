/*
 * Callback that passes a message string together with where the call came from.
 */
package com.torritra.interfaces;

public interface SendToastInformationInMainActivityInterface {
    void sendToastData(String calledFrom, String message);
}
