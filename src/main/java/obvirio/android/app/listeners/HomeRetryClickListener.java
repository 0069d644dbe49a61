/*
 * Handles the retry button of GalleryFragment. With a network, it shows loading, hides the error
 * view, sends codes 2 and then 18 to the activity and clears the home-loaded flag. Without one, it
 * shows the check-internet text.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class HomeRetryClickListener implements View.OnClickListener {
    final GalleryFragment home;

    HomeRetryClickListener(GalleryFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("HomPg-mBtnRetry-setOnClickListener");
        if (home.networkUtils.isNetworkAvailable()) {
            home.showLoadingIfEmpty();
            home.errorView.setVisibility(View.GONE);
            home.sendToActivity(2, null);
            home.cacheManager.setHomeLoaded(false);
            // The bundle sent with code 18 carries an empty TAG and a SIZE of 0.
            Bundle mBundle = new Bundle();
            mBundle.putString("TAG", "");
            mBundle.putInt("SIZE", 0);
            home.sendToActivity(18, mBundle);
        } else {
            home.errorView.setVisibility(View.VISIBLE);
            home.errorText.setText(home.getResources().getString(R.string.check_internet));
        }
        // The animation runs on both paths, including when there is no network.
        v.startAnimation(home.retryAnimation);
    }
}
