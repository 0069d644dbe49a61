/*
 * Handles the login server's reply as an array of actions, each a JSON object whose keys say what
 * to do next. The progress dialog is dismissed first. Each action is then checked in turn for
 * error, open_app, open_browser, open_in_app and open_dialog, and several keys in one action run
 * in that order. An error action stops the loop at once, while open_app finishes the screen but
 * does not stop later actions from running. A reply that cannot be parsed, any other exception, or
 * a failed stream clears the stored customer.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import obvirio.android.app.util.ShopBridge;

class LoginResponseSubscriber implements io.reactivex.Observer<String> {
    final LoginActivity activity;

    LoginResponseSubscriber(LoginActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {

        }

        @Override
        public void onNext(String responseString) {

            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            try {

                // A reply without an actions array does nothing beyond dismissing the dialog.
                JSONObject response = new JSONObject(responseString);

                if (response.has("actions")) {

                    JSONArray responseJsonArray = response.getJSONArray("actions");

                    for (int i = 0; i < responseJsonArray.length(); i++) {

                        // On an error, the screen sends message 23 with the login screen as
                        // source, shows the server's text as a toast and returns, so no later
                        // action runs.
                        if (responseJsonArray.getJSONObject(i).has("error")) {
                            Bundle bundle = new Bundle();
                            bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.login_screen));
                            activity.sendMessage(23, bundle);
                            activity.showToast(responseJsonArray.getJSONObject(i).getString("error"));
                            return;
                        }
                        if (responseJsonArray.getJSONObject(i).has("open_app")) {

                            String status = responseJsonArray.getJSONObject(i).getString("open_app");

                            // RESULT_OK with login=10 is set only when login came from placing an
                            // order or from the splash screen. Other callers get no result from
                            // this step.
                            if (activity.fromPlaceOrder || (!TextUtils.isEmpty(activity.sourceScreen) && activity.sourceScreen.equals("Splash Screen"))) {

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("login", 10);
                                activity.setResult(Activity.RESULT_OK, returnIntent);
                            }

                            // Preview apps skip Intercom registration. Otherwise the user is
                            // registered only when a stored user ID exists, together with the
                            // stored email.
                            if (!AppConfig.instance.is_preview_app()) {
                                Utility utils = Utility.getInstance(activity);
                                String userId = utils.getKeyValuePair("ID");
                                if (!TextUtils.isEmpty(userId)) {

                                    //Intercom registration
                                    Registration registration = Registration.create().withUserId(userId).withEmail(utils.getKeyValuePair("EMAIL"));
                                    Intercom.client().registerIdentifiedUser(registration);

                                }
                            }

                            // The login is tracked before the screen finishes and slides out.
                            activity.trackLogin("Shopify");
                            activity.finish();
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        if (responseJsonArray.getJSONObject(i).has("open_browser")) {

                            String webUrl = responseJsonArray.getJSONObject(i).getString("open_browser");
                            Uri webpage = Uri.parse(webUrl);
                            androidx.browser.customtabs.CustomTabsIntent.Builder intentBuilder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                            // The custom tab uses the theme's toolbar color, shows the page title,
                            // uses the back icon as its close button and hides the URL bar on
                            // scroll.
                            intentBuilder.setToolbarColor(activity.themeHelper.getToolbarColor());
                            intentBuilder.setShowTitle(true);
                            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_ab_back));
                            intentBuilder.enableUrlBarHiding();
                            androidx.browser.customtabs.CustomTabsIntent customTabsIntent = intentBuilder.build();
                            customTabsIntent.launchUrl(activity, webpage);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }

                        if (responseJsonArray.getJSONObject(i).has("open_in_app")) {

                            String webUrl = responseJsonArray.getJSONObject(i).getString("open_in_app");
                            // getString throws when title is absent. Because this call sits
                            // outside the inner try, the outer catch handles it and clears the
                            // customer.
                            String title = responseJsonArray.getJSONObject(i).getString("title");

                            ShopBridge shopBridge = new ShopBridge();
                            JSONObject jsonObject = new JSONObject();

                            try {
                                // An empty title is stored as an empty feature_name, so the key is
                                // always present.
                                if (!TextUtils.isEmpty(title)) {
                                    jsonObject.put("feature_name", title);
                                }else
                                {
                                    jsonObject.put("feature_name", "");
                                }
                                // The feature JSON carries the container id, app details from
                                // ShopBridge and the web view URL nested under elements_json. It
                                // is passed as a string extra to MainActivityContainer.
                                jsonObject.put("container_id", "4");
                                jsonObject.put("app_details", shopBridge.getAppInfoJson(activity));
                                JSONObject elementsJsonObject = new JSONObject();
                                elementsJsonObject.put("webview_url", webUrl);
                                jsonObject.put("elements_json", elementsJsonObject);
                                Intent i1 = new Intent(activity, MainActivityContainer.class);
                                i1.putExtra("feature_details", jsonObject.toString());
                                activity.startActivity(i1);

                            } catch (JSONException e) {

                                // A failure while building this JSON is only printed, and the
                                // activity is not started.
                                e.printStackTrace();
                            }

                        }

                        if (responseJsonArray.getJSONObject(i).has("open_dialog")) {

                            String message = responseJsonArray.getJSONObject(i).getString("open_dialog");
                            // The dialog message is given to a DelayedSearchRunnable, together
                            // with this subscriber, and run on the UI thread.
                            activity.runOnUiThread(new DelayedSearchRunnable(this,message));

                        }
                    }

                    return;
                }

            } catch (Exception e) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

                SDKUtility sdkUtility = SDKUtility.getInstance(activity);
                // Any failure while handling the reply sets the SDK's customer to null.
                sdkUtility.setCustomer(null);

            }

        }

        @Override
        public void onError(Throwable e) {

            // A stream error sends message 23 with the login screen as source, the same as a
            // server error action. It also dismisses the dialog and clears the customer.
            Bundle bundle = new Bundle();
            bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.login_screen));
            activity.sendMessage(23, bundle);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            SDKUtility sdkUtility = SDKUtility.getInstance(activity);
            sdkUtility.setCustomer(null);
        }

        @Override
        public void onComplete() {

        }

}
