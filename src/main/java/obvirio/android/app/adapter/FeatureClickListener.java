/*
 * Click listener for one feature entry in FeatureMenuAdapter. If the feature's feature_id equals
 * the config_login string resource, it asks the adapter to show the logout dialog. Otherwise it
 * opens MainMenuContainerActivity with the whole feature JSON passed as the feature_details extra.
 */
package obvirio.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.MainMenuContainerActivity;

class FeatureClickListener implements View.OnClickListener {
    final FeatureMenuAdapter host;
    final JSONObject feature;

    FeatureClickListener(FeatureMenuAdapter host, JSONObject feature) {
        this.host = host;
        this.feature = feature;
    }

    @Override
    public void onClick(View view) {
        try {
            // A feature with no feature_id makes getString throw, so the click ends in the catch
            // and nothing opens.
            String featureId = feature.getString("feature_id");
            String idUser = host.context.getResources().getString(R.string.config_login);
            if (featureId.equals(idUser)) {
                host.showLogoutDialog();
            } else {
                Intent myIntent = new Intent(host.context, MainMenuContainerActivity.class);
                // The feature is passed as JSON text, so the receiving activity has to parse it
                // back.
                myIntent.putExtra("feature_details", feature.toString());
                host.context.startActivity(myIntent);
            }
        } catch (Exception e) {
            new ErrorReportTask(host.context, e, "YOUR_APP_ID", "YOUR_API_KEY", FeatureClickListener.class.getSimpleName());
        }
    }
}
