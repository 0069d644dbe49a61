/*
 * Positive-button handler of a MorePageFragment confirmation dialog that starts logout. It shows
 * the fragment's progress dialog, sends the logout request to the container with the more-pages
 * source screen, and dismisses the dialog. When the first configured integration has id
 * "loginscreen", it also leaves the current activity: preview apps go to PreviewCodeActivity and
 * all others go back to SplashActivity.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.activities.PreviewCodeActivity;
import obvirio.android.app.activities.SplashActivity;

class ContinueDialogListener implements DialogInterface.OnClickListener{

    final MorePageFragment owner;

    ContinueDialogListener(MorePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.progressDialog.setMessage(owner.getResources().getString(R.string.please_wait));
        owner.progressDialog.show();
        Bundle data = new Bundle();
        data.putString(owner.getString(R.string.tag_analytics_macro_source_screen),owner.getString(R.string.tag_analytics_value_more_pages));
        // 23 asks the container to redirect for logout
        owner.sendToContainer(23,data);

        dialog.dismiss();

        // The size check guards get(0). An empty integrations list skips the activity switch, so
        // the user stays on the current screen with the progress dialog shown.
        if (AppConfig.integrations.size() > 0 && AppConfig.integrations.get(0).getId().equals("loginscreen")) {

            if (owner.isPreviewApp) {
                Intent intent = new Intent(owner.activity, PreviewCodeActivity.class);
                owner.startActivity(intent);
                owner.activity.finish();

            }else{
                owner.activity.finish();
                Intent intent2 = new Intent(owner.activity, SplashActivity.class);
                owner.startActivity(intent2);
            }

        }

    }
}
