/*
 * Checks the review flow end to end against StandInServer by reading the review list, writing one
 * new review, then reading the list again. The second read must count one more review, give an
 * average equal to the rounded mean of the listed scores, and show the new review last. Both reads
 * use the same request arguments, so the two totals describe the same list.
 */
package ecommerce.privaza.shopify.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import privaza.android.baselib.model.integrations.DataPassingModel;
import privaza.android.baselib.model.integrations.ReviewWriteModel;
import privaza.android.baselib.model.integrations.ReviewlistModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** A product's reviews: a written review is kept, and the list and its average score take it in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductReviewsTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void writtenReviewIsListedAndAveraged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleConfig.load(context, null);
        // Read before writing so the later count can be compared with it; blockingFirst waits for
        // the first emitted model.
        DataPassingModel before = new ReviewListRequest("4", 1, 50, context, "yotpo").fetchReviews().blockingFirst();

        ReviewWriteModel review = new ReviewWriteModel();
        review.setSku("TR-44");
        review.setEmail("sam@example.test");
        review.setDisplay_name("Sam");
        review.setReview_title("Too stiff");
        review.setReview_content("Hurt on long runs.");
        review.setReview_score(1);
        // Submitting must emit true, and the next assertion checks the token that the submission
        // leaves in the app's private preferences.
        assertTrue(new ReviewSubmitRequest(review, context, "yotpo").submitReview().blockingFirst());
        assertTrue(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("access_token", "").startsWith("reviews-"));

        DataPassingModel after = new ReviewListRequest("4", 1, 50, context, "yotpo").fetchReviews().blockingFirst();
        assertEquals(before.getTotalreview() + 1, after.getTotalreview());
        int sum = 0;
        for (ReviewlistModel r : after.getReviewlistModels()) {
            sum += r.getScore();
        }
        // The average is the mean of all listed scores rounded to the nearest whole number: for
        // scores 5, 4 and 1, the sum 10 over 3 reviews gives 3.33, which rounds to 3.
        assertEquals(Math.round(sum / (float) after.getTotalreview()), after.getAvgreview());
        // Indexing by total minus one assumes the returned list holds every review, with the new
        // one at the end.
        ReviewlistModel last = after.getReviewlistModels().get(after.getTotalreview() - 1);
        assertEquals("Too stiff", last.getTitle());
        assertEquals("Sam", last.getDisplay_name());
        assertEquals(2, after.getPagebumber());
    }
}
