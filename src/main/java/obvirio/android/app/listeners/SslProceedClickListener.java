/*
 * Positive button of the SSL warning dialog: it tells the handler to proceed, so the web view
 * keeps loading despite the certificate error.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener {
	final WebViewErrorClient owner;
	final SslErrorHandler handler;

	SslProceedClickListener(WebViewErrorClient client, SslErrorHandler handler) {
		this.owner = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.proceed();
	}
}
