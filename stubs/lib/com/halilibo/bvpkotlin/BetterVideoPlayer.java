// Stand-in for BetterVideoPlayer (com.halilibo:bvpkotlin): a frame holding a VideoView that plays the video;
// the app pauses and stops it.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class BetterVideoPlayer extends FrameLayout {

    private final VideoView videoView;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }
}
