/*
 * Scroll listener that pages in more product reviews: each scroll callback checks how close the
 * last visible row is to the end. It then asks the activity to load more reviews of the current
 * type, unless the loading or allLoaded flag is set.
 */
package obvirio.android.app.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

class ProductReviewScrollListener extends RecyclerView.OnScrollListener {
   final ProductReviewActivity activity;

   ProductReviewScrollListener(ProductReviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Load the next page when the list is scrolled close to its end
      if(this.activity.layoutManager.findLastVisibleItemPosition() + 3 >= this.activity.reviews.size()) {
         // The check fires when the last visible position is within three of the list size: with
         // 20 reviews, position 17 gives 17 + 3 = 20 and triggers a load. An empty list also
         // qualifies, since findLastVisibleItemPosition returns -1 and 2 >= 0.
         if(this.activity.appConfigManager.isConnected()) {
            if(!this.activity.loading && !this.activity.allLoaded) {
               this.activity.loadReviews(this.activity.type);
            }
         } else {
            // Offline, this toast appears again on every scroll callback that passes the position
            // check.
            this.activity.showToast(this.activity.getString(R.string.check_internet));
         }
      }

   }
}
