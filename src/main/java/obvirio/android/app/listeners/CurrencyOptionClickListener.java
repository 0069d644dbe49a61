/*
 * Handles a tap on a currency in a single-choice dialog. When online, it sends the tapped position
 * and the currency at that index to the container with code 60, shows a progress dialog that
 * outside touches do not dismiss, and closes the choice dialog. When offline, it shows a toast and
 * leaves the dialog open.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class CurrencyOptionClickListener implements DialogInterface.OnClickListener {
    final MorePageFragment fragment;

    CurrencyOptionClickListener(MorePageFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.networkChecker.isConnected()) {
            CrashReporter.recordError("MorPg-createCurrencyOptionDialog-setSingleChoiceItems-itemPosition-" + which);
            Bundle params = new Bundle();
            params.putInt(this.fragment.getString(R.string.tag_position), which);
            // which indexes currencies directly, so the dialog items must be listed in the same
            // order as that list.
            params.putParcelable("ID", (Parcelable) this.fragment.currencies.get(which));
            this.fragment.sendToContainer(60, params);
            this.fragment.progressDialog.setMessage(this.fragment.getResources().getString(R.string.please_wait));
            this.fragment.progressDialog.setCanceledOnTouchOutside(false);
            this.fragment.progressDialog.show();
            dialog.dismiss();
            return;
        }
        this.fragment.showToast(this.fragment.getString(R.string.check_internet));
    }
}
