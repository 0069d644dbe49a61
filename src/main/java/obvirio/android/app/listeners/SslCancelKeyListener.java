/*
 * Back-key handler for an SSL error dialog that does what the cancel button does. When Back is
 * released, it cancels the pending load, dismisses the dialog and finishes the hosting activity.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslCancelKeyListener implements DialogInterface.OnKeyListener {
    final WebViewDialogHolder owner;
    final SslErrorHandler sslErrorHandler;

    SslCancelKeyListener(WebViewDialogHolder socialLoginWebViewDialog, SslErrorHandler sslErrorHandler) {
        owner = socialLoginWebViewDialog;
        this.sslErrorHandler = sslErrorHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed;
        // Only ACTION_UP is handled, so the press-down passes through and the work runs once per
        // Back press; other keys return false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            sslErrorHandler.cancel();
            dialog.dismiss();
            owner.holder.activity.finish();
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }
}
