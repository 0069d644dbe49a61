/*
 * Dialog button listener that finishes CardDetailsActivity with the checkout-failure extra set to
 * true, then swaps in a close animation.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class CardDetailsOkListener implements DialogInterface.OnClickListener {
    final CardDetailsActivity activity;

    CardDetailsOkListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra(activity.getString(R.string.tag_checkout_failure), true);
        // The result code is RESULT_OK even on this failure path, so the caller has to read the
        // boolean extra to know the outcome.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.do_nothing, R.anim.close_next);
    }
}
