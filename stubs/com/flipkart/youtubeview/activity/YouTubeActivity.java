/*
 * Stand-in for the YouTube player screen, which is not served here: it plays nothing and calls no
 * network, it only shows the id of the video that it was asked to play.
 */
package com.flipkart.youtubeview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YouTubeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView videoId = new TextView(this);
        videoId.setText(getIntent().getStringExtra("videoId"));
        setContentView(videoId);
    }
}
