/*
 * Shows an alert with the "error" text of element errorIndex. Before the dialog is built, it
 * copies "redirectTo" from the element that follows, when present, into the shared one-slot
 * redirectHolder. The slot's current value then goes to the LoginCancelListener on the OK button.
 */
package obvirio.android.app.activities;

import android.app.AlertDialog;

import org.json.JSONArray;

class ErrorRedirectRunnable implements Runnable {
    final ActionResponseObserver host;
    final JSONArray errors;
    final int errorIndex;
    final String[] redirectHolder;

    ErrorRedirectRunnable(ActionResponseObserver host, JSONArray array, int i, String[] redirectHolder) {
        this.host = host;
        this.errors = array;
        this.errorIndex = i;
        this.redirectHolder = redirectHolder;
    }

    public void run() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
            String msg = errors.getJSONObject(errorIndex).getString("error");
            builder.setMessage(msg);
            builder.setCancelable(true);
            // When no element follows errorIndex, getJSONObject throws and the empty catch ends
            // run before any dialog is shown.
            if (errors.getJSONObject(errorIndex + 1).has("redirectTo")) {
                redirectHolder[0] = errors.getJSONObject(errorIndex + 1).getString("redirectTo");
            }
            // Without "redirectTo", this reads whatever value the holder already had.
            final String redirectUrl = redirectHolder[0];
            builder.setPositiveButton("Ok", new LoginCancelListener(this, redirectUrl));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }
}
