/*
 * Drives the web view fragment's visibility from page events. onReceivedError stores the error
 * code in the fragment's mode and switches to the offline view. onPageFinished injects styling and
 * shows the page unless mode holds one of the listed codes. SSL errors ask the user through a
 * dialog whose two buttons and key listener each receive the same handler.
 */
package obvirio.android.app.listeners;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import obvirio.android.app.R;

class WebViewErrorClient extends WebViewClient {
	final WebViewFragment owner;

	WebViewErrorClient(WebViewFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.owner.progressBar.setVisibility(8);
		this.owner.injectStyle(view);
		// If mode is one of these codes, the web view stays hidden and the offline view is left as
		// it is. Any other value hides the offline view and shows the page.
		if (this.owner.mode != -2 && this.owner.mode != -8 && this.owner.mode != -1 && this.owner.mode != -13 && this.owner.mode != -14 && this.owner.mode != -6 && this.owner.mode != -12) {
			this.owner.offlineView.setVisibility(8);
			this.owner.webView.setVisibility(0);
		} else {
			this.owner.webView.setVisibility(8);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The code is kept on the fragment so that the next onPageFinished can tell a failed load
		// from a good one.
		this.owner.mode = errorCode;
		this.owner.webView.setVisibility(8);
		this.owner.offlineView.setVisibility(0);
		this.owner.progressBar.setVisibility(8);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		this.owner.progressBar.setVisibility(8);
		// The handler has to be answered with proceed or cancel. The dialog's two buttons and key
		// listener are each given the handler for that purpose.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
		builder.setMessage(this.owner.getString(R.string.notification_non_secure_webpage)).setPositiveButton(this.owner.getString(R.string.proceed), new SslProceedClickListener(this, handler)).setNegativeButton(this.owner.getResources().getString(R.string.dismiss), new SslCancelClickListener2(this, handler)).setOnKeyListener(new SslDialogKeyListener2(this, handler));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
