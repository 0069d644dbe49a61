/*
 * Handles the result of a review submission through the listener's activity, progress bar and
 * dialog: success reloads reviews, confirms, and logs an analytics event, while an error shows a
 * toast.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import java.util.LinkedHashMap;

import privaza.android.baselib.model.integrations.ReviewWriteModel;

class ReviewWriteObserver implements io.reactivex.Observer<Boolean> {
    private final ReviewSubmitClickListener parent;
    private final ReviewWriteModel model;

    ReviewWriteObserver(ReviewSubmitClickListener parent, ReviewWriteModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(Boolean isOK) {
        // A false result does nothing here, so the dialog and progress bar are handled only by
        // onComplete.
        if (isOK) {
            parent.activity.loadReviews(parent.type);
            parent.activity.showConfirmDialog(parent.activity.getString(R.string.review_success_message), false, null);
            parent.progressBar.setVisibility(View.GONE);
            parent.dialog.dismiss();

            // LinkedHashMap keeps the properties in insertion order when they are passed to
            // trackEvent.
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            properties.put("Type", parent.type);
            properties.put("Product Id", parent.activity.product.getProduct_id());
            properties.put("Product Title", parent.activity.product.getTitle());
            properties.put("Rating", model.getReview_score());

            parent.activity.analyticsHelper.trackEvent("Review Added", properties);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The progress bar is hidden only in the success branch and in onComplete.
        parent.activity.showToast(parent.activity.getString(R.string.error_msg));
        parent.dialog.dismiss();
    }

    @Override
    public void onComplete() {
        // Under the Rx contract this follows every onNext call, so a successful result reaches
        // dismiss twice.
        parent.dialog.dismiss();
        parent.progressBar.setVisibility(View.GONE);
    }
}
