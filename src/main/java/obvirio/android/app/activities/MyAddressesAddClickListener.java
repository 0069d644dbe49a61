/*
 * Starts the address editor in add mode for result 307, which MyAddressesActivity answers by
 * reloading its list. The guest e-mail is passed only when it is non-empty, so a signed-in
 * customer's request carries no guest extra. The editor slides up over the list.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

/**
 * Opens EditAddressActivity to add an address from MyAddressesActivity.
 */
class MyAddressesAddClickListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    MyAddressesAddClickListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra("TAG", activity.getString(R.string.add));
        if (activity.guestEmail != null && activity.guestEmail.length() > 0) {
            intent.putExtra(activity.getString(R.string.guest_email), activity.guestEmail);
        }
        activity.startActivityForResult(intent, 307);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }
}
