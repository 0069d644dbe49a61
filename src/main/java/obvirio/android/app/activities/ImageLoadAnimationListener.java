/*
 * Loads the splash image into the preview activity's splashTarget once the watched animation ends.
 * If showLogoOnSplash is "1", it also loads the logo image into logoTarget. Both paths come from
 * AppConfig.clientInfo.
 */
package obvirio.android.app.activities;

import android.view.animation.Animation;

import com.squareup.picasso.Picasso;

import privaza.android.baselib.analytics.AppConfig;

class ImageLoadAnimationListener implements Animation.AnimationListener {

    final PreviewCodeActivity activity;

    ImageLoadAnimationListener(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Picasso.with(activity)
                .load(AppConfig.clientInfo.getSplash_path())
                .into(activity.splashViews.splashTarget);
        // Compared as the string "1"; "0", "" or any other value skips loading the logo.
        if (activity.showLogoOnSplash.equals("1")) {
            Picasso.with(activity)
                    .load(AppConfig.clientInfo.getLogo_path())
                    .into(activity.splashViews.logoTarget);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
