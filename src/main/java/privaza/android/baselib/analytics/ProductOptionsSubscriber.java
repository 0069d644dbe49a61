/*
 * Updates a product's title and option labels when a Bundle arrives from an RxJava stream. A
 * "Title" entry is saved on the product as its selected-language title and shown, falling back to
 * the product's own title when empty. A "VARIANT" Parcelable is turned into a " / "-joined option
 * line shown in the second TextView, which is hidden when nothing remains. Both keys can arrive in
 * one bundle and are handled independently.
 */
package privaza.android.baselib.analytics;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.R;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

class ProductOptionsSubscriber implements Observer<Bundle>{
    ProductOptionsSubscriber(PlobalFunctions owner, ProductModel product, TextView titleView, TextView skuView) {
        this.owner = owner;
        this.product = product;
        this.titleView = titleView;
        this.optionsView = skuView;
    }
    final PlobalFunctions owner;
    final ProductModel product;
    final TextView titleView;
    final TextView optionsView;

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Bundle data) {
        if (data.containsKey("Title")) {

            product.product_selected_lang_title = data.getString("Title");
            String title = product.product_selected_lang_title;
            if (TextUtils.isEmpty(title)) {
                title = product.getTitle();
            }

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(Html.fromHtml(title));
            } else {
                titleView.setText("");
            }

        }


        if (data.containsKey("VARIANT")) {
            Variant variant = (Variant) data.getParcelable("VARIANT");
            if(variant!=null){

            // Example: options Red and Large, where Large has the translated name Grande, give
            // "Red / Grande"; an option whose name contains the default_title_value string is
            // skipped.
            ArrayList<ProductOptions> optionList = variant.getOptionList();
            String product_options = "";
            for (int i = 0; i < optionList.size(); i++) {
                String option = optionList.get(i).getName();
                // Reads the resource through the static PlobalFunctions.context, which must
                // already be set when a variant arrives.
                if (option.contains(PlobalFunctions.context.getResources().getString(R.string.default_title_value)))
                    continue;

                if (!TextUtils.isEmpty(optionList.get(i).getTranslated_name())) {
                    option = optionList.get(i).getTranslated_name();
                }
                product_options += option;
                if (i < optionList.size() - 1) {
                    product_options += " / ";
                }
            }
            // Text goes through Html.fromHtml, so markup characters in option names are
            // interpreted rather than shown literally.
            if (!TextUtils.isEmpty(product_options)) {
                optionsView.setVisibility(View.VISIBLE);
                optionsView.setText(Html.fromHtml(product_options));
            } else {
                optionsView.setVisibility(View.GONE);
            }
            }

        }


    }

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onComplete() {}
}
