/*
 * Image load callback that reveals the category banner image once it loads and hides the banner if
 * loading fails.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ShowOnLoadCallback implements com.squareup.picasso.Callback {
    final CategoryFragment2 fragment;

    ShowOnLoadCallback(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.bannerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        fragment.hideBanner();
    }
}
