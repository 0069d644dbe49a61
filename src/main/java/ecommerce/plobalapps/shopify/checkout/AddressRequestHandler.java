/*
 * Runs one address operation against the local shop database and reports the outcome. execute2
 * picks list, add, update or delete by matching the tag, case-insensitively, against string
 * resources; a tag that matches none of them does nothing. Each operation opens its own
 * ShopDatabaseHelper and makes a single call. It then answers through callback.onSuccess when a
 * callback was given, and otherwise sends a Message with code what to messenger, carrying
 * REQUEST_STATUS and TAG in its Bundle. On an exception, ErrorReportTask gets it and no reply is
 * sent.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.shopify.R;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;

import java.util.ArrayList;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.AddressModel;

public class AddressRequestHandler {
    /**
     * Used only when callback is null; it must then be non-null, or send throws and the failure
     * goes to ErrorReportTask.
     */
    private Messenger messenger = null;
    private Context context = null;
    /**
     * Update and insert pass the whole model, list reads only its email, and delete reads its id
     * and user id.
     */
    private AddressModel address;
    private int what;
    private String tag;
    /**
     * When non-null, it replaces the Messenger reply and receives a plain value instead of a
     * Bundle.
     */
    private ResponseListener callback;

    public AddressRequestHandler(int what, Messenger messenger, Context context, AddressModel address, String tag, ResponseListener callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.tag = tag;
        this.address = address;
        this.callback = callback;
    }


    private void updateAddress() {

        try {
            ShopDatabaseHelper shopDatabaseHelper = new ShopDatabaseHelper(context);
            boolean isUpdateSuccessfull = shopDatabaseHelper.updateAddress(address);
            String errorMessage = "";
            // REQUEST_STATUS carries the same boolean, so a Messenger receiver can tell success
            // from failure without parsing the text.
            if (isUpdateSuccessfull) {
                errorMessage = context.getString(R.string.address_update_msg);
            } else {
                errorMessage = context.getString(R.string.address_unable_update_msg);
            }
            if (callback==null){
                Message reply = Message.obtain(null, what);
                Bundle b = new Bundle();

                b.putBoolean("REQUEST_STATUS", isUpdateSuccessfull);
                // The text goes under the key named by the tag_update resource, while TAG echoes
                // the caller's tag.
                b.putString(context.getResources().getString(R.string.tag_update), errorMessage);

                b.putString("TAG", tag);

                reply.setData(b);

                //send message back to UI
                messenger.send(reply);
            }else {
                // The callback gets only the text, through onSuccess, whether the update succeeded
                // or not.
                callback.onSuccess(errorMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressRequestHandler.class.getSimpleName()).execute();
        }


    }


    private void listAddresses() {

        try {
            String email = address.getEmail();
            ShopDatabaseHelper shopDatabaseHelper = new ShopDatabaseHelper(context);
            // Fetches the addresses for the model's email, passing -1 as the first argument.
            ArrayList<AddressModel> addressModelArrayList = shopDatabaseHelper.getAddresses(-1, email);
            if (callback==null){
                Message reply = Message.obtain(null, what);
                Bundle b = new Bundle();
                // Status is always true here, even for an empty list, and the position is fixed at
                // 0.
                b.putBoolean("REQUEST_STATUS", true);
                b.putSerializable(context.getResources().getString(R.string.list), addressModelArrayList);
                b.putInt(context.getResources().getString(R.string.tag_position), 0);
                b.putString("TAG", tag);
                reply.setData(b);
                //send message back to UI
                messenger.send(reply);
            }else {
                callback.onSuccess(addressModelArrayList);
            }

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressRequestHandler.class.getSimpleName()).execute();
        }


    }


    private void deleteAddress() {
        try {
            ShopDatabaseHelper shopDatabaseHelper = new ShopDatabaseHelper(context);
            // Deletion is keyed by both the address id and its user id.
            boolean isDeleteSuccessfull = shopDatabaseHelper.deleteAddress(address.getId(), address.getUser_id());
            String errorMessage = "";
            if (isDeleteSuccessfull) {
                errorMessage = context.getString(R.string.address_remove_msg);
            } else {
                errorMessage = context.getString(R.string.address_unable_remove_msg);
            }

            if (callback==null){
                Message reply = Message.obtain(null, what);
                Bundle b = new Bundle();

                b.putBoolean("REQUEST_STATUS", isDeleteSuccessfull);
                b.putString(context.getResources().getString(R.string.delete), errorMessage);
                // TAG is the delete resource rather than the caller's tag, and the user id is
                // echoed under the guest_login key.
                b.putString(context.getString(R.string.guest_login), address.getUser_id());
                b.putString("TAG", context.getResources().getString(R.string.delete));

                reply.setData(b);

                //send message back to UI
                messenger.send(reply);
            }else {
                callback.onSuccess(errorMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressRequestHandler.class.getSimpleName()).execute();
        }


    }


    private void addAddress() {
        try {
            ShopDatabaseHelper shopDatabaseHelper = new ShopDatabaseHelper(context);
            // The row id reaches only the callback; the Messenger reply has an empty add entry and
            // status true whatever the insert returned.
            long rowId = shopDatabaseHelper.insertAddress(address);
            if (callback==null){
                Message reply = Message.obtain(null, what);
                Bundle b = new Bundle();
                b.putString(context.getResources().getString(R.string.add), "");
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", context.getResources().getString(R.string.add));
                reply.setData(b);
                //send message back to UI
                messenger.send(reply);
            }else {
                callback.onSuccess(rowId);
            }
        } catch (Exception e) {

            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressRequestHandler.class.getSimpleName()).execute();
        }


    }


    /**
     * Checks run in the order list, add, tag_update, delete, and the first match wins. tag must be
     * non-null, since this call is outside any try.
     */
    public void execute2() {

        if (tag.equalsIgnoreCase(context.getString(R.string.list))) {
            listAddresses();
        } else if (tag.equalsIgnoreCase(context.getString(R.string.add))) {
            addAddress();
        } else if (tag.equalsIgnoreCase(context.getString(R.string.tag_update))) {
            updateAddress();
        } else if (tag.equalsIgnoreCase(context.getString(R.string.delete))) {
            deleteAddress();
        }
    }


}
