/*
 * Click listener for the shop-now button on CartFragment2. It chooses how to return to shopping
 * from cartType and isInMainContainer. Any exception is passed to an ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.util.CrashReporter;

class ShopNowClickListener2 implements View.OnClickListener {
    final CartFragment2 fragment;

    ShopNowClickListener2(final CartFragment2 fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashReporter.recordError("CarPg-shopNowButton-setOnClickListener");
            // "secondary" always finishes the activity with a left slide. "drawer" and any other
            // value call host.onLink with the shop-home config string when the fragment is not in
            // the main container, and otherwise finish without an animation. A null cartType
            // throws here and ends up in the catch.
            switch (fragment.cartType) {
                case "secondary":
                    fragment.activity.finish();
                    fragment.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
                case "drawer":
                    if (!fragment.isInMainContainer) {
                        // The drawer case passes cartType itself as the second argument, while the
                        // default case passes "change_tab_to_home".
                        fragment.host.onLink(fragment.activity.getString(R.string.config_shop_home), fragment.cartType);
                    } else {
                        fragment.activity.finish();
                    }
                    break;
                default:
                    if (!fragment.isInMainContainer) {
                        fragment.host.onLink(fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                    } else {
                        fragment.activity.finish();
                    }
                    break;
            }

        } catch (Exception ex) {
            // The task gets the activity, the exception and the simple class name of the
            // fragment's context, and runs through execute.
            ErrorReportTask errorReportTaskHockeyApp = new ErrorReportTask(fragment.activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", fragment.getContext().getClass().getSimpleName());
            errorReportTaskHockeyApp.execute();
        }
    }
}
