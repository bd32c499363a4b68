/*
 * Callback that passes a track name, list position, value and duration.
 */
package com.torritra.interfaces;

public interface UpdateScheduleDataInterface {
    void onUpdateSchdeuleData(String trackName, int position, String value, String duration);
}
