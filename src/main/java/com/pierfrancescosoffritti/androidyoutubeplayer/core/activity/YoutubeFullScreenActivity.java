/*
 * Plays one YouTube video full screen. onCreate reads the video id and start time from the
 * launching intent, builds a player view tied to the activity lifecycle and adds a static listener
 * that loads the video at that time once the player is ready; onDestroy releases the view. If the
 * id is null or empty, the activity finishes without adding the listener.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The app's full-screen YouTube page (not part of the player library, it only lives in its package): plays the
 * video of extra "url" (a video id) from extra "position" (seconds, a float) in landscape.
 */
public class YoutubeFullScreenActivity extends AppCompatActivity {

    YouTubePlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape either way round, following the device sensor, set before the view is built.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        final String videoId = getIntent().getStringExtra("url");
        // A missing extra gives 0, so playback starts at the beginning.
        final float position = getIntent().getFloatExtra("position", 0f);
        playerView = new YouTubePlayerView(this);
        // Registered before the content is set, so the view receives the activity's lifecycle
        // events from the start.
        getLifecycle().addObserver(playerView);
        setContentView(playerView);
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        playerView.addYouTubePlayerListener(new VideoReadyListener(this, videoId, position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is created even when the activity finishes early, so it is released in either
        // case.
        if (playerView != null)
            playerView.release();
    }

    /**
     * Static, so it holds the activity only through its own field and not through an implicit
     * outer reference.
     */
    static class VideoReadyListener extends AbstractYouTubePlayerListener {

        final AppCompatActivity activity;
        final String videoId;
        final float position;

        VideoReadyListener(AppCompatActivity activity, String videoId, float position) {
            this.activity = activity;
            this.videoId = videoId;
            this.position = position;
        }

        @Override
        public void onReady(YouTubePlayer youTubePlayer) {
            // Passing the activity's lifecycle lets the utility choose between loading and cueing
            // based on the activity's state.
            YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, activity.getLifecycle(), videoId, position);
        }
    }
}
