/*
 * RxJava observer for a search request on SearchProductNewActivity. On subscribe it adds its
 * Disposable to the activity's pager, and it hands each ConfigModel to processSearchResult. On
 * error it builds a fallback JSON holding the keyword and a no_api_call status and passes it to
 * handleNoApiResult. Completion does nothing.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import privaza.android.baselib.model.ConfigModel;

class SearchConfigObserver implements Observer<ConfigModel> {
    final SearchProductNewActivity activity;
    final String keyword;

    SearchConfigObserver(SearchProductNewActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.pager.add(d);

    }

    @Override
    public void onNext(ConfigModel configModel) {
        // Exceptions from processSearchResult are printed and caught here, so they do not escape
        // onNext into the stream.
        try {
            activity.processSearchResult(configModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject cached = new JSONObject();
            cached.put(activity.getString(R.string.keywords), keyword);
            cached.put(activity.getString(R.string.status), "no_api_call");
            activity.handleNoApiResult(cached);
        } catch (Exception e1) {

        }
    }

    @Override
    public void onComplete() {
    }
}
