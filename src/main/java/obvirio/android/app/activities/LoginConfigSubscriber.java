/*
 * Applies configuration pushed to the login screen. Two Boolean slots set the activity's loading
 * and retry flags, and these decide which locked layouts stay visible. A third slot supplies
 * integrations, which trigger toolbar setup when present.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;

class LoginConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel>{

    final LoginActivity activity;

    LoginConfigSubscriber(LoginActivity loginActivity) {

        super();
        activity=loginActivity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if(configModel.object1!=null) {
                // A value that is not a Boolean leaves the activity's existing flag unchanged.
                if (configModel.object1 instanceof Boolean) {
                    activity.loadingEnabled = (Boolean) configModel.object1;
                }
            }

            if(configModel.object2!=null) {
                if (configModel.object2 instanceof Boolean) {
                    activity.retryEnabled = (Boolean) configModel.object2;
                }
            }

            // With retry off, both locked layouts are hidden. With retry on, only the info text is
            // hidden, and only when loading is off.
            if (!activity.retryEnabled) {
                ((LinearLayout)activity.findViewById(R.id.register_locked_layout)).setVisibility(View.GONE);
                ((LinearLayout)activity.findViewById(R.id.login_locked_layout)).setVisibility(View.GONE);
            } else {
                if (!activity.loadingEnabled) {
                    ((TextView)activity.findViewById(R.id.lockedInfoView)).setVisibility(View.GONE);
                }
            }

            if(configModel.object3!=null){

                // An object3 that is not an ArrayList throws here; the exception is swallowed and
                // toolbar setup is skipped.
                activity.integrations=(ArrayList)configModel.object3;
                if (activity.integrations != null && activity.integrations.size() > 0) {
                    activity.setupToolbar();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Errors and completion are ignored, so the flags keep their last values.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
