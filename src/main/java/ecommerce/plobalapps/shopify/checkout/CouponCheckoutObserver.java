/*
 * Decides whether a discount code took effect by comparing the checkout returned after applying it
 * with the one stored before, then stores the new checkout. A positive drop is saved in SDKUtility
 * as a local AppliedDiscount and reported with notifyApplied. Otherwise, failure goes through
 * DiscountCodeApplier.access$7300. The owner's busy flag links onError and onNext, so one retry
 * without the mobile-discount suffix can run before failure is reported.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CouponCheckoutObserver implements Observer<Checkout> {
   final DiscountCodeApplier owner;

    CouponCheckoutObserver(DiscountCodeApplier owner_) {
        owner = owner_;
        }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            float discount = 0.0F;
            boolean percentageDiscountApplied = true;
            // The discount is the drop of the total price, or else of the subtotal
            try {
                // Reads the old checkout before it is replaced below. Example: a stored total of
                // 100 and a new total of 90 give discount 10 with the flag true; equal totals with
                // subtotals of 60 and 55 give 5 with the flag false; a parse failure gives 0.
                if (this.owner.sdkUtility.getCheckoutNew() != null && checkout != null) {
                    float discountAmount = this.owner.sdkUtility.getCheckoutNew().totalPrice.floatValue() - checkout.totalPrice.floatValue();
                    if (discountAmount != 0.0F) {
                        discount = discountAmount;
                    } else {
                        discount = Float.parseFloat(this.owner.sdkUtility.getCheckoutNew().subtotalPrice) - Float.parseFloat(checkout.subtotalPrice);
                        percentageDiscountApplied = false;
                    }
                }
            } catch (Exception e) {
                discount = 0.0F;
                percentageDiscountApplied = true;
            }
            // Stored in every case, so the next comparison starts from this checkout.
            this.owner.sdkUtility.setCheckoutNew(checkout);
            if (discount > 0.0F) {
                AppliedDiscount localDiscount = new AppliedDiscount(String.valueOf(discount), true, this.owner.appliedCode);
                localDiscount.setPercentageDiscountApplied(percentageDiscountApplied);
                this.owner.sdkUtility.setLocalDiscount(localDiscount);
                this.owner.notifyApplied();
            } else if (!this.owner.busy) {
                DiscountCodeApplier.access$7300(this.owner, null);
            }
        } else {
            DiscountCodeApplier.access$7300(this.owner, null);
        }

    }

    @Override
    public void onError(Throwable e) {
        this.owner.busy = true;
        // One retry: with code SAVE and suffix M, the failed code was SAVEM, so SAVE is loaded and
        // busy is cleared to hold back this report; a later error finds SAVE and reports.
        if (!TextUtils.isEmpty(this.owner.mobileDiscount) && this.owner.appliedCode.equals(this.owner.originalCode + this.owner.mobileDiscount)) {
            this.owner.appliedCode = this.owner.originalCode;
            this.owner.loadCheckout();
            this.owner.busy = false;
        }

        if (this.owner.busy) {
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                DiscountCodeApplier.access$7300(this.owner, e.getMessage());
            } else {
                DiscountCodeApplier.access$7300(this.owner, null);
            }
        }

    }

    @Override
    public void onComplete() {
    }
}
