/*
 * Sizes a checkout-complete bottom sheet when it is shown, giving the scroll view, the content
 * layout and the sheet's peek height the same 80% of the screen height.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetShowListener3 implements DialogInterface.OnShowListener {
    final CheckoutCompleteFragment2 fragment;

    BottomSheetShowListener3(CheckoutCompleteFragment2 checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The sheet takes 80% of the screen height
        int heightPixels = (int) (this.fragment.getResources().getDisplayMetrics().heightPixels * 0.8);
        this.fragment.scrollView.getLayoutParams().height = heightPixels;
        this.fragment.contentLayout.getLayoutParams().height = heightPixels;
        // The behaviour belongs to the content's parent, and its peek height matches the full
        // height, so the sheet opens fully; a 2000-pixel screen gives 1600 pixels.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) this.fragment.contentLayout.getParent());
        behavior.setPeekHeight(heightPixels);
    }
}
