/*
 * Paged list of reviews for one product. onCreate finds the list, footer and no-internet views,
 * and reads "Product_id" and "type" from the Intent. When the device is online it requests the
 * first page; offline it shows the no-internet layout instead. loadReviews asks ReviewListRequest
 * for ten reviews of the current page on a new thread, and ReviewsObserver receives the result on
 * the main thread. The page, loading and allLoaded fields are package-visible, so the observer and
 * the listeners in this package can track paging across loads.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.List;

import ecommerce.privaza.shopify.reviews.ReviewListRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.integrations.ReviewlistModel;
import obvirio.android.app.adapter.ReviewAdapter;

public class ProductReviewActivity extends BaseActivity {
    RecyclerView reviewList2;
    ProgressBar progressBar;
    ReviewAdapter reviewAdapter;
    PALinearLayoutManager layoutManager;
    ProgressBar footerProgress;
    TextView footerText;
    /**
     * Page number sent with each request, starting at 1.
     */
    int page = 1;
    /**
     * Set to true as each request starts.
     */
    boolean loading = false;
    /**
     * Checked before the first load; when true, onCreate requests nothing.
     */
    boolean allLoaded = false;
    View footerView2;
    private Button retryButton;
    View footerHideView;
    private String productId;
    String type;
    RelativeLayout noInternetLayout;
    TextView messageText;
    private TextView titleView;
    List<ReviewlistModel> reviews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_review_view);
        reviewList2 = findViewById(R.id.all_reviews_list);
        progressBar = findViewById(R.id.progress_relative_layout1);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        titleView = (TextView) findViewById(R.id.no_internet_title);
        messageText = (TextView) findViewById(R.id.no_internet_text);
        retryButton   = (Button) findViewById(R.id.retry_button);
        // setHasFixedSize tells RecyclerView that content changes do not resize the list itself,
        // so whole layout passes can be skipped.
        reviewList2.setHasFixedSize(true);
        layoutManager = new PALinearLayoutManager(this);
        reviewList2.setLayoutManager(layoutManager);
        // Inflated with the list as parent for layout params but not attached to it.
        footerView2 = getLayoutInflater().inflate(R.layout.items_include, reviewList2, false);
        footerProgress = footerView2.findViewById(R.id.footer_progress2);
        footerText = footerView2.findViewById(R.id.footer_text2);
        footerHideView = footerView2.findViewById(R.id.footer_hide_view);
        footerHideView.setVisibility(View.GONE);
        Intent mIntent = getIntent();
        if (mIntent != null){

            // Without "Product_id", nothing loads. "type" may be null if its extra is absent, and
            // it is passed on as is.
            if (mIntent.hasExtra("Product_id")){
                productId = mIntent.getStringExtra("Product_id");
                type   =  mIntent.getStringExtra("type");
                if (appConfigManager.isConnected()){
                    if (!allLoaded)
                        loadReviews(type);
                }
                else{
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageText.setText(getResources().getString(R.string.check_internet));
                }
            }

                // The retry button is wired whenever an Intent exists, even when no product id was
                // sent.
                retryButton.setOnClickListener(new ProductReviewClickListener(this));
        }

       // The scroll listener is added whether or not a load started.
       reviewList2.addOnScrollListener(new ProductReviewScrollListener(this));

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the edit item only if the menu has one. Returning true keeps the menu shown.
        if (menu != null && menu.findItem(R.id.menu_edit) != null) {
            menu.findItem(R.id.menu_edit).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public void loadReviews(String type) {
        // The footer spinner and the loading flag are set before the request goes out.
        footerProgress.setVisibility(View.VISIBLE);
        loading = true;
        // The value 10 is the page size passed with the current page number.
        ReviewListRequest reviewListRequest = new ReviewListRequest(productId, page, 10, this, type);
        // subscribeOn runs the fetch on a fresh thread. observeOn delivers results on the main
        // thread, so ReviewsObserver can touch views.
        reviewListRequest.fetchReviews().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new
                ReviewsObserver(this));
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        super.onServiceBound(name, service);
        // The title is set once the service is bound. Html.fromHtml lets the reviews string carry
        // markup.
        setTitleSpanned(Html.fromHtml(getString(R.string.reviews)));
    }

}
