/*
 * Broadcast receiver that refreshes the count badge on the ProfileFragment2 feature row tagged
 * "31", and only while offline mode is on. It walks the children of the fragment's feature
 * container. For the matching row it shows AppConfig.activeTabIndex as the badge text, or hides
 * the badge when that value is 0. The badge background tint and text color come from the
 * fragment's analytics settings for "31".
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

class CartBadgeReceiver extends BroadcastReceiver {
    final ProfileFragment2 owner;

    CartBadgeReceiver(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (privaza.android.baselib.analytics.AppConfig.isOfflineMode) {
            if (owner.featureContainer != null && owner.featureContainer.getChildCount() > 0) {

                for (int i = 0; i < owner.featureContainer.getChildCount(); i++) {
                    View view = owner.featureContainer.getChildAt(i);
                    // The tag is compared with equals against the String "31", so a row tagged
                    // with the Integer 31 would not match. The loop has no break, so every row
                    // carrying that tag is updated.
                    if (view.getTag() != null && view.getTag().equals("31")) {

                        TextView tab_message = (TextView) view.findViewById(R.id.tab_message);

                        int count = privaza.android.baselib.analytics.AppConfig.activeTabIndex;

                        if (count == 0) {
                            tab_message.setVisibility(View.GONE);
                        } else {
                            tab_message.setText(String.valueOf(count));
                            tab_message.setVisibility(View.VISIBLE);

                            // SRC_ATOP tints the shape in the badge color while keeping its
                            // outline.
                            Drawable drawable = owner.getResources().getDrawable(R.drawable.circle_shape_primary);
                            drawable.setColorFilter(owner.analytics.getBadgeColor("31"), PorterDuff.Mode.SRC_ATOP);
                            tab_message.setTextColor(owner.analytics.getBadgeTextColor("31"));
                            tab_message.setBackground(drawable);

                        }
                    }
                }

            }
        }
    }

}
