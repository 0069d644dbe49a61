package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.callback.BaseCallback;

public final class CancellableQuery implements BaseCallback {
    private final v query;
    public CancellableQuery(v query) {
        this.query = query;
    }

}
