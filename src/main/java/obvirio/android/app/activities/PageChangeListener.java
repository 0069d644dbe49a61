/*
 * Pauses media when the product image pager changes page. If autoSelectVideo is set, it reads the
 * media info at the index being left and pauses either the video player inside that page's view or
 * the YouTube player stored for that index. It then posts a StopMediaRunnable one second later
 * with the image list and the new page. The activity's colorIndex field tracks the current page
 * and is updated last.
 */
package obvirio.android.app.activities;

import android.os.Handler;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ImageInfo;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductDetailsActivity activity;

    PageChangeListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int i) {
        try {
            if (activity.autoSelectVideo) {
                final ArrayList<ImageInfo> images = activity.product.getImageInfoList();
                if (images != null && images.size() > 0) {
                    // At this point colorIndex still holds the page being left, because it is only
                    // overwritten at the end of the method.
                    final ImageInfo info = images.get(activity.colorIndex);

                    // Pause whatever media was playing on the page being left
                    if (!TextUtils.isEmpty(info.getType()) && info.getType().equals("video")) {
                        final BetterVideoPlayer player = (BetterVideoPlayer) activity.findViewByTag(activity.colorIndex).findViewById(R.id.video_player);
                        player.pause();
                    } else if (!TextUtils.isEmpty(info.getType()) && info.getType().equals("youtube")) {
                        if (activity.videoPlayers != null && activity.videoPlayers.containsKey(activity.colorIndex)) {
                            com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer = activity.videoPlayers.get(activity.colorIndex).player;
                            if (youTubePlayer != null) {
                                youTubePlayer.pause();
                            }
                        }
                    }

                    // Fires after 1000 ms and receives the full image list and the newly selected
                    // index i.
                    new Handler().postDelayed(new StopMediaRunnable(this, images, i), 1000L);
                }
            }

        } catch (Exception e){

        }
        // This assignment sits outside the try block, so the index advances even if pausing threw
        // or was skipped.
        activity.colorIndex = i;
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int i1) {
    }

    @Override
    public void onPageScrollStateChanged(final int i) {
    }
}
