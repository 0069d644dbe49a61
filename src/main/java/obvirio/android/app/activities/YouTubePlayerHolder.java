package obvirio.android.app.activities;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Keeps a gallery page's YouTube player and the second it has reached, so that the product page can pause it,
 * cue it again and hand the position on to the full-screen player.
 */
class YouTubePlayerHolder extends AbstractYouTubePlayerListener {

    YouTubePlayer player;
    /**
     * Starts at 0 and follows playback. onReady cues from it, so a new player for the same page
     * starts where the last one stopped, cued but not playing.
     */
    float currentSecond;
    final String videoId;

    YouTubePlayerHolder(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        // Null until the player is ready, so callers must check it.
        this.player = youTubePlayer;
        youTubePlayer.cueVideo(videoId, currentSecond);
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        this.currentSecond = second;
    }
}
