/*
 * Validates and submits a product review from the write-review dialog. The reviewer's identity
 * comes from the signed-in customer when there is one, otherwise from the name and email fields.
 * Rating, title and body are then checked, and the first failure is shown as a toast. On success,
 * the model is filled with product data and sent, and ReviewWriteObserver handles the result.
 */
package obvirio.android.app.activities;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.reviews.ReviewSubmitRequest;

import privaza.android.baselib.model.integrations.ReviewWriteModel;

class ReviewSubmitClickListener implements View.OnClickListener {
    /**
     * activity, progressBar, type and dialog are package-visible because ReviewWriteObserver reads
     * them when the request finishes.
     */
    final ProductDetailsActivity activity;
    private final Utility utility;
    private final EditText emailField;
    private final EditText nameField;
    private final RatingBar ratingBar;
    private final EditText titleField;
    private final EditText reviewField;
    private final TextView submitButton;
    final ProgressBar progressBar;
    final String type;
    final Dialog dialog;

    ReviewSubmitClickListener(ProductDetailsActivity activity, Utility utility, EditText emailField, EditText nameField, RatingBar ratingBar, EditText titleField, EditText reviewField, TextView submitButton, ProgressBar progressBar, String type, Dialog dialog) {
        this.activity = activity;
        this.utility = utility;
        this.emailField = emailField;
        this.nameField = nameField;
        this.ratingBar = ratingBar;
        this.titleField = titleField;
        this.reviewField = reviewField;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Stays true until a check fails; msg then holds the text of that first failure.
        boolean isValid = true;

        ReviewWriteModel model = new ReviewWriteModel();
        String msg = "";

        // Signed-in case: email and display name come from the customer record, so the name and
        // email fields are neither read nor checked.
        if (utility.IsUserLoggedIn() && SDKUtility.getCustomer() != null) {

            model.setEmail(SDKUtility.getCustomer().email);
            model.setDisplay_name(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);


        } else {
            String email = emailField.getText().toString();
            String name = nameField.getText().toString();
            // Guest case: an empty name is reported first, and the email is checked only when a
            // name is present, so at most one of these two errors is kept.
            if (TextUtils.isEmpty(name)) {
                isValid = false;
                msg = activity.getString(R.string.err_display_name);
            } else if (!TextUtils.isEmpty(name)) {
                if (!activity.themeHelper.isValidEmail(email)) {
                    isValid = false;
                    msg = activity.getString(R.string.alert_email);
                }
            }
            // Guest values are stored even when invalid, because the model is sent only after
            // every check passes.
            model.setEmail(emailField.getText().toString());
            model.setDisplay_name(nameField.getText().toString());


        }

        // An identity error skips the remaining checks so its message is not overwritten.
        // Otherwise rating, title and review text are checked in that order; for example, a zero
        // rating with an empty title reports only the rating message.
        if (!isValid) {

        } else if (ratingBar.getProgress() <= 0) {
            isValid = false;
            msg = activity.getString(R.string.rate_product);
        } else if (TextUtils.isEmpty(titleField.getText().toString())) {
            isValid = false;
            msg = activity.getString(R.string.enter_title);
        } else if (TextUtils.isEmpty(reviewField.getText().toString())) {
            isValid = false;
            msg = activity.getString(R.string.enter_review);
        }

        if (isValid) {
            // Disabling the button before the request goes out stops repeated taps from sending
            // the same review twice while it is in flight.
            submitButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            model.setAppkey("");
            model.setDomain("");
            model.setSku(activity.product.getProduct_id());
            model.setProduct_title(activity.product.getTitle());
            model.setProduct_description(activity.product.getDescription());
            model.setProduct_url(activity.product.getProductURL());
            // Only the first image's original source is sent, and only when the product has at
            // least one image.
            if (activity.product.getImageInfoList() != null && activity.product.getImageInfoList().size() > 0) {
                model.setProduct_image_url(activity.product.getImageInfoList().get(0).getOriginalSrc());
            }

            model.setReview_content(reviewField.getText().toString());
            model.setReview_title(titleField.getText().toString());
            model.setReview_score(ratingBar.getProgress());

            // type is passed to the request here and is later reused by the observer to reload
            // reviews and to label the analytics event.
            ReviewSubmitRequest reviewSubmitRequest = new ReviewSubmitRequest(model, activity.getApplication(), type);

            // The request runs on a new thread, and results come back on the main thread, because
            // the observer updates views and dialogs.
            reviewSubmitRequest.submitReview().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(new ReviewWriteObserver(this, model));
        } else {
            activity.showToast(msg);
        }
    }
}
