/*
 * Disposable RxJava observer that rewrites each ConfigModel before passing it on. It reads a tag
 * string from object3 and a boolean from object2. It builds JSON holding the keyword, a
 * products_end flag, the tag and REQUEST_STATUS true, stores that JSON in object2, clears object3
 * and object4, then calls processSearchResult. On error it sends handleNoApiResult JSON with
 * keywordValue and a no_api_call status.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import privaza.android.baselib.model.ConfigModel;

class SearchConfigSubscriber extends DisposableObserver<ConfigModel> {
    final SearchProductNewActivity activity;
    final String keyword;
    final String keywordValue;

    SearchConfigSubscriber(SearchProductNewActivity activity, String keyword, String keywordValue) {
        this.activity = activity;
        this.keyword = keyword;
        this.keywordValue = keywordValue;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            JSONObject configObject = new JSONObject();
            // object3 must be a String or null, and object2 a non-null Boolean; otherwise the
            // exception is printed and this result never reaches the activity.
            String TAG = (String) configModel.object3;
            boolean is_products_end = (boolean) configModel.object2;
            configObject.put(activity.getString(R.string.keywords), keyword);
            // products_end is the inverse of the incoming flag: an object2 of false gives
            // products_end true, and true gives false.
            if (!is_products_end) {
                configObject.put("products_end", true);
            } else {
                configObject.put("products_end", false);
            }
            configObject.put("TAG", TAG);
            configObject.put("REQUEST_STATUS", true);//indicates the request is done
            // object2 changes from a Boolean to this JSONObject, so processSearchResult receives
            // the rewritten form.
            configModel.object2 = configObject;
            configModel.object3 = null;
            configModel.object4 = null;
            activity.processSearchResult(configModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject cached = new JSONObject();
            // The error path uses keywordValue, not keyword, for the keywords entry.
            cached.put(activity.getString(R.string.keywords), keywordValue);
            cached.put(activity.getString(R.string.status), "no_api_call");
            activity.handleNoApiResult(cached);
        } catch (Exception e1) {

        }
    }

    @Override
    public void onComplete() {

    }
}
