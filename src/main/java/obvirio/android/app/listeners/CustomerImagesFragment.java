/*
 * Shows customer photos one per row, growing a page at a time, each with a like toggle, plus one
 * footer row for load status. loadImages builds each request from the shared page counter, and
 * ImagePageObserver passes the reply to showPage. showPage appends models to the shared list and
 * advances the counter. The adapter reads that list on every call, so its rows follow whatever has
 * been appended.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.network.GetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.CustomerImageModel;

/**
 * The customer photos one under the other (MainActivityContainer CONTAINER_IMAGES_LIST, opened from a photo of the
 * gallery grid at "position"), each with its likes. Pages come from imageGallery/customerImages into
 * AppConfig.customerImages, which the grid shares.
 */
public class CustomerImagesFragment extends BaseFragment {

    RecyclerView recyclerView;
    PAGridLayoutManager layoutManager;
    CustomerImagesAdapter adapter;
    /**
     * Raised when loadImages starts, and lowered by the page observer on a reply or an error, or
     * at once when there is no base URL.
     */
    boolean loading;
    /**
     * Inflated once; the adapter returns it for the footer position, so every footer holder shares
     * this one view.
     */
    View footerView;
    View footerProgress;
    TextView footerText;
    /**
     * Shown instead of the list when the first load finds no connection.
     */
    View noInternetLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_images, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        noInternetLayout = view.findViewById(R.id.layout);
        view.findViewById(R.id.retry_button).setOnClickListener(new RetryClickListener2(this));
        layoutManager = new PAGridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        footerView = inflater.inflate(R.layout.item_footer, recyclerView, false);
        footerProgress = footerView.findViewById(R.id.footer_progress);
        footerText = footerView.findViewById(R.id.footer_text);
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        adapter = new CustomerImagesAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener(this));
        Bundle args = getArguments();
        // An empty shared list means there are no photos yet, so a first page is needed; otherwise
        // the photos already held are shown.
        if (AppConfig.customerImages.size() == 0) {
            if (connectivity.isOnline()) {
                // Posted rather than run here, so it runs on the main thread after this method
                // returns.
                recyclerView.post(new ResetFlagRunnable(this));
            } else {
                recyclerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        } else if (args != null && args.containsKey("position")) {
            layoutManager.scrollToPosition(args.getInt("position"));
        }
        return view;
    }

    /**
     * Only request 201 with a login extra of 10 refreshes; other codes, other extras or null data
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // logged in from a like: the login cleared the photos, they load again with the customer's likes
        if (requestCode == 201 && data != null && data.getIntExtra("login", 0) == 10) {
            adapter.notifyDataSetChanged();
            recyclerView.post(new ResetFlagRunnable(this));
        }
    }

    void loadImages() {
        loading = true;
        String baseUrl = analytics.getApiBaseUrl(activity);
        if (TextUtils.isEmpty(baseUrl)) {
            loading = false;
            return;
        }
        // For example, currentPage 2 ends the URL with status=approved&page=2&limit=15, which asks
        // for approved photos only.
        String finalUrl = baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientInfo.getApp_key() + "&status=approved&page=" + AppConfig.currentPage + "&limit=15";
        // The customer id is added only when the login flag is set and a customer object exists.
        if (Utility.getInstance(activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
            finalUrl = finalUrl + "&logged_in_customer_id=" + SDKUtility.getCustomer().id;
        }
        // subscribeOn runs the fetch on a new thread, and observeOn delivers the callbacks on the
        // main thread so they can update views.
        new GetRequest(finalUrl).fetch()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new ImagePageObserver(this, true));
    }

    /**
     * Likes or unlikes a photo for the signed-in customer; the count on screen is already updated by the caller.
     */
    void likeImage(CustomerImageModel model, String action) {
        String baseUrl = analytics.getApiBaseUrl(activity);
        if (TextUtils.isEmpty(baseUrl) || SDKUtility.getCustomer() == null) {
            return;
        }
        String finalUrl = baseUrl + "imageGallery/imageLikes?app_key=" + AppConfig.clientInfo.getApp_key() + "&image_id=" + model.getId() + "&customer_id=" + SDKUtility.getCustomer().id + "&action=" + action;
        // In non-page mode the observer's callbacks do nothing, so the reply and any failure are
        // dropped.
        new GetRequest(finalUrl).fetch()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new ImagePageObserver(this, false));
    }

    /**
     * Only a body whose error field is present and equals 0 changes anything. Bad JSON, or a
     * missing data or images key, throws to the observer.
     */
    void showPage(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error") && jsonObject.getInt("error") == 0) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj.has("totalPages")) {
                AppConfig.totalPages = dataObj.getInt("totalPages");
            }
            JSONArray images = dataObj.getJSONArray("images");
            // Images are appended in reply order; missing fields take the opt defaults instead of
            // throwing.
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                CustomerImageModel model = new CustomerImageModel();
                model.setId(image.optInt("id"));
                model.setImage_url(image.optString("image_url"));
                model.setImage_likes_count(image.optInt("image_likes_count"));
                model.setMy_image_likes_count(image.optInt("my_image_likes_count"));
                AppConfig.customerImages.add(model);
            }
            // Only a non-empty page advances the counter: page 3 with 15 photos moves it to 4,
            // while an empty page leaves it at 3 for the next load.
            if (images.length() > 0) {
                AppConfig.currentPage++;
            }
            // This also restores the list after an offline start once any page succeeds.
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With isPage true, page replies are applied; with false, as used for likes, every reply and
     * failure is ignored.
     */
    class ImagePageObserver implements io.reactivex.Observer<String> {
        final CustomerImagesFragment fragment;
        final boolean isPage;

        ImagePageObserver(CustomerImagesFragment fragment, boolean isPage) {
            this.fragment = fragment;
            this.isPage = isPage;
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
        }

        @Override
        public void onNext(String response) {
            // Replies that arrive after the fragment is detached are skipped, since its views may
            // be gone.
            if (isPage && fragment.isAdded()) {
                // Lowered before parsing, so it is down even when showPage throws.
                fragment.loading = false;
                fragment.footerProgress.setVisibility(View.GONE);
                try {
                    fragment.showPage(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // The page counter stays as it was, so the next load asks for the same page.
            if (isPage && fragment.isAdded()) {
                fragment.loading = false;
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerText.setVisibility(View.VISIBLE);
                fragment.footerText.setText(R.string.popular_image_end_error);
            }
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Items are the shared photos plus one trailing footer: 15 photos give 16 items, with the
     * footer at position 15.
     */
    class CustomerImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CustomerImagesFragment fragment;

        CustomerImagesAdapter(CustomerImagesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            return AppConfig.customerImages.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The index equal to the list size is the footer (type 2); every lower index is a
            // photo (type 1).
            return position == AppConfig.customerImages.size() ? 2 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new RecyclerView.ViewHolder(fragment.footerView) {
                };
            }
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_image, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof ImageViewHolder)) {
                return;
            }
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            CustomerImageModel model = AppConfig.customerImages.get(position);
            imageHolder.progressBar.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(fragment.activity).load(model.getImage_url())
                    .into(imageHolder.imageView, new ImageLoadCallback7(fragment, imageHolder.imageView, imageHolder.progressBar));
            // A photo counts as liked when the customer's own like count is above zero; the tag
            // records like or unlike, and unliked icons drop to 40% opacity.
            boolean liked = model.getMy_image_likes_count() > 0;
            imageHolder.likeIcon.setTag(liked ? "like" : "unlike");
            imageHolder.likeIcon.setAlpha(liked ? 1F : 0.4F);
            int count = model.getImage_likes_count();
            // The plural string is used only above 1, so 0 and 1 take the singular; 3 shows 3, a
            // space, then the plural text.
            imageHolder.likesText.setText(count + " " + fragment.getString(count > 1 ? R.string.msg_items_count_like_normal : R.string.msg_item_count_like_normal));
            imageHolder.likeIcon.setOnClickListener(new LikeClickListener(this, imageHolder, model, position));
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ProgressBar progressBar;
            final ImageView likeIcon;
            final TextView likesText;

            ImageViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.model_photo);
                progressBar = view.findViewById(R.id.progressbar);
                likeIcon = view.findViewById(R.id.like_icon);
                likesText = view.findViewById(R.id.likes_text);
            }
        }
    }
}
