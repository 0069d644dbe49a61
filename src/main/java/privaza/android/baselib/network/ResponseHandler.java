/*
 * Base for async HTTP callbacks in which success, failure and retry do nothing, so a subclass
 * overrides only the callbacks it needs.
 */
package privaza.android.baselib.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class ResponseHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {

    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }

    @Override
    public void onRetry(int i) {

    }
}
