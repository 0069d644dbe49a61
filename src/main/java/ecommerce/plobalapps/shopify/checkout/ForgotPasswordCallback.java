/*
 * Turns the outcome of a forgot-password request into a Message with request.what and sends it to
 * request.replyTo. Success carries REQUEST_STATUS true and fixed success text; errors carry false
 * and a message chosen from the exception text.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;

class ForgotPasswordCallback implements ResponseCallback<String> {
    final QueryTask request;

    ForgotPasswordCallback(QueryTask request) {
        this.request = request;
    }

    @Override
    public void onResponse(String param) {
        try {

            Message msg = Message.obtain(null, request.what);

            Bundle b = new Bundle();

            b.putBoolean("REQUEST_STATUS", true);
            // The String returned by the request is not used; the reply text is always the same.
            b.putString(request.context.getString(R.string.message), request.context.getString(R.string.msg_forgot_pass_api_success));
            msg.setData(b);
            //send message back to UI
            request.replyTo.send(msg);

        } catch (Exception e) {
            new ErrorReportTask(request.context, e, AppConfig.clientInfo.getApp_id(), "", ForgotPasswordCallback.class.getSimpleName());

        }
    }

    @Override
    public void onError(Throwable e) {
        try {

            Message msg = Message.obtain(null, request.what);

            Bundle b = new Bundle();

            b.putBoolean("REQUEST_STATUS", false);
            // "Could not find customer" gives the invalid-account text. Text equal, ignoring case,
            // to the graph_ql_http_fail resource gives check_internet when offline and
            // unexpected_error when online. Any other text gives max_request_limit_exceeded, and
            // empty or null text gives unexpected_error.
            if (!TextUtils.isEmpty(e.getMessage())) {
                String errorMessage = e.getMessage();
                // This comparison is case-sensitive, unlike the graph_ql_http_fail check below it.
                if (errorMessage.equals("Could not find customer")) {
                    errorMessage = request.context.getString(R.string.msg_reset_password_invalid_account);
                    b.putString(request.context.getString(R.string.message), errorMessage);
                } else if (errorMessage.equalsIgnoreCase(request.context.getString(R.string.graph_ql_http_fail))) {
                    ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(request.context);
                    if (!connectivityChecker.isOnline()) {
                        errorMessage = request.context.getString(R.string.check_internet);
                    } else {
                        errorMessage = request.context.getResources().getString(R.string.unexpected_error);
                    }
                    b.putString(request.context.getString(R.string.message), errorMessage);
                } else {
                    b.putString(request.context.getString(R.string.message), request.context.getString(R.string.max_request_limit_exceeded));
                }
            } else {
                b.putString(request.context.getString(R.string.message), request.context.getString(R.string.unexpected_error));
            }
            // Every branch above sets the message key, so a receiver always finds a message when
            // REQUEST_STATUS is false.
            msg.setData(b);
            //send message back to UI
            request.replyTo.send(msg);

        } catch (Exception ex) {
            new ErrorReportTask(request.context, ex, AppConfig.clientInfo.getApp_id(), "", ForgotPasswordCallback.class.getSimpleName());
        }
    }
}
