/*
 * Handles the search config result for SearchProductNewActivity. The subscription's Disposable
 * joins the activity's pager and each result is processed. When no keyword was given, category and
 * keyword suggestions are applied as well. On error, a no_api_call status JSON holding the query
 * is passed to handleNoApiResult.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

/**
 * Subscriber for search config fetch.
 */
class SearchConfigSubscriber2 implements io.reactivex.Observer<ConfigModel> {

    final SearchProductNewActivity activity;
    final String keyword;
    final String query;

    SearchConfigSubscriber2(SearchProductNewActivity activity, String keyword, String query) {
        this.activity = activity;
        this.keyword = keyword;
        this.query = query;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Adding the Disposable to pager groups this request with the activity's other
        // subscriptions held there.
        activity.pager.add(d);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            activity.processSearchResult(configModel);
            // A null or empty keyword gets both suggestion sets after processing, while a
            // non-empty keyword gets only processSearchResult.
            if (TextUtils.isEmpty(keyword)) {
                activity.applyCategorySuggestions(configModel);
            }
            if (TextUtils.isEmpty(keyword)) {
                activity.applyKeywordSuggestions(configModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject noApiJson = new JSONObject();
            // The JSON keys come from string resources, so the receiver must read them with the
            // same resource strings.
            noApiJson.put(activity.getString(R.string.keywords), query);
            noApiJson.put(activity.getString(R.string.status), "no_api_call");
            activity.handleNoApiResult(noApiJson);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onComplete() {
    }
}
