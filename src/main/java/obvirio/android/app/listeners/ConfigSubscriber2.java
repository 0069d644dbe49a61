/*
 * Takes a ConfigModel from an RxJava stream and applies it to the cart screen of CartFragment2. It
 * first reloads the cart items. It then reads object3 as a JSON object to toggle the coupon and
 * discount rows and to collect restricted action ids. Next it fills the integrations, upsell and
 * web-view sections from object2, object1 and object4, and hides any section whose list is empty.
 * Work happens only while the fragment is added, and parse errors are swallowed.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ConfigSubscriber2 extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CartFragment2 fragment;

    ConfigSubscriber2(final CartFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * An error from the stream is dropped, and the screen stays as it is.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        // getString and the view lookups need an attached fragment, so a config that arrives after
        // detach is ignored.
        if (fragment.isAdded()) {
            fragment.loadCartItems();
            // The object starts empty, so the later footer title check finds no key when object3
            // is null or fails to cast.
            JSONObject hasGiftCard = new JSONObject();
            if (configModel.object3 != null) {
                try {
                    boolean hasDiscount = false;
                    boolean hasCoupon = false;
                    // A failed cast jumps to the outer catch and leaves hasGiftCard empty.
                    hasGiftCard = (JSONObject) configModel.object3;
                    try {
                        // hasCoupon follows the has_discount_coupon key and hasDiscount follows
                        // the has_gift_card key; a missing key leaves its flag false.
                        if (hasGiftCard.has(fragment.getString(R.string.has_discount_coupon))) {
                            hasCoupon = hasGiftCard.getBoolean(fragment.getString(R.string.has_discount_coupon));
                        }
                        if (hasGiftCard.has(fragment.getString(R.string.has_gift_card))) {
                            hasDiscount = hasGiftCard.getBoolean(fragment.getString(R.string.has_gift_card));
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // The summary block changes only when at least one flag is true. titleTxt
                        // is hidden whenever either flag is false, and nothing here makes it
                        // visible again.
                        if (hasCoupon || hasDiscount) {
                            RelativeLayout rlCartSummary = (RelativeLayout) fragment.summaryView.findViewById(R.id.cart_summary);
                            TextView titleTxt = (TextView) fragment.summaryView.findViewById(R.id.title_summery);
                            rlCartSummary.setVisibility(View.VISIBLE);
                            fragment.refreshCoupon();
                            if (hasDiscount) {
                                fragment.discountRow.setVisibility(View.VISIBLE);
                            } else {
                                fragment.discountRow.setVisibility(View.GONE);
                                titleTxt.setVisibility(View.GONE);
                            }
                            if (hasCoupon) {
                                fragment.couponRow.setVisibility(View.VISIBLE);
                            } else {
                                fragment.couponRow.setVisibility(View.GONE);
                                titleTxt.setVisibility(View.GONE);
                            }
                        }

                        // The value is read as a string and parsed as a JSON array. A non-empty
                        // array replaces blockingIntegrationIds with a new list, while an empty
                        // array leaves the old list in place. A failure here or in the summary
                        // block silently skips the rest of this try.
                        if (hasGiftCard.has("restricted_action_ids")) {
                            String ids = hasGiftCard.getString("restricted_action_ids");
                            JSONArray idsArray = new JSONArray(ids);
                            if (idsArray.length() > 0) {
                                fragment.blockingIntegrationIds = new ArrayList<>();
                                for (int j = 0; j < idsArray.length(); j++) {
                                    fragment.blockingIntegrationIds.add(idsArray.getString(j));
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {

                }
            }
            if (configModel.object2 != null) {
                // This is a raw cast, and the list is stored on the fragment before
                // buildIntegrationViews is called.
                fragment.integrations = (ArrayList) configModel.object2;

                if (fragment.integrations != null && fragment.integrations.size() > 0) {
                    // The footer text comes from the title key of the object3 JSON. If getString
                    // throws, only a trace is printed and the label is still made visible.
                    if (hasGiftCard.has(fragment.getString(R.string.title))) {
                        try {
                            fragment.footerLabel.setText(hasGiftCard.getString(fragment.getString(R.string.title)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragment.footerLabel.setVisibility(View.VISIBLE);
                    }
                    fragment.integrationsContainer.setVisibility(View.VISIBLE);
                    fragment.buildIntegrationViews();
                } else {
                    fragment.integrationsContainer.setVisibility(View.GONE);
                }
            }

            // Upsells use the same pattern: a null object1 leaves the section untouched, and an
            // empty list hides it.
            if (configModel.object1 != null) {
                fragment.productIntegrations = (ArrayList) configModel.object1;
                if (fragment.productIntegrations != null && fragment.productIntegrations.size() > 0) {
                    fragment.upsellsContainer.setVisibility(View.VISIBLE);
                    fragment.buildUpsellViews();
                } else {
                    fragment.upsellsContainer.setVisibility(View.GONE);
                }

            }

            // The above-total web views from object4 follow the same null and empty rules.
            if (configModel.object4 != null) {
                fragment.webViewIntegrations = (ArrayList) configModel.object4;
                if (fragment.webViewIntegrations != null && fragment.webViewIntegrations.size() > 0) {
                    fragment.aboveTotalContainer.setVisibility(View.VISIBLE);
                    fragment.buildWebViewIntegrations();
                } else {
                    fragment.aboveTotalContainer.setVisibility(View.GONE);
                }

            }
        }

    }
}
