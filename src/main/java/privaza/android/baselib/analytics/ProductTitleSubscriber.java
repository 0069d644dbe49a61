/*
 * RxJava observer that, when a Bundle carries a "Title" entry, stores it on the product as the
 * selected-language title and shows it in the TextView. Bundles without that key are ignored, and
 * the other callbacks are empty.
 */
package privaza.android.baselib.analytics;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.model.ProductModel;

class ProductTitleSubscriber implements Observer<Bundle>{
    ProductTitleSubscriber(PlobalFunctions owner, ProductModel product, TextView titleView) {
        this.owner = owner;
        this.product = product;
        this.titleView = titleView;
    }
    final PlobalFunctions owner;
    final ProductModel product;
    final TextView titleView;

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Bundle data) {
        if (data.containsKey("Title")) {
            product.product_selected_lang_title = data.getString("Title");
            String title = product.product_selected_lang_title;
            // An empty or missing translated title falls back to product.getTitle(), while the
            // stored field keeps the empty value. If both are empty the view is cleared; any HTML
            // in the title is rendered by Html.fromHtml.
            if (TextUtils.isEmpty(title)) {
                title = product.getTitle();
            }

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(Html.fromHtml(title));
            } else {
                titleView.setText("");
            }
        }
    }

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onComplete() {}
}
