/*
 * ViewPager2 page transformer that shifts neighbouring pages toward the current one so part of
 * them shows at the edges. Each page moves by position times -(2 * pageMargin + peekWidth). The
 * shift is along X for a horizontal pager, with the sign flipped when productPager is laid out
 * right-to-left, and along Y otherwise.
 */
package obvirio.android.app.activities;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

class ParallaxPageTransformer implements ViewPager2.PageTransformer {
    final LiveStreamingActivity activity;
    final int pageMargin;
    final int peekWidth;

    ParallaxPageTransformer(LiveStreamingActivity liveStreamingActivity, int actualMargin,
                            int peek) {
        this.activity = liveStreamingActivity;
        this.pageMargin = actualMargin;
        this.peekWidth = peek;
    }



    // Shifts neighbouring pages so they peek in beside the current one.
    @Override
    public void transformPage(View page, float position) {
        // ViewPager2 places pages in an internal RecyclerView, so the grandparent is the pager
        // itself. This cast fails if the transformer is used anywhere else.
        ViewPager2 viewPager = (ViewPager2) page.getParent().getParent();
        // Example: margin 16 and peek 40 give a factor of -72. The page at position 1 moves 72 px
        // back toward the centre, and the page at -1 moves 72 px forward.
        float offset = position * -(2 * pageMargin + peekWidth);

        if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            // The layout direction is read from the activity's productPager, not from the pager
            // being transformed.
            if (androidx.core.view.ViewCompat.getLayoutDirection(activity.productPager) == View.LAYOUT_DIRECTION_RTL) {
                page.setTranslationX(-offset);
            } else {
                page.setTranslationX(offset);
            }
        } else {
            page.setTranslationY(offset);
        }


    }


}
