/*
 * Dialog button handler for an SSL error prompt. It cancels the pending page load through the
 * SslErrorHandler and finishes the activity reached through the web view dialog's holder.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelClickListener implements DialogInterface.OnClickListener {
    final WebViewDialogHolder owner;
    final SslErrorHandler sslErrorHandler;

    SslCancelClickListener(WebViewDialogHolder socialLoginWebViewDialog, SslErrorHandler sslErrorHandler) {
        this.owner = socialLoginWebViewDialog;
        this.sslErrorHandler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sslErrorHandler.cancel();
        owner.holder.activity.finish();
    }
}
