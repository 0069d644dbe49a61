/*
 * Retries the customer image screen. When offline it shows a no-internet message. When online it
 * hides the no-internet layout and then loads images if none are held in AppConfig, or redisplays
 * the list already loaded.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

class RetryClickListener2 implements View.OnClickListener {
    final CustomerImagesFragment fragment;

    RetryClickListener2(CustomerImagesFragment customerImagesFragment) {
        this.fragment = customerImagesFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.connectivity.isOnline()) {
            fragment.noInternetLayout.setVisibility(View.GONE);
            // Loaded images stay in the global list, so a retry that finds data only refreshes the
            // adapter instead of fetching again.
            if (AppConfig.customerImages.size() == 0)
                fragment.loadImages();
            else {
                fragment.noInternetLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.adapter.notifyDataSetChanged();
            }

        } else {
            fragment.showMessage(fragment.getString(R.string.internet_unavailble));
        }
    }
}
