/*
 * Confirms logout from the more-pages screen. It wipes the preferences file named after the
 * package and shows a progress dialog. It sends codes 24 and 23 to the host, then finishes the
 * activity and opens the preview-code screen.
 */
package obvirio.android.app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.PreviewCodeActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MorePageFragment fragment;

    LogoutConfirmListener(MorePageFragment morePageFragment) {
        fragment = morePageFragment; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPref = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty before the next screen
        // starts.
        editor.commit();
        fragment.progressDialog.setTitle(fragment.getResources().getString(R.string.verify_login));
        fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
        fragment.progressDialog.show();
        Bundle eventBundle = new Bundle();
        eventBundle.putString(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_analytics_value_more_pages));
        // Code 24 goes out with no bundle before code 23, which carries the source-screen
        // analytics value.
        fragment.sendToActivity(24, null);
        fragment.sendToActivity(23, eventBundle);
        Intent intent = new Intent(fragment.context, PreviewCodeActivity.class);
        // The activity is finished before the new one starts, and the transition is then set on
        // that same activity.
        fragment.activity.finish();
        fragment.context.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        dialog.dismiss();
    }
}
