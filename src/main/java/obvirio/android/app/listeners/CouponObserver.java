/*
 * Reacts to the outcome of applying a coupon code. A discount result updates the shared app name,
 * makes the fragment reload its coupon state and closes the coupon dialog if one is open. A
 * failure shows a styled error under the input and lets the user edit the code again. Subscription
 * and completion events take no action.
 */
package obvirio.android.app.listeners;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import privaza.android.baselib.analytics.AppConfig;
import obvirio.android.app.view.ErrorSpan;

class CouponObserver implements Observer<AppliedDiscount> {
    final CouponApplySubscriber owner;

    CouponObserver(CouponApplySubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(AppliedDiscount appliedDiscount) {
        // AppConfig.appName is static, so this value is visible across the whole app.
        AppConfig.appName = appliedDiscount.appName;
        owner.parent.fragment.refreshCoupon();
        if (owner.parent.dialog != null) {
            owner.parent.dialog.dismiss();
        }

    }

    @Override
    public void onError(Throwable throwable) {
        SpannableString spannableString = new SpannableString(owner.parent.fragment.getString(R.string.msg_apply_coupon_failure));
        // The ErrorSpan covers the whole message, from index 0 to its length, and uses the app's
        // default typeface.
        spannableString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        owner.parent.inputLayout.setError(spannableString);
        owner.parent.inputLayout.setErrorEnabled(true);
        owner.parent.appliedLayout.setVisibility(View.GONE);
        owner.parent.resultText.setVisibility(View.VISIBLE);
        // Re-enabling the input lets the user correct the code and try again.
        owner.parent.couponInput.setEnabled(true);
    }

    @Override
    public void onComplete() {

    }
}
