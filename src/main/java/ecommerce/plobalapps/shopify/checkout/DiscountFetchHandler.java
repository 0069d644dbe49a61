/*
 * Fetches the current checkout's applied discount from a REST endpoint and reports it through a
 * ResponseCallback. fetchDiscount builds the URL from the checkout's Storefront id and sends a GET
 * request with basic auth, and the response arrives in onSuccess or onFailure. An applicable
 * discount is delivered as an AppliedDiscount. No discount, or one that is not applicable, is
 * delivered as onResponse(null). An empty body, a missing checkout object, a parse error or a
 * network failure goes to onError.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

public class DiscountFetchHandler extends ResponseHandler {

    private ResponseCallback<AppliedDiscount> callback;
    private Context context = null;
    private Utility utility;
    private SDKUtility sdk;

    public DiscountFetchHandler(Context context, ResponseCallback<AppliedDiscount> callback) {
        this.context = context;
        utility = Utility.getInstance(this.context);
        sdk = SDKUtility.getInstance(this.context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {

        try {
            // Decodes with the platform default charset. Null bytes or malformed JSON throw and
            // end in the catch below, which calls onError.
            String strResponse = new String(bytes);

            if (!TextUtils.isEmpty(strResponse)) {
                JSONObject jsonObject = new JSONObject(strResponse);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case counts as no checkout.
                if (!jsonObject.isNull("checkout")) {

                    JSONObject checkoutObject = jsonObject.getJSONObject("checkout");
                    if (checkoutObject.isNull("applied_discount")) {
                        //No applied discounts
                        callback.onResponse( null);
                    } else {
                        //Applied discount exists
                        JSONObject disJsonObj = checkoutObject.getJSONObject("applied_discount");

                        // getBoolean throws when the key is missing or not a boolean, so such a
                        // response is reported through onError.
                        boolean isValid = disJsonObj.getBoolean("applicable");
                        if(isValid){
                            // Missing amount or title fields also throw here and lead to onError.
                            AppliedDiscount appliedDiscount= new AppliedDiscount(disJsonObj.getString("amount"), isValid,disJsonObj.getString("title"));
                            callback.onResponse( appliedDiscount);
                        } else {
                            callback.onResponse( null);
                        }
                    }


                } else {
                    //No checkout in response
                    callback.onError(null);
                }
            } else {
                //Empty response
                callback.onError(null);
            }
        } catch (Exception e) {
            // In every parse failure the callback receives a null throwable; only the error report
            // holds the exception.
            callback.onError(null);
            e.printStackTrace();
            new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", DiscountFetchHandler.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Network failures pass the library's throwable through unchanged.
        callback.onError( throwable);
    }

    public void fetchDiscount() {
        NetworkRequestSender requestSender = new NetworkRequestSender(this);
        // Credentials are the app's API key and token from Utility.
        requestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());

        String url = utility.getURL(26);
        // Without a stored checkout the request goes to the base URL with no id appended.
        if (sdk.getCheckoutNew() != null) {

            // The stored id is treated as Base64. Invalid Base64 makes decode throw
            // IllegalArgumentException, which reaches the caller because this method has no catch.
            String decodedBytes = new String(android.util.Base64.decode(sdk.getCheckoutNew().id.getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8);
            if (decodedBytes.contains("gid://shopify/Checkout/")) {
                decodedBytes = decodedBytes.replace("gid://shopify/Checkout/", "");
                String[] parts = decodedBytes.split("\\?");
                String checkoutId = parts[0];
                url += checkoutId + ".json";
            }
        }

        requestSender.get(url);
    }
}
