/*
 * Acts on the media at one pager position when run by PageChangeListener. For a video item, the
 * BetterVideoPlayer in the view tagged with that position is stopped. For a youtube item, the
 * stored player is given its video again from the saved second. Other types, or a youtube position
 * with no stored holder or player, do nothing. Any exception, such as no view found for the tag,
 * is dropped.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ImageInfo;

class StopMediaRunnable implements Runnable {

    final PageChangeListener listener;
    /**
     * Raw list whose elements are cast to ImageInfo; position must be a valid index into it.
     */
    final ArrayList imageInfoList;
    final int position;

    StopMediaRunnable(PageChangeListener pagechangelistener, ArrayList arraylist, int i) {
        listener = pagechangelistener;
        imageInfoList = arraylist;
        position = i;
    }

    @Override
    public void run() {
        try {
            ImageInfo imageInfo = (ImageInfo)imageInfoList.get(position);
            if(!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video")) {
                ((BetterVideoPlayer)listener.activity.findViewByTag(position).findViewById(R.id.video_player)).stop();
            } else {
                if(!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube")) {
                    if(listener.activity.videoPlayers != null && listener.activity.videoPlayers.containsKey(position)) {
                        YouTubePlayerHolder holder = (YouTubePlayerHolder) listener.activity.videoPlayers.get(position);
                        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player = holder.player;
                        if(player != null) {
                            // loadOrCueVideo plays the video if the lifecycle is resumed and only
                            // cues it otherwise, starting at the holder's saved second.
                            com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils.loadOrCueVideo(player, listener.activity.getLifecycle(), imageInfo.getVideoUrl(), holder.currentSecond);
                        }
                    }
                }
            }
        } catch(Exception e) {

        }
    }


}
