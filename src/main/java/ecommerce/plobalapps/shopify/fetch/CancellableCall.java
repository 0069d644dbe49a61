package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.u;

import ecommerce.plobalapps.shopify.callback.BaseCallback;

public final class CancellableCall implements BaseCallback {
    private final u call;
    public CancellableCall(u call) {
        this.call = call;
    }

}
