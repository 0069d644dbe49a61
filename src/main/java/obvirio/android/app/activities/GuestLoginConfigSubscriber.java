/*
 * Applies a guest-login ConfigModel to GuestLoginActivity. When object1 and object2 are Booleans
 * they set canProceed and canRetry, and these flags decide whether the retry layout or the
 * continue button is hidden. A non-null object3 becomes the integration model list, and a
 * non-empty list triggers setupToolbar. Any exception in onNext is discarded, and error and
 * completion do nothing.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;

/**
 * Subscriber for guest login config fields.
 */
class GuestLoginConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {

    final GuestLoginActivity activity;

    GuestLoginConfigSubscriber(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // A null or non-Boolean value leaves the flag at its previous value.
            if (configModel.object1 != null && configModel.object1 instanceof Boolean) {
                activity.canProceed = (Boolean) configModel.object1;
            }
            if (configModel.object2 != null && configModel.object2 instanceof Boolean) {
                activity.canRetry = (Boolean) configModel.object2;
            }

            // At most one view is hidden. Example: with canRetry false and canProceed false, only
            // the retry layout goes; the continue button is checked only when retry is allowed.
            if (!activity.canRetry) {
                LinearLayout retryLayout = activity.findViewById(R.id.retry_layout);
                retryLayout.setVisibility(View.GONE);
            } else if (!activity.canProceed) {
                TextView continueButton = activity.findViewById(R.id.guestlogin_btn_continue);
                continueButton.setVisibility(View.GONE);
            }

            if (configModel.object3 != null) {
                // This is an unchecked cast: a non-list object3 throws ClassCastException, the
                // outer catch absorbs it, and the views hidden above stay hidden.
                activity.integrationModels = (ArrayList) configModel.object3;
                if (null != activity.integrationModels && activity.integrationModels.size() > 0) {
                    activity.setupToolbar();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
