/*
 * Retitles a ContactUsActivity from its config when object1 is a JSONObject with a non-empty
 * feature_name; errors and any other shape leave the current title.
 */
package obvirio.android.app.activities;

import android.text.Html;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

/**
 * The contact-us feature's config: its name titles the screen.
 */
class ContactUsConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final ContactUsActivity activity;

    ContactUsConfigObserver(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object1 instanceof JSONObject) {
            // optString yields an empty string for a missing key, so the length check covers both
            // cases; Html.fromHtml turns markup such as <b>Help</b> into bold text.
            String featureName = ((JSONObject) configModel.object1).optString("feature_name");
            if (featureName.length() > 0) {
                activity.setTitleSpanned(Html.fromHtml(featureName));
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
