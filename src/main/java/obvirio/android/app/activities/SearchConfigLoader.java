/*
 * Observes a ConfigModel request for keyword suggestions on the search screen, handing its
 * subscription to the activity's pager. A result with a non-null object4 is passed to
 * applyKeywordSuggestions. A null object4 hides the progress bar, the keywords title and the
 * keywords list. An error reports no_api_call only when the array given at construction is empty.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class SearchConfigLoader implements Observer<ConfigModel> {
    final  SearchProductNewActivity activity;
    final  JSONArray array;
    final  String keywords;

    SearchConfigLoader( SearchProductNewActivity activity,  JSONArray array,  String keywords) {
        this.activity = activity;
        this.array = array;
        this.keywords = keywords;
    }

    @Override
    public void onSubscribe( Disposable disposable) {
        this.activity.pager.add(disposable);
    }

    @Override
    public void onNext( ConfigModel config) {
        try {
            // When object4 is null, the whole keyword section is hidden instead of being left
            // empty.
            if (config.object4 != null) {
                this.activity.applyKeywordSuggestions(config);
            } else {
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.keywordsTitle.setVisibility(View.GONE);
                this.activity.keywordsList.setVisibility(View.GONE);
            }
        } catch ( Exception e) {
            // On an exception only the progress bar is hidden; the title and list keep their
            // current visibility.
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError( Throwable e) {
        try {
            // An empty array sends no_api_call with the keywords, but with one or more entries the
            // error changes nothing on screen.
            if (this.array.length() == 0) {
                final JSONObject obj = new JSONObject();
                obj.put(this.activity.getString(R.string.keywords), this.keywords);
                obj.put(this.activity.getString(R.string.status), "no_api_call");
                this.activity.handleNoApiResult(obj);
            }
        } catch ( Exception ignored) {
        }
    }

    @Override
    public void onComplete() {
    }
}
