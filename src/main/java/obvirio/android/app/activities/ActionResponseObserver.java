/*
 * Handles the string reply to a login or registration request as an RxJava observer bound to a
 * LoginRegisterActivity. Each callback first dismisses the activity's loading dialog if one
 * exists. onNext parses the reply as JSON and walks its "actions" array in order; each entry's
 * keys are checked one after another, so a single entry can trigger several actions. An error key
 * shows a message on the UI thread, while redirectTo, open_app, open_browser, open_in_app and
 * open_dialog close the screen with a result, open a custom tab, start MainActivityContainer or
 * show a web dialog. onError, and any failure while parsing, clear the SDK's stored customer.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvirio.android.app.util.ShopBridge;

class ActionResponseObserver implements io.reactivex.Observer<String> {

    /**
     * Activity whose dialog, result, theme and messages every callback uses; OpenDialogRunnable
     * also reads it through this field.
     */
    final LoginRegisterActivity activity;

    ActionResponseObserver(LoginRegisterActivity loginregisteractivity) {
        activity = loginregisteractivity;
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // Message 23 carries the login screen as source screen; the same bundle is built for each
        // action entry that has an error.
        Bundle eventBundle = new Bundle();
        eventBundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.login_screen));
        activity.sendMessage(23, eventBundle);
        // getInstance is called with this activity before the static setCustomer clears the
        // customer to null.
        SDKUtility.getInstance(activity);
        SDKUtility.setCustomer(null);
    }

    @Override
    public void onNext(String s) {
        try {
            if (activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            JSONObject data = new JSONObject(s);
            if (data.has("actions")) {
                // One-element holder, starting empty, handed to ErrorRedirectRunnable together
                // with the array and the index.
                String[] errorHolder = {""};
                JSONArray jsonarray = data.getJSONArray("actions");
                // Becomes 1 at the first entry with an error and stays 1, so redirectTo is skipped
                // on that entry and on every later entry. Example: for actions
                // [{redirectTo:loginscreen},{error:...}], the first entry still finishes the
                // screen.
                int errorFlag = 0;
                for (int index = 0; index < jsonarray.length(); index++) {
                    if (jsonarray.getJSONObject(index).has("error")) {
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.login_screen));
                        activity.sendMessage(23, eventBundle);
                        this.activity.runOnUiThread(new ErrorRedirectRunnable(this, jsonarray, index, errorHolder));
                        errorFlag = 1;
                    }
                    // Only the exact value "loginscreen" returns RESULT_OK (-1) with the source
                    // screen and finishes with a slide transition.
                    if (errorFlag == 0 && jsonarray.getJSONObject(index).has("redirectTo") && jsonarray.getJSONObject(index).getString("redirectTo").equals("loginscreen")) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.sourceScreen);
                        activity.setResult(-1, resultIntent);
                        this.activity.finish();
                        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    // The presence of open_app returns RESULT_OK with extra register=10, finishes
                    // the screen and then records the registration.
                    if (jsonarray.getJSONObject(index).has("open_app")) {
                        jsonarray.getJSONObject(index).getString("open_app");
                        Intent intent = new Intent();
                        intent.putExtra("register", 10);
                        activity.setResult(-1, intent);
                        this.activity.finish();
                        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        activity.trackRegistration();
                    }
                    // The value is parsed as a URI and opened in a custom tab tinted with the
                    // theme color, with the title shown, a back-arrow close icon and a URL bar
                    // that hides on scroll.
                    if (jsonarray.getJSONObject(index).has("open_browser")) {
                        Uri uri = Uri.parse(jsonarray.getJSONObject(index).getString("open_browser"));
                        androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                        builder.setToolbarColor(this.activity.themeHelper.getThemeColor());
                        builder.setShowTitle(true);
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_ab_back));
                        builder.enableUrlBarHiding();
                        androidx.browser.customtabs.CustomTabsIntent customtabsintent = builder.build();
                        customtabsintent.launchUrl(this.activity, uri);
                        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (jsonarray.getJSONObject(index).has("open_in_app")) {
                        String url = jsonarray.getJSONObject(index).getString("open_in_app");
                        ShopBridge shopBridge = new ShopBridge();
                        // Feature description for MainActivityContainer: container_id "4", the app
                        // info from ShopBridge, and the URL under elements_json.webview_url,
                        // passed as a JSON string extra.
                        JSONObject featureJSON = new JSONObject();
                        try {
                            featureJSON.put("container_id", "4");
                            featureJSON.put("app_details", shopBridge.getAppInfoJson(activity));
                            JSONObject elementJSON = new JSONObject();
                            elementJSON.put("webview_url", url);
                            featureJSON.put("elements_json", elementJSON);
                            Intent intent = new Intent(activity, MainActivityContainer.class);
                            intent.putExtra("feature_details", featureJSON.toString());
                            activity.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonarray.getJSONObject(index).has("open_dialog")) {
                        String openDialogMessage = jsonarray.getJSONObject(index).getString("open_dialog");
                        // The raw open_dialog value is shown through runOnUiThread.
                        activity.runOnUiThread(new OpenDialogRunnable(this, openDialogMessage));
                    }
                }
            }
        } catch (Exception exception) {
            // Any parse or lookup failure, such as a reply that is not JSON, stops the remaining
            // entries, clears the stored customer and dismisses the dialog; actions already run
            // stay in effect.
            SDKUtility.getInstance(this.activity);
            SDKUtility.setCustomer(null);
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
        }
    }

    /**
     * The subscription is not kept, so this observer is never disposed through it.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

}
