/*
 * Starts a reload of customer details in ProfileFragment when the network is available, and
 * otherwise shows a toast. Before sending request 49, tagged with the customer details string, it
 * hides the address layouts and shows the progress layout, so only the spinner is visible while
 * the request runs.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class CustomerDetailsClickListener implements View.OnClickListener {
    final ProfileFragment host;

    CustomerDetailsClickListener(ProfileFragment listener) {
        host = listener;
    }

    @Override
    public void onClick(View view) {
        if (host.networkUtils.isNetworkAvailable()) {
            Bundle args = new Bundle();
            host.noAddressLayout.setVisibility(View.GONE);
            host.addressLayout.setVisibility(View.GONE);
            host.profileProgressLayout.setVisibility(View.VISIBLE);
            host.addressInfoLayout.setVisibility(View.GONE);
            Bundle args1 = new Bundle();
            args1.putString("TAG", host.getString(R.string.customer_details));
            host.sendRequest(49, args1);
        } else {
            host.showToast(host.getString(R.string.internet_unavailble));
        }
    }
}
