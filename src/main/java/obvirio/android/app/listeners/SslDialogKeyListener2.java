/*
 * Handles the back key on an SSL error dialog by cancelling the pending SSL request, closing the
 * dialog and finishing the owner's activity.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslDialogKeyListener2 implements DialogInterface.OnKeyListener {
    final SslErrorHandler handler;
    final WebViewErrorClient fragment;

    SslDialogKeyListener2(WebViewErrorClient errorClient, SslErrorHandler handler) {
        fragment = errorClient;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP of back is handled, so the down event does not act. Any other key returns
        // false, leaving default handling in place.
        if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode){
            handler.cancel();
            dialog.dismiss();
            fragment.owner.getActivity().finish();
            return true;
        }
        return false;
    }
}
