package com.torritra.VideoTrimmer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.torritra.activity.CreateFeedPostActivity;

/**
 * Video step between picking and posting. It hands the picked video back untrimmed: for
 * from="CreateFeedPostActivity" the path goes to CreateFeedPostActivity.getVideoTrimDataInterface,
 * then the screen closes.
 */
public class TrimmerVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("videopath");
        String from = getIntent().getStringExtra("from");

        if (path == null || path.isEmpty()) {
            Toast.makeText(this, "Could not retrieve the video", Toast.LENGTH_SHORT).show();
        } else if ("CreateFeedPostActivity".equals(from) && CreateFeedPostActivity.getVideoTrimDataInterface != null) {
            // getVideoData reads uri.toString() as a file path, so the path is parsed, not wrapped.
            CreateFeedPostActivity.getVideoTrimDataInterface.getVideoData(Uri.parse(path));
        }
        finish();
    }
}
