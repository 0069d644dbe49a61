/*
 * Positions three logo images by a density label, then starts the bounce on a fourth image and
 * chains its end into AnimationEndListener. The label is matched case-insensitively against XHDPI,
 * HDPI, XXHDPI and "Not perfect density", each with its own downward offset of 130, 30, 240 or 330
 * px. Any other label leaves the three logos where they are but still starts the bounce.
 */
package obvirio.android.app.activities;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mikelau.croperino.R;

class DensityAnimationRunnable implements Runnable {
    final PreviewCodeActivity fragment;
    final String screenDensity;

    DensityAnimationRunnable(PreviewCodeActivity memexfragment, String s) {
        fragment = memexfragment;
        screenDensity = s;
    }

    @Override
    public void run() {
        if(screenDensity.equalsIgnoreCase("XHDPI"))
        {
            // translationY animates each view to this absolute offset, not by adding to its
            // current offset.
            fragment.logoImage3.animate().translationY(130f);
            fragment.logoImage4.animate().translationY(130f);
            fragment.logoImage5.animate().translationY(130f);
        }
        else if(screenDensity.equalsIgnoreCase("HDPI")){
            fragment.logoImage3.animate().translationY(30f);
            fragment.logoImage4.animate().translationY(30f);
            fragment.logoImage5.animate().translationY(30f);
        }
        else if(screenDensity.equalsIgnoreCase("XXHDPI")){
            fragment.logoImage3.animate().translationY(240f);
            fragment.logoImage4.animate().translationY(240f);
            fragment.logoImage5.animate().translationY(240f);
        }
        else if(screenDensity.equalsIgnoreCase("Not perfect density")){
            fragment.logoImage3.animate().translationY(330f);
            fragment.logoImage4.animate().translationY(330f);
            fragment.logoImage5.animate().translationY(330f);
        }
        final Animation myAnim = AnimationUtils.loadAnimation(fragment.getApplicationContext(), R.anim.bounce);
        fragment.logoImage2.startAnimation(myAnim);

        final Animation animBounce = AnimationUtils.loadAnimation(fragment.getApplicationContext(), R.anim.bounce_circle);
        myAnim.setAnimationListener(new AnimationEndListener(this));
    }
}
