/*
 * Restores the product detail screen's views: add-to-cart and discount shown, banner hidden. It
 * then removes the Source entry from the shared AppConfig.extraParams and the
 * setCheckoutBehaviourWithAddress checkout hook. An exception at any step skips the steps after it
 * and is dropped.
 */
package obvirio.android.app.activities;

import android.view.View;

import privaza.android.baselib.analytics.AppConfig;

class ResetViewsRunnable implements Runnable {

    final ProductDetailsActivity.ProductJsBridge bridge;

    ResetViewsRunnable(ProductDetailsActivity.ProductJsBridge productjsbridge) {
        bridge = productjsbridge;
    }

    @Override
    public void run() {
        try {
            bridge.activity.addToCartButton.setVisibility(View.VISIBLE);
            bridge.activity.discountLayout.setVisibility(View.VISIBLE);
            bridge.activity.bannerLayout.setVisibility(View.GONE);
            if(AppConfig.extraParams.containsKey("Source"))
                AppConfig.extraParams.remove("Source");

            if(bridge.activity.checkoutHooks.containsKey("setCheckoutBehaviourWithAddress"))
                bridge.activity.checkoutHooks.remove("setCheckoutBehaviourWithAddress");
        }catch (Exception e){

        }
    }
}
