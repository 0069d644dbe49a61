/*
 * Dialog button handler for an SSL error prompt that tells the pending WebView SSL handler to
 * continue the load.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final WebViewDialogHolder fragment;
    final SslErrorHandler handler;

    SslProceedListener(WebViewDialogHolder fragment, final SslErrorHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
                // Unlike the cancel button, the hosting activity stays open.
                handler.proceed();
    }
}
