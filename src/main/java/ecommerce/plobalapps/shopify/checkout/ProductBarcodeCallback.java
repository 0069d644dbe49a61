/*
 * Handles the product list loaded for BarcodeProductSearch and finds the first product with a
 * variant whose barcode exactly equals the keyword. It sends message code 57 with the keyword and,
 * on a match, the product as a Parcelable under the list key with REQUEST_STATUS true. With no
 * match it sends REQUEST_STATUS false. A load error falls back to the owner's no_api_call result.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

class ProductBarcodeCallback implements io.reactivex.Observer<LinkedHashMap<String, Object>> {
    final BarcodeProductSearch owner;

    ProductBarcodeCallback(BarcodeProductSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(LinkedHashMap<String, Object> productModels) {
        try {
            Message message = Message.obtain(null, 57);
            // The map must hold an ArrayList under "list". If it is missing, the null list throws
            // below, the empty catch swallows it and no message is sent.
            ArrayList<ProductModel> list = (ArrayList) productModels.get("list");
            Bundle bundle = new Bundle();
            ProductModel model = null;
            // Products and variants are scanned in list order. The inner break ends the variant
            // loop, and the check after it ends the product loop, so the first match wins. The
            // comparison is case-sensitive, and variants with an empty barcode are skipped.
            for (int i = 0; i < list.size(); i++) {
                ProductModel product = (ProductModel) list.get(i);
                ArrayList<Variant> variants = product.getVariantList();
                for (int x = 0; x < variants.size(); x++) {
                    if (!TextUtils.isEmpty(variants.get(x).getBarcode()) && owner.keyword.equals(variants.get(x).getBarcode())) {
                        model = product;
                        break;
                    }
                }
                if(model != null)
                    break;
            }
            bundle.putString(owner.context.getString(R.string.keywords), owner.keyword);
            if (model != null) {
                bundle.putParcelable(owner.context.getResources().getString(R.string.list), model);
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            message.setData(bundle);
            owner.messenger.send(message);
        } catch (Exception e) {
        }

    }

    @Override
    public void onError(Throwable e) {
        try {
            owner.sendNoApiCallResult();
        } catch (Exception e1) {
        }
    }

    @Override
    public void onComplete() {
    }
}
