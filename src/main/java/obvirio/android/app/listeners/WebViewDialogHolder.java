package obvirio.android.app.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import obvirio.android.app.R;

/**
 * The web checkout's page client in CheckoutCompleteFragment2: the progress shows while a page loads, the account
 * page leads back to the checkout (redirect tag), and once a callback page of the store opens (the order is
 * placed) the completed checkout is asked for; its reply shows the payment result.
 */
class WebViewDialogHolder extends WebViewClient {
    final CheckoutCompleteFragment2 holder;

    WebViewDialogHolder(CheckoutCompleteFragment2 fragment) {
        this.holder = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shown at every page start. It is hidden again in onPageFinished and on an SSL error.
        this.holder.progressLayout.setVisibility(View.VISIBLE);
        // hasPendingCheckout lets the completed-checkout request start only once, even if the
        // callback page loads again or redirects.
        if (!this.holder.hasPendingCheckout && this.holder.matchesCallbackUrl(url)) {
            this.holder.hasPendingCheckout = true;
            this.holder.fetchCustomerId();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.holder.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An account URL is replaced by its redirect target and loaded in this WebView. Returning
        // false lets the WebView load every other URL itself.
        String redirectTag = this.holder.resolveAccountUrl(url);
        if (!TextUtils.isEmpty(redirectTag)) {
            view.loadUrl(redirectTag);
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The spinner is hidden while the dialog waits for the user's choice.
        this.holder.progressLayout.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.activity);
        builder.setMessage(this.holder.getString(R.string.notification_non_secure_webpage)).setPositiveButton(this.holder.getString(R.string.proceed), new SslProceedListener(this, handler)).setNegativeButton(this.holder.getResources().getString(R.string.dismiss), new SslCancelClickListener(this, handler)).setOnKeyListener(new SslCancelKeyListener(this, handler));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
