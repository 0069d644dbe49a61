/*
 * Fills the review section of the product details screen from one DataPassingModel emission. The
 * info area is shown and the spinner hidden. When reviews exist, they are appended to the shared
 * list, the rating bar is set and tinted by the average, the count label is written and a
 * ReviewAdapter is attached. An error hides the info area, spinner and divider, and exceptions
 * during success are swallowed.
 */
package obvirio.android.app.activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.List;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.integrations.DataPassingModel;
import obvirio.android.app.adapter.ReviewAdapter;

class ReviewsSubscriber implements io.reactivex.Observer<DataPassingModel> {
    final ProductDetailsActivity activity;
    /**
     * reviews is the list the adapter shows. Each emission appends to it, so entries from earlier
     * emissions stay.
     */
    final List reviews;

    ReviewsSubscriber(ProductDetailsActivity activity, List reviews) {
        this.activity = activity;
        this.reviews = reviews;
    }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {

        }

        @Override
        public void onNext(DataPassingModel dataPassingModel) {

            try {
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.relatedProgress.setVisibility(View.GONE);

                // With no reviews, only the info area and the spinner change.
                if (dataPassingModel.getReviewlistModels().size() > 0) {

                    activity.ratingBar.setVisibility(View.VISIBLE);

                    reviews.addAll(dataPassingModel.getReviewlistModels());

                    activity.ratingBar.setRating(dataPassingModel.getAvgreview());
                    int reviewSum = dataPassingModel.getAvgreview();
                    // In a RatingBar's layer drawable, layer 0 is the background, 1 the secondary
                    // progress and 2 the filled stars. The first two are grayed here, and only
                    // layer 2 gets a rating color.
                    LayerDrawable stars = (LayerDrawable) activity.ratingBar.getProgressDrawable();

                    stars.getDrawable(1).setColorFilter(activity.getResources().getColor(R.color.text_light_gray_color), PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(0).setColorFilter(activity.getResources().getColor(R.color.text_light_gray_color), PorterDuff.Mode.SRC_ATOP);
                    activity.tintDrawable(stars.getDrawable(0), androidx.core.content.ContextCompat.getColor(activity.context, R.color.text_light_gray_color));

                    // The tint follows the integer average: 0 or 1 gives red, 3 gives yellow, and
                    // 4 or 5 give green.
                    if (reviewSum < 2) {

                        stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.red_circle), PorterDuff.Mode.SRC_ATOP);

                    } else if (reviewSum > 2 && reviewSum <= 3) {

                        stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                    } else if (reviewSum >= 4) {

                        stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.green_dark_color), PorterDuff.Mode.SRC_ATOP);

                    }

                    // Exactly one review uses the singular. For example, 1 gives "1 review", while
                    // 0 or 7 give "reviews".
                    if (dataPassingModel.getTotalreview() == 1) {
                        activity.reviewCountText.setText(dataPassingModel.getTotalreview() + " " + "review");
                    } else {
                        activity.reviewCountText.setText(dataPassingModel.getTotalreview() + " " + "reviews");
                    }

                    activity.relatedList.setHasFixedSize(true);
                    activity.relatedList.setLayoutManager(new PALinearLayoutManager(activity.getApplicationContext()));

                    // A new adapter is set on each emission, backed by the shared reviews list.
                    ReviewAdapter reviewAdapter = new ReviewAdapter(new View(activity), activity.getApplication(), reviews, 0);
                    activity.relatedList.setAdapter(reviewAdapter);

                    // cartLayout is shown only when the total exceeds 3. For example, 4 reviews
                    // shows it and 3 does not.
                    if (dataPassingModel.getTotalreview() > 3) {
                        activity.cartLayout.setVisibility(View.VISIBLE);

                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Throwable e) {

            activity.infoLayout.setVisibility(View.GONE);
            activity.relatedProgress.setVisibility(View.GONE);
            activity.reviewsDivider.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {

        }

}
