/* Plain stand-in for GSYVideoPlayer's GSYBaseActivityDetail (com.shuyu.gsyvideoplayer), which no registry
 * serves: a video renderer can't be had here, so this activity only hands the option builder to the
 * player and passes full-screen clicks on. Only the members this app calls and overrides. */
package com.shuyu.gsyvideoplayer;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity {

    /** The player on this screen. */
    public abstract T getGSYVideoPlayer();

    /** The options initVideoBuilderMode applies to the player. */
    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called when the player's full-screen button is clicked. */
    public abstract void clickForFullScreen();

    /** Whether the player follows the device's rotation; there is no rotation handling here to ask. */
    public abstract boolean getDetailOrientationRotateAuto();

    /** Applies getGSYVideoOptionBuilder() to getGSYVideoPlayer() and hooks up its full-screen button. */
    public void initVideoBuilderMode() {
        T player = getGSYVideoPlayer();
        getGSYVideoOptionBuilder().build(player);
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickForFullScreen();
            }
        });
    }
}
