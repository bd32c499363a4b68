/*
 * Single-method callback that receives the Uri of a video.
 */
package com.torritra.interfaces;

import android.net.Uri;

public interface GetVideoTrimDataInterface {
    void getVideoData(Uri uri);
}
