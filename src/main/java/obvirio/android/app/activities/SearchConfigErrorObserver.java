/*
 * Observes one ConfigModel search request for the search screen, handing its subscription to the
 * activity's pager. Each result goes to processSearchResult, and category suggestions are also
 * applied only when the query is empty. On error, it builds a JSON object holding the keywords and
 * the status no_api_call and passes it to handleNoApiResult.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class SearchConfigErrorObserver implements Observer<ConfigModel> {
    final  SearchProductNewActivity activity;
    final  String query;
    final  String keywords;

    SearchConfigErrorObserver( SearchProductNewActivity activity,  String query,  String keywords) {
        this.activity = activity;
        this.query = query;
        this.keywords = keywords;
    }

    @Override
    public void onSubscribe( Disposable disposable) {
        this.activity.pager.add(disposable);
    }

    @Override
    public void onNext( ConfigModel config) {
        try {
            this.activity.processSearchResult(config);
            // With a non-empty query only the search result is processed; category suggestions are
            // skipped.
            if (TextUtils.isEmpty(this.query)) {
                this.activity.applyCategorySuggestions(config);
            }
        } catch ( Exception ex) {
            // Exceptions from processing are only printed, so unlike onError no no_api_call result
            // is sent.
            ex.printStackTrace();
        }
    }

    @Override
    public void onError( Throwable e) {
        try {
            final JSONObject obj = new JSONObject();
            obj.put(this.activity.getString(R.string.keywords), this.keywords);
            obj.put(this.activity.getString(R.string.status), "no_api_call");
            this.activity.handleNoApiResult(obj);
        } catch ( Exception ignored) {
        }
    }

    @Override
    public void onComplete() {
    }
}
