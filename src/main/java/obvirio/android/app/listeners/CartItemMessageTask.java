/*
 * Runnable that attaches a display message to one cart line item. It finds the item in the
 * CartFragment2's cartItems by unique id, stores a small JSON string holding the message and an
 * optional color in lineItemMessages under that id, and redraws the cart list. Any exception is
 * caught and ignored; a JSON error raised before the put leaves the map unchanged.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import org.json.JSONObject;

class CartItemMessageTask implements Runnable{

    final CartFragment2.JsBridge owner;
    final String lineItemId;
    final String message;
    final JSONObject messageJson;

    CartItemMessageTask(CartFragment2.JsBridge owner, String lineItemId, String message, JSONObject messageJson) {
        this.owner = owner;
        this.lineItemId = lineItemId;
        this.message = message;
        this.messageJson = messageJson;
    }

    @Override
    public void run() {
        try {
            if (owner.cartFragment.cartItems != null && owner.cartFragment.cartItems.size() > 0) {
                for (int i = 0; i < owner.cartFragment.cartItems.size(); i++) {
                    if (owner.cartFragment.cartItems.get(i).getLine_item_unique_id().equals(lineItemId)) {
                        JSONObject messageObject = new JSONObject();
                        messageObject.put("message", message);
                        // The color is copied only when it is present, non-null and non-empty. For
                        // example, {"color":"#FF0000"} stores {"message":…,"color":"#FF0000"},
                        // while {"color":""} stores only the message.
                        if (!messageJson.isNull("color")) {
                            String color = messageJson.getString("color");
                            if (!TextUtils.isEmpty(color)) {
                                messageObject.put("color", color);
                            }
                        }
                        owner.cartFragment.lineItemMessages.put(lineItemId, messageObject.toString());
                        owner.cartFragment.cartAdapter.notifyDataSetChanged();
                        // Only the first item with a matching id is updated.
                        break;
                    }
                }
            }
        }catch (Exception e){}
    }
}
