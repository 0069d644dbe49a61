/*
 * Negative button of the SSL warning dialog: it cancels the load waiting on the certificate error
 * and finishes the web view fragment's activity.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelClickListener2 implements DialogInterface.OnClickListener {
	final WebViewErrorClient owner;
	final SslErrorHandler handler;

	SslCancelClickListener2(WebViewErrorClient client, SslErrorHandler handler) {
		this.owner = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.cancel();
		this.owner.owner.getActivity().finish();
	}
}
