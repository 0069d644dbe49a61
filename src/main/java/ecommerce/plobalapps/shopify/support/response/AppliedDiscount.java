/*
 * A serializable discount result that stores one amount and one code under several field names,
 * and one applicability flag under four.
 */
package ecommerce.plobalapps.shopify.support.response;

import java.io.Serializable;

public final class AppliedDiscount implements Serializable {

    public String amount;
    public String a;
    public String value;
    public boolean applicable;
    public boolean enabled;
    public boolean applied;
    public boolean valid;
    public String code;
    public String c;
    public String discountCode;
    public String appName;
    public String title;
    /**
     * expired starts false and changes only through setExpired.
     */
    private boolean expired;
    private boolean percentageDiscountApplied;

    /**
     * The amount fills amount, a and value. The code fills code, c, discountCode, appName and
     * title.
     */
    public AppliedDiscount(String amount, boolean applicable, String code) {
        this.amount = amount;
        this.a = amount;
        this.value = amount;
        setApplicable(applicable);
        this.code = code;
        this.c = code;
        this.discountCode = code;
        this.appName = code;
        this.title = code;
    }

    public boolean isApplicable() {
        return applicable;
    }

    /**
     * Sets applicable, enabled, applied and valid together. Writing those public fields directly
     * bypasses this and can leave them disagreeing.
     */
    public void setApplicable(boolean applicable) {
        this.applicable = applicable;
        this.enabled = applicable;
        this.applied = applicable;
        this.valid = applicable;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setPercentageDiscountApplied(boolean percentageDiscountApplied) {
        this.percentageDiscountApplied = percentageDiscountApplied;
    }
}
