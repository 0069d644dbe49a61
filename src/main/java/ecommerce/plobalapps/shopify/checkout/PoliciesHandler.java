/*
 * Fetches the store's policies over HTTP with basic auth and keeps only the policies whose body is
 * non-empty. It caches the filtered JSON array in shared preferences and replies to a Messenger
 * with message code 38. Call requestPolicies() first; the network layer then calls onSuccess or
 * onFailure. The reply Bundle's REQUEST_STATUS says whether a TAG string holding the policies
 * array is included.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

public class PoliciesHandler extends ResponseHandler {

  private Messenger messenger = null;
  private Context context = null;
  private Utility utility;

  public PoliciesHandler(final Messenger messenger, Context context) {

    this.messenger = messenger;
    this.context = context;
    this.utility = Utility.getInstance(context);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
    try {
      String json = new String(rawJsonResponse);
      // An empty response body sends no message at all.
      if (!TextUtils.isEmpty(json)) {
        Message msg = Message.obtain(null, 38);
        Bundle bundle = new Bundle();
        String jsonData = extractPolicies(json);
        // A missing policies key gives null, so the reply has status false. If every policy lacks
        // a body the result is "[]", which still counts as non-empty and is cached under
        // POLICIES_RESPONSE.
        if (!TextUtils.isEmpty(jsonData)) {
          bundle.putBoolean("REQUEST_STATUS", true);
          bundle.putString("TAG", jsonData);
          context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("POLICIES_RESPONSE", jsonData).apply();
        } else {
          bundle.putBoolean("REQUEST_STATUS", false);
        }
        msg.setData(bundle);
        messenger.send(msg);
      }

    } catch (Exception e) {
      e.printStackTrace();
      new ErrorReportTask(context,
              e, AppConfig.clientInfo.getApp_id(), "",
              PoliciesHandler.class.getSimpleName()).execute();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse
          , Throwable e) {
    // Any HTTP failure sends the same code 38 with REQUEST_STATUS false, the same reply as a
    // payload without policies.
    Message msg = Message.obtain(null, 38);
    Bundle bundle = new Bundle();
    bundle.putBoolean("REQUEST_STATUS", false);
    msg.setData(bundle);
    try {
      messenger.send(msg);
    } catch (RemoteException e1) {
      e1.printStackTrace();
      new ErrorReportTask(context,
              e1, AppConfig.clientInfo.getApp_id(), "",
              PoliciesHandler.class.getSimpleName()).execute();
    }
  }

  public void requestPolicies() {
    NetworkRequestSender requestSender = new NetworkRequestSender(this);
    requestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
    // Utility resolves the URL for index 12; the outcome comes back through this handler's
    // onSuccess or onFailure.
    String url = utility.getURL(12);

    requestSender.get(url);
  }

  /**
   * Returns a JSON array string of the policies entries that have a non-empty body, in their
   * original order, or null when the key is absent or parsing fails. Example: entries with bodies
   * "A", "" and none give a one-element array.
   */
  private String extractPolicies(String rawPolicies) {
    try {
      JSONObject jsonObject = new JSONObject(rawPolicies);
      if (jsonObject.has("policies")) {  //check if policies array exists or not
        JSONArray policies = jsonObject.getJSONArray("policies");
        JSONArray policiesWithFallback = new JSONArray();

        for (int i = 0; i < policies.length(); i++) {
          if (policies.getJSONObject(i).has("body") && !TextUtils.isEmpty(policies.getJSONObject(i).getString("body"))) { // check if body is present and not empty
            policiesWithFallback.put(policies.getJSONObject(i));
          }
        }

        return policiesWithFallback.toString();
      }
    } catch (Exception e) {
      new ErrorReportTask(context,
              e, AppConfig.clientInfo.getApp_id(), "",
              PoliciesHandler.class.getSimpleName());

    }
    return null;
  }
}
