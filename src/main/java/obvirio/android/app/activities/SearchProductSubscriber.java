/*
 * Observes a search response and repackages it for the search activity. On success it builds a
 * JSON object with the keyword, an end-of-results flag, the response tag and a success status. It
 * stores this object in the response's object2 in place of the more-results flag and passes the
 * response to handleConfigResponse. On error it passes the query with a no_api_call status to
 * handleSearchError.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class SearchProductSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final String keyword;
    private final SearchProductActivity activity;
    private final String query;

    SearchProductSubscriber(SearchProductActivity activity, String keyword, String query) {
        this.activity = activity;
        this.keyword = keyword;
        this.query = query;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            JSONObject localBundle = new JSONObject();
            String tag = (String) configModel.object3;
            Boolean isMore = (Boolean) configModel.object2;
            localBundle.put(activity.getString(R.string.keywords), keyword);

            // products_end is the inverse of isMore, so false gives true and true gives false. A
            // null isMore throws on unboxing, the catch below swallows it, and nothing reaches the
            // activity.
            if (isMore == false) {
                localBundle.put("products_end", true);
            } else {
                localBundle.put("products_end", false);
            }
            localBundle.put("TAG", tag);
            localBundle.put("REQUEST_STATUS", true);
            configModel.object2 = localBundle;
            activity.handleConfigResponse(configModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject localBundle = new JSONObject();
            localBundle.put(activity.getString(R.string.keywords), query);
            localBundle.put(activity.getString(R.string.status), "no_api_call");
            activity.handleSearchError(localBundle);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onComplete() {

    }
}
