/*
 * Plays the path in "videoUrl" in a VideoView with a MediaController and shows a progress bar
 * until the player is prepared or reports an error. The playback position is kept across pauses
 * and recreation. onPause stores the current position, onSaveInstanceState writes it to the
 * bundle, and onCreate reads it back. onPrepared then seeks to that position and starts playback.
 */
package com.torritra.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.torritra.R;

/**
 * Plays one video full screen with the standard controls. Extras: videoUrl (a local file path or
 * a web address), camefrom ("native").
 */
public class FullScreenVideoPlay extends AppCompatActivity {

    private VideoView videoView;
    /**
     * Milliseconds into the video, where 0 means the start. It is written in onCreate from the
     * bundle and in onPause from the player, and read in onPrepared.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        videoView = (VideoView) findViewById(R.id.videoView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String videoUrl = getIntent().getStringExtra("videoUrl");
        // A null or empty path can't be played, so the screen closes right after the toast, and
        // return keeps the player and listeners from being set up.
        if (videoUrl == null || videoUrl.isEmpty()) {
            Toast.makeText(this, "Video not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", 0);
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoUrl);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                // Resumes where playback stopped, for example at the value stored before a
                // rotation, or at 0 on a fresh start.
                videoView.seekTo(position);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FullScreenVideoPlay.this, "This video cannot be played", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing so that a later onSaveInstanceState stores where the
        // user actually stopped.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }
}
