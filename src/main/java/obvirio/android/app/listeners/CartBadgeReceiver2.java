/*
 * Broadcast receiver that refreshes the cart count badge in the More page's top bar, but only
 * while AppConfig.isOfflineMode is set. It scans the top container's children for views tagged
 * "31". For each one it hides the count text when the count is zero, or otherwise shows the number
 * on a circle tinted with the theme's badge colors.
 */
package obvirio.android.app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

class CartBadgeReceiver2 extends BroadcastReceiver {
    final MorePageFragment fragment;

    CartBadgeReceiver2(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.isOfflineMode) {
            if (fragment.topContainer != null && fragment.topContainer.getChildCount() > 0) {
                for (int i = 0; i < fragment.topContainer.getChildCount(); i++) {
                    View view = fragment.topContainer.getChildAt(i);
                    // Views tagged "31" are expected to contain cart_count_textView, and the same
                    // key selects the badge colors from the theme helper.
                    if (view.getTag() != null && view.getTag().equals("31")) {
                        TextView tv = view.findViewById(R.id.cart_count_textView);
                        // The number shown is AppConfig.activeTabIndex: 3 displays "3", while 0
                        // hides the badge.
                        int activeTabIndex = AppConfig.activeTabIndex;
                        if (activeTabIndex == 0) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setText(String.valueOf(activeTabIndex));
                            tv.setVisibility(View.VISIBLE);
                            Drawable progressDrawable = fragment.getResources().getDrawable(R.drawable.circle_shape_primary);
                            // SRC_ATOP paints the badge color over the shape's pixels while
                            // keeping its circular alpha.
                            progressDrawable.setColorFilter(fragment.themeHelper.getBadgeColor("31"), PorterDuff.Mode.SRC_ATOP);
                            tv.setTextColor(fragment.themeHelper.getBadgeTextColor("31"));
                            tv.setBackground(progressDrawable);
                        }
                    }
                }
            }
        }
    }
}
