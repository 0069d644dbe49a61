/*
 * Bridges ProductIdFetcher to BarcodeProductSearch. The resolved IDs go to searchByKeywords, and
 * any error sends the no_api_call result, discarding the throwable itself.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;

import java.util.List;

class ProductSearchCallback implements ResponseCallback<List<String>> {
    final BarcodeProductSearch owner;

    ProductSearchCallback(BarcodeProductSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(List<String> result) {
        this.owner.searchByKeywords(result);
    }

    @Override
    public void onError(Throwable th) {
        this.owner.sendNoApiCallResult();
    }
}
