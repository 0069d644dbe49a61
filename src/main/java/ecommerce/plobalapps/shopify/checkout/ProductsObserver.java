package ecommerce.plobalapps.shopify.checkout;

import f.b.f.a_2;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductsObserver extends a_2<ArrayList<ProductModel>> {
    final CartItemsRequest cartItemsRequest;

    ProductsObserver(CartItemsRequest request) {
        this.cartItemsRequest = request;
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            this.cartItemsRequest.sendFailure();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> value) {
        try {
            this.cartItemsRequest.onProductsLoaded(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
