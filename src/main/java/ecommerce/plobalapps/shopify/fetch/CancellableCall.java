/*
 * Wraps a mutation call in a BaseCallback so that each fetcher can return the request it has
 * already enqueued to its caller.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.callback.BaseCallback;

public final class CancellableCall implements BaseCallback {
    private final MutationGraphCall call;
    public CancellableCall(MutationGraphCall call) {
        this.call = call;
    }

}
