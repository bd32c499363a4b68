/*
 * Callback that carries every field of one media or poll upload as plain strings. These include
 * the upload id, the status, the media path, and the poll's question, start and end times, options
 * and type.
 */
package com.torritra.interfaces;

public interface UploadMediaMessage {
    void uploadMediaData(String uploadId, String info, String mediaPath, String url, String title, String description,
                         String videoId, String videoSubType, String feedType, String uploadStatus, String pollQuestion,
                         String pollStartMilli, String pollEndMilli, String pollOptions, String pollIsOther, String pollType);
}
