/*
 * RxJava observer for the config request behind a product search. Each emitted ConfigModel goes to
 * the activity's handleConfigResponse. A failed request becomes a search error that carries the
 * searched keyword and the status "no_api_call". Completion needs no action, and exceptions inside
 * either handler do not reach the stream.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class SearchProductConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel>
{

    final SearchProductActivity activity;
	final String keyword;

    SearchProductConfigObserver( SearchProductActivity searchproductactivity, String key)
    {
        super();
        activity = searchproductactivity;
        // The keyword is kept only so that onError can report which search failed.
        keyword = key;
    }

    public void onComplete()
    {
    }

    public void onError( Throwable throwable )
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put( activity.getString( R.string.keywords ), keyword );
            jsonobject.put( activity.getString( R.string.status ), "no_api_call" );
            // Both keys are localized string resources, and handleSearchError receives the
            // assembled JSONObject.
            activity.handleSearchError( jsonobject );
        }
        catch( Exception exception )
        {
        }
    }

    public void onNext(ConfigModel configModel)
    {
        try
        {
            activity.handleConfigResponse( configModel );
        }
        catch( Exception exception )
        {
            // A failure while handling the config is only printed, so it never reaches onError or
            // the search error path.
            exception.printStackTrace();
        }
    }
}
