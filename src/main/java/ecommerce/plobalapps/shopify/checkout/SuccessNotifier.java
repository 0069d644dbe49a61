/*
 * Reports a successful add for CartCheckout. When no listener is set it sends a Messenger reply
 * tagged with the add string and REQUEST_STATUS true, using the owner's messageWhat; otherwise it
 * calls the listener's onSuccess with an empty string. Any exception, including a RemoteException
 * from send, is swallowed, so a failed notification leaves no trace.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;
import android.os.Message;

import ecommerce.plobalapps.shopify.R;

class SuccessNotifier implements Runnable {
    final CartCheckout owner;

    SuccessNotifier(CartCheckout cartCheckout) {
        this.owner = cartCheckout;
    }

    @Override
    public void run() {
        try {
            if (this.owner.listener == null) {
                Message obtain = Message.obtain(null, this.owner.messageWhat);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", this.owner.context.getString(R.string.add));
                bundle.putBoolean("REQUEST_STATUS", true);
                obtain.setData(bundle);
                this.owner.replyMessenger.send(obtain);
                return;
            }
            this.owner.listener.onSuccess("");
        } catch (Exception e) {
        }
    }
}
