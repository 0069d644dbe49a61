/*
 * Closes WebViewTitleActivity when its close button is tapped by finishing it, which shows the
 * screen underneath.
 */
package obvirio.android.app.activities;

import android.view.View;

/**
 * Click listener for close button in WebViewTitleActivity.
 */
class WebViewCloseClickListener implements View.OnClickListener {

    final WebViewTitleActivity activity;

    WebViewCloseClickListener(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
