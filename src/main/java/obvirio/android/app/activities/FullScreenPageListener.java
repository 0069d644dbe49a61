/*
 * Keeps the previous and next arrows of the full-screen image pager in step with the selected
 * page. On each selection it raises both arrows above the pager, shows them and gives them click
 * listeners bound to that page index, then hides them on the first and last image.
 */
package obvirio.android.app.activities;

class FullScreenPageListener implements com.viewpagerindicator.PageIndicator {
    final ProductFullScreenActivity activity;

    FullScreenPageListener(final ProductFullScreenActivity productFullScreenActivity) {
        activity = productFullScreenActivity;
    }

    public void onPageScrollStateChanged(final int n) {
    }

    public void onPageScrolled(final int n, final float n2, final int n3) {
    }

    public void onPageSelected(final int n) {
        activity.previousArrow.bringToFront();
        activity.nextArrow.bringToFront();
        activity.previousArrow.setVisibility(0);
        activity.previousArrow.setOnClickListener(new PreviousImageClickListener(this, n));
        activity.nextArrow.setVisibility(0);
        activity.nextArrow.setOnClickListener(new NextImageClickListener(this, n));
        // A single image is both first and last, so both arrows end hidden (0 is View.VISIBLE, 8
        // is View.GONE).
        if (n == 0) {
            activity.previousArrow.setVisibility(8);
        }
        if (n == -1 + activity.imageUrls.size()) {
            activity.nextArrow.setVisibility(8);
        }
    }
}
