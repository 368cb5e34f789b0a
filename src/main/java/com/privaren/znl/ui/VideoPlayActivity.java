/*
 * The GSY detail base class gets the player and its options from the two overridden getters.
 * onCreate reads the extras, fills the screen's own title bar, and hides the player's built-in
 * title and back button while keeping full screen. It then builds the options and starts playback.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privaren.znl.R;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays one video, a remote address or a local file path (extra "video"), under its title
 * (extra "title"). The player is paused and released with the screen.
 */
public class VideoPlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private StandardGSYVideoPlayer videoPlayer;
    private String video;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Intent intent = getIntent();
        video = intent.getStringExtra("video");
        // Both extras are read before initVideoBuilderMode, which builds the options from these
        // fields.
        title = intent.getStringExtra("title");

        TextView titleView = findViewById(R.id.video_play_title);
        titleView.setText(title);
        findViewById(R.id.video_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed instead of finish, so the base class's back handling
                // runs.
                onBackPressed();
            }
        });

        videoPlayer = findViewById(R.id.video_play_player);
        // The screen's own bar shows the title and the back button.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        // Must come after the player field is assigned, since getGSYVideoPlayer returns that field
        // to the builder step.
        initVideoBuilderMode();
        videoPlayer.startPlayLogic();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // A new builder for each call: no caching while playing, touch gestures on, no
        // auto-rotation or landscape lock, no full-screen animation, a lock button in full screen,
        // and a seek ratio of 1.
        return new GSYVideoOptionBuilder()
                .setUrl(video)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Lets the detail screen follow the device's rotation.
        return true;
    }
}
