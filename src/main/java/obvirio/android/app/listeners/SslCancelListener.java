/*
 * Dialog button handler for an SSL error prompt that cancels the pending WebView load and finishes
 * the hosting activity.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final WebViewDialogHolder fragment;
    final SslErrorHandler handler;

    SslCancelListener(WebViewDialogHolder fragment, final SslErrorHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
                // The handler must receive an answer, here cancel, or the WebView's load stays
                // waiting on it.
                handler.cancel();
                fragment.holder.activity.finish();
    }
}
