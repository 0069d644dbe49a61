/*
 * Moves a view up and down in step with a RecyclerView's vertical scrolling, so it slides out of
 * sight as the list moves with positive dy and back as it moves the other way. onScrolled shifts
 * the view directly by each scroll delta and records the offset and delta in a ScrollState. When
 * scrolling comes to rest, onScrollStateChanged reads that recorded state to finish the motion
 * with a short animation, either fully hidden or fully shown. Elevation is set during the scroll
 * so the view casts a shadow only while it overlaps scrolled content.
 */
package privaza.android.baselib.customView;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Add functionality to hide/show a specify {@link View} when {@link RecyclerView}'s scrolling.
 */
public class ScrollHideListener extends RecyclerView.OnScrollListener {
    /**
     * View to hide/show!
     */
    private View view;

    /**
     * Current state of scrolling.
     */
    private ScrollState scrollState;

    public ScrollHideListener(View view) {
        this.view = view;
        this.scrollState = new ScrollState();
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The snap runs only on the idle transition, and it uses the state left by the last
        // onScrolled call; a zero last delta leaves the view where it is.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrollState.scrollDy > 0) {// down
                if (scrollState.scrollOffset > view.getHeight()) {
                    animateHide();
                } else {
                    animateShow(scrollState.scrollOffset);
                }
            } else if (scrollState.scrollDy < 0) {// up
                // With negative dy the view is hidden only if more than 60% of it is already off
                // screen and the list is past the view's height: for height 100, a translation of
                // -70 is below -60 and hides, while -50 shows.
                if (view.getTranslationY() < view.getHeight() * -0.6 && scrollState.scrollOffset > view.getHeight()) {
                    animateHide();
                } else {
                    animateShow(scrollState.scrollOffset);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollState.scrollOffset = recyclerView.computeVerticalScrollOffset();
        scrollState.scrollDy = dy;

        // The view's current translation is zero or negative, so subtracting it adds how far the
        // view is already hidden. For example, dy 10 and translation -20 give 30; with height 56
        // the view moves to -30.
        int pendingTranslation = (int) (dy - view.getTranslationY());
        // Cancels any running snap animation so it does not fight the manual translation below.
        view.animate().cancel();

        if (scrollState.scrollDy > 0) {// down
            if (pendingTranslation < view.getHeight()) {// can hide as a part
                if (scrollState.scrollOffset > view.getHeight()) applyElevation(14);
                view.setTranslationY(scrollState.translation = -pendingTranslation);
            } else {
                applyElevation(0);
                view.setTranslationY(scrollState.translation = -view.getHeight());
            }
        } else if (scrollState.scrollDy < 0) {// up
            // A negative result means the view would pass its resting place, so it is clamped to
            // zero.
            if (pendingTranslation < 0) {
                if (scrollState.scrollOffset <= 0) applyElevation(0);
                view.setTranslationY(scrollState.translation = 0);
            } else {
                if (scrollState.scrollOffset > view.getHeight()) applyElevation(14);
                view.setTranslationY(scrollState.translation = -pendingTranslation);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void applyElevation(float elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any nonzero request becomes 14, so callers only switch the shadow on or off.
            view.setElevation(elevation != 0 ? 14 : 0);
        }
    }

    /**
     * The offset is handed to ShowEndListener for use when the animation finishes.
     */
    private void animateShow(int scrollOffset) {
        view.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new ShowEndListener(this, scrollOffset));
    }


    private void animateHide() {
        view.animate()
                .translationY(-view.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new HideEndListener(this));
    }


    /**
     * Holds the values onScrolled writes and onScrollStateChanged reads; it is also Parcelable.
     */
    public static final class ScrollState implements Parcelable {

        /**
         * Simple scroll offset.
         */
        private int scrollOffset;

        /**
         * Dy delta.
         */
        private int scrollDy;

        private float translation, extraOffset;

        ScrollState() {
        }

        /**
         * Builds instances from a Parcel through ScrollStateCreator.
         */
        public static Parcelable.Creator<ScrollState> CREATOR = new ScrollStateCreator();


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads the fields back in this same order, so both sides must
            // change together.
            dest.writeInt(scrollOffset);
            dest.writeInt(scrollDy);
            dest.writeFloat(translation);
            dest.writeFloat(extraOffset);
        }

        ScrollState(Parcel parcel) {
            this.scrollOffset = parcel.readInt();
            this.scrollDy = parcel.readInt();
            this.translation = parcel.readFloat();
            this.extraOffset = parcel.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
