/*
 * Sends a customer's email and name, the name split from a profile, to the login activity for
 * encrypted submission. A progress dialog is shown before sending, and any open popup is closed
 * after.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class LoginVerifyRunnable implements Runnable {

    final LoginActivity.CustomerJsBridge holder;
    final String email;
    final JSONObject profile;

    LoginVerifyRunnable(LoginActivity.CustomerJsBridge target, String email1, JSONObject profile1) {
        holder=target;
        email=email1;
        profile=profile1;
    }

    @Override
    public void run() {

        try{


            if(holder.activity.progressDialog!=null){
                holder.activity.progressDialog.setTitle(holder.activity.getResources().getString(R.string.verify_login));
                holder.activity.progressDialog.setMessage(holder.activity.getResources().getString(R.string.please_wait));
                holder.activity.progressDialog.show();
            }
            JSONObject customerInfoObject = new JSONObject();
            customerInfoObject.put("email", email);
            if (profile.has("name")) {
                // The name is split on single spaces. "A B C" gives first_name A and last_name B
                // and drops C, while a one-word name sets no last_name.
                String [] args = profile.getString("name").split(" ");
                customerInfoObject.put("first_name", args[0]);
                if (args.length > 1) {
                    customerInfoObject.put("last_name", args[1]);
                }
            }
            // Any exception up to and including this call, such as one from a null profile, is
            // swallowed and leaves the popup open.
            holder.activity.sendEncryptedData(customerInfoObject);
            if(holder.activity.popupDialog!=null && holder.activity.popupDialog.isShowing()){
                holder.activity.popupDialog.dismiss();
            }

        }catch (Exception ignored){


        }
    }
}
