/*
 * Parses one page of customer images, delivered as a JSON string, for an image gallery fragment.
 * Results go into static AppConfig state shared across calls. Images accumulate in customerImages,
 * totalPages is stored in selectedPosition, and currentPage advances after each page that leaves
 * the list non-empty. A "page_scroll" source (case-insensitive) notifies the existing adapter, and
 * any other source rebuilds the grid through showGrid. Every exit path clears the fragment's
 * loading flag and hides its spinner.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.CustomerImageModel;

class ImageListObserver implements io.reactivex.Observer<String> {

    final ImageGalleryFragment fragment;
    final String source;

    ImageListObserver(ImageGalleryFragment galleryFragment, String s) {
        this.fragment = galleryFragment;
        this.source = s;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Adding the subscription to the fragment's disposables lets the fragment cancel it along
        // with its other work.
        this.fragment.disposables.add(d);
    }

    @Override
    public void onNext(String fromGallery) {
        if (this.fragment.isAdded()) {
            this.fragment.loading = false;
            this.fragment.progressBar.setVisibility(8);
            try {
                if (!TextUtils.isEmpty(fromGallery)) {
                    JSONObject jsonObject = new JSONObject(fromGallery);
                    // Only a response whose "error" field is 0 is used; any other response is
                    // dropped with the spinner hidden and the empty text unchanged.
                    if (jsonObject.has("error") && jsonObject.getInt("error") == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONArray images = dataObj.getJSONArray("images");
                        if (dataObj.has("totalPages")) {
                            AppConfig.selectedPosition = dataObj.getInt("totalPages");
                        }
                        for (int i = 0; i < images.length(); i++) {
                            JSONObject customerImage = images.getJSONObject(i);
                            CustomerImageModel model = this.fragment.parseCustomerImage(customerImage);
                            if (model != null) {
                                // Appending builds the list across pages, and entries for which
                                // parseCustomerImage returns null are skipped.
                                AppConfig.customerImages.add(model);
                            }
                        }
                        // The check is on the whole accumulated list, so an empty page after 20
                        // earlier images still advances currentPage.
                        if (AppConfig.customerImages.size() > 0) {
                            this.fragment.emptyText.setVisibility(8);
                            this.fragment.recyclerView.setVisibility(0);
                            AppConfig.currentPage++;
                            if (this.source.equalsIgnoreCase("page_scroll")) {
                                this.fragment.adapter.notifyDataSetChanged();
                            } else {
                                this.fragment.showGrid();
                            }
                        } else {
                            // The page counter is reset only when no image has been collected at
                            // all.
                            AppConfig.currentPage = 1;
                            this.fragment.emptyText.setVisibility(0);
                        }
                    }
                }
            } catch (Exception e) {
                // This catch handles parse failures. The footer spinner is hidden here but not on
                // the success path of onNext, where onComplete does it.
                this.fragment.loading = false;
                this.fragment.progressBar.setVisibility(8);
                if (this.fragment.footerProgress.getVisibility() == 0) {
                    this.fragment.footerProgress.setVisibility(8);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            this.fragment.loading = false;
            this.fragment.progressBar.setVisibility(8);
            // The empty text appears only when no image from any page is held.
            if (AppConfig.customerImages.size() == 0) {
                this.fragment.emptyText.setVisibility(0);
            }
            if (this.fragment.footerProgress.getVisibility() == 0) {
                this.fragment.footerProgress.setVisibility(8);
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onComplete() {
        fragment.loading = false;
        fragment.progressBar.setVisibility(8);
        if (fragment.footerProgress.getVisibility() == 0) {
            fragment.footerProgress.setVisibility(8);
        }
    }
}
