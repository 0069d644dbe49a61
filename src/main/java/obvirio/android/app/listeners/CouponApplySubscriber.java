/*
 * Receives the result of a coupon query started by ApplyCouponClickListener. A discount stores its
 * code in AppConfig.appName, asks the cart fragment to refresh its coupon and dismisses the
 * dialog. On an error, a query that contains the discount tag is sent again with the tag removed
 * and handled by CouponObserver. Any other error restores the input for another attempt and shows
 * a failure message.
 */
package obvirio.android.app.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.discount.AdminGqlPriceRulesHandler;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import privaza.android.baselib.analytics.AppConfig;
import obvirio.android.app.view.ErrorSpan;

class CouponApplySubscriber implements io.reactivex.Observer<AppliedDiscount> {

    final ApplyCouponClickListener parent;
    final String query;
    final String discountTag;

    CouponApplySubscriber(ApplyCouponClickListener parent, String query, String discountTag) {
        this.parent = parent;
        this.query = query;
        this.discountTag = discountTag;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(AppliedDiscount discount) {
        AppConfig.appName = discount.discountCode;
        parent.fragment.refreshCoupon();
        // The dialog reference may be null, so it is dismissed only when present.
        if (parent.dialog != null)
            parent.dialog.dismiss();

    }

    @Override
    public void onError(Throwable t) {
        if (query.contains(discountTag)) {
            // Example: "SAVE10-M" with tag "-M" becomes "SAVE10", in case the code exists without
            // the tag.
            String localQuery = query.replace(discountTag, "");
            AdminGqlPriceRulesHandler pricesRulesHandler = new AdminGqlPriceRulesHandler(parent.fragment.activity.getApplicationContext(), localQuery);
            pricesRulesHandler.queryDiscountCodes()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CouponObserver(this));
        } else {
            // Reverses the busy state set by the click listener: error shown, applied layout
            // hidden, result text visible, input enabled again.
            SpannableString msg = new SpannableString(parent.fragment.getString(R.string.msg_apply_coupon_failure));
            msg.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            parent.inputLayout.setError(msg);
            parent.inputLayout.setErrorEnabled(true);
            parent.appliedLayout.setVisibility(View.GONE);
            parent.resultText.setVisibility(View.VISIBLE);
            parent.couponInput.setEnabled(true);
        }
    }

    @Override
    public void onComplete() {
    }
}
