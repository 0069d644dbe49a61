/*
 * Replaces the player's own full-screen mode with YoutubeFullScreenActivity. Entering full screen
 * starts that activity with the video URL and the current playback second from the player holder
 * as "position". Exiting full screen does nothing here.
 */
package obvirio.android.app.activities;

import android.content.Intent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.activity.YoutubeFullScreenActivity;

import privaza.android.baselib.model.ImageInfo;

class VideoFullScreenListener implements com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener {

    final ProductDetailsActivity.ImagePagerAdapter holder;
    final ImageInfo imageInfo;
    final YouTubePlayerHolder playerParams;

    VideoFullScreenListener(ProductDetailsActivity.ImagePagerAdapter holder, ImageInfo imageInfo, YouTubePlayerHolder playerParams) {
        this.holder = holder;
        this.imageInfo = imageInfo;
        this.playerParams = playerParams;
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        Intent mIntent = new Intent(holder.activity, YoutubeFullScreenActivity.class);
        mIntent.putExtra("url", imageInfo.getVideoUrl());
        // currentSecond is read when full screen is entered, not when the listener is built, so it
        // holds the latest reported second.
        mIntent.putExtra("position", playerParams.currentSecond);
        holder.activity.startActivity(mIntent);
    }
}
