/*
 * Handles each page of reviews for the review screen. It clears the loading flag, appends the page
 * to the activity's shared list, advances the page counter and ends paging once a page is missing
 * or empty, or the collected count reaches the reported total. On error it hides the spinners and
 * shows the error panel only when no reviews were loaded yet.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.adapter.ReviewAdapter;
import privaza.android.baselib.model.integrations.DataPassingModel;

/**
 * One page of the product's reviews: appended to the list; an empty or last page ends the paging.
 */
class ReviewsObserver extends io.reactivex.observers.DisposableObserver<DataPassingModel> {
    final ProductReviewActivity activity;

    ReviewsObserver(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(DataPassingModel dataPassingModel) {
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        activity.noInternetLayout.setVisibility(View.GONE);
        if (dataPassingModel.getReviewlistModels() != null) {
            activity.reviews.addAll(dataPassingModel.getReviewlistModels());
        }
        // Example: with a total of 25 and pages of 10, the third page brings the list to 25, so
        // allLoaded becomes true.
        if (dataPassingModel.getReviewlistModels() == null || dataPassingModel.getReviewlistModels().size() == 0
                || activity.reviews.size() >= dataPassingModel.getTotalreview()) {
            activity.allLoaded = true;
        }
        activity.page++;
        // The adapter is created on the first page and only notified on later ones.
        if (activity.reviewAdapter == null) {
            activity.reviewAdapter = new ReviewAdapter(activity.footerView2, activity, activity.reviews, 1);
            activity.reviewList2.setAdapter(activity.reviewAdapter);
        } else {
            activity.reviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        if (activity.reviews.size() == 0) {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.messageText.setText(activity.getString(R.string.error_msg));
        }
    }

    @Override
    public void onComplete() {

    }
}
