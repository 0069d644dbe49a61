/*
 * Shows a three-column grid of approved customer images, fetched 15 per page from the app's API
 * into the shared AppConfig.customerImages list, with one footer cell after them. Adding an image
 * runs as a chain: the picker dialog leads to a permission result, then a camera capture (request
 * 1) or a gallery pick (request 2), then a 1:1 crop (request 3), then a base64 upload of the
 * bitmap. onCreateView builds the views and requests the grid config, and onResume chooses between
 * showing the list already held and loading page 1. Network results go to observer objects on the
 * main thread, and the loading flag and AppConfig paging fields are state those steps share.
 */
package obvirio.android.app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.mikelau.croperino.InternalStorageContentProvider;
import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.network.GetRequest;
import ecommerce.privaza.shopify.uploads.ImageUploadRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.CustomerImageModel;
import privaza.android.baselib.network.ConnectivityChecker;

public class ImageGalleryFragment extends BaseFragment {

    /**
     * Built in showPickerDialog; onRequestPermissionsResult dismisses it after handling request 2,
     * request 4 or any denial, so it must exist before such a result arrives.
     */
    Dialog pickerDialog;
    FragmentActivity activity;
    RecyclerView recyclerView;
    PAGridLayoutManager layoutManager;
    GridAdapter adapter;
    ProgressBar progressBar, footerProgress;
    TextView emptyText, footerText;
    RelativeLayout emptyLayout;
    private com.squareup.picasso.Picasso imageLoader;
    io.reactivex.disposables.CompositeDisposable disposables;
    private TextView errorText, messageView;
    private Button retryButton;
    private TextView titleText;
    private ProgressDialog progressDialog = null;
    private View footerView;
    private LinearLayout footerLayout;
    /**
     * Set true when loadImages starts a request and reset in onResume; showGrid checks it so it
     * does not start a second page-1 load while one is running.
     */
    boolean loading = false;
    /**
     * Part of the asset upload URL; uploadBitmap skips the upload while this is empty.
     */
    String apiVersion;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes: 1 is a camera capture, 2 a gallery pick, 3 a finished crop, and 201 a
        // return from another screen that carries a "login" extra; a result other than RESULT_OK
        // ends cases 1 to 3 with no action.
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    // Crops the Croperino temp file at a 1:1 aspect ratio with scaling on; the
                    // cropped image comes back as request 3.
                    startCrop(CroperinoFileUtil.getTempFile(), getActivity(), true, 1, 1, R.color.white_color, R.color.black);
                }
                break;
            }
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    // Copies the picked image into Croperino's file handling so that the crop
                    // below reads the same temp-file path as after a camera capture.
                    CroperinoFileUtil.newGalleryFile(data, getActivity());

                    startCrop(CroperinoFileUtil.getTempFile(), getActivity(), true, 1, 1, R.color.white_color, R.color.black);
                }
                break;
            }
            case 3: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The crop result is read back from the temp file as a bitmap; a null
                        // bitmap or any exception ends this case without an upload.
                        Uri result = Uri.fromFile(CroperinoFileUtil.getTempFile());

                        Bitmap resyltbit = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), result);

                        if (resyltbit != null) {
                            uploadBitmap(resyltbit);
                        }

                    } catch (Exception e) {

                    }

                }
                break;
            }
            case 201:
                if (data != null) {
                    int backi = data.getIntExtra("login", 0);

                    // Only a login value of 10 triggers the refresh, which is posted to the UI
                    // thread; a missing extra reads as 0 and does nothing.
                    if (backi == 10) {
                        activity.runOnUiThread(new RefreshTask(this));
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customer_gallery, container, false);

        activity = getActivity();
        imageLoader = com.squareup.picasso.Picasso.with(activity);

        progressDialog = new ProgressDialog(getActivity());
        disposables = new io.reactivex.disposables.CompositeDisposable();
        progressDialog.setCancelable(false);

        titleText = view.findViewById(R.id.title);
        emptyText = view.findViewById(R.id.empty_text);
        emptyLayout = view.findViewById(R.id.layout);
        messageView = view.findViewById(R.id.error_message);
        errorText = view.findViewById(R.id.error_text);
        retryButton = view.findViewById(R.id.retry_button);

        // The error text is set once here, and the retry button hands off to
        // InternetCheckClickListener.
        errorText.setText(getString(R.string.internet_unavailble));
        retryButton.setOnClickListener(new InternetCheckClickListener(this));

        footerLayout = view.findViewById(R.id.footer_layout);
        emptyLayout = view.findViewById(R.id.layout);

        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressbar);

        // Configures Croperino with a JPEG name stamped with the current milliseconds and Pictures
        // folders under the package name, before its directory is set up for this activity.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", activity.getPackageName() + "Pictures", activity.getPackageName() + "/Pictures");

        CroperinoFileUtil.setupDirectory(activity);


        // Three spans per row, matching onBindViewHolder, which sizes each image cell to one third
        // of the screen width.
        layoutManager = new PAGridLayoutManager(activity, 3);

        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        // The footer view is inflated once and handed to every FooterViewHolder; if inflation
        // throws, footerView and the footer widgets stay null.
        try {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = vi.inflate(R.layout.item_footer, recyclerView, false);
            footerProgress = footerView.findViewById(R.id.footer_progress);
            footerText = footerView.findViewById(R.id.footer_text);
        } catch (Exception e) {
            e.printStackTrace();
        }


        footerLayout.setOnClickListener(new FooterLayoutClickListener(this));

        recyclerView.addOnScrollListener(new PopularScrollListener(this));

        // The grid config is requested as soon as the view exists; ConfigAssetsSubscriber receives
        // the result on the main thread.
        fetchGridConfig();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the request was interrupted and counts as not granted.
        boolean allgranted = false;

        // allgranted ends true only if every entry is granted: the first denial sets it false and
        // stops the loop, so {GRANTED, DENIED} gives false and {GRANTED, GRANTED} gives true.
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }
        }

        if (allgranted) {

            // Only the first permission and its result are logged.
            Log.v("", "Permission: " + permissions[0] + "was " + grantResults[0]);
            // These are permission request codes, separate from the activity result codes: 2 leads
            // to the camera and 4 to the gallery; any other granted code dismisses nothing.
            switch (requestCode) {
                case 2:
                    savePreference(getString(R.string.has_camera_permission), true);

                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        Uri selectedUri = "mounted".equals(Environment.getExternalStorageState()) ?

                                (Uri.fromFile(CroperinoFileUtil.newCameraFile()) != null) ?

                                        Build.VERSION.SDK_INT >= 23 ?

                                                FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", CroperinoFileUtil.newCameraFile()) :

                                                Uri.fromFile(CroperinoFileUtil.newCameraFile()) :

                                        FileProvider.getUriForFile(getActivity(), activity.getPackageName() + ".provider", CroperinoFileUtil.newCameraFile()) :

                                InternalStorageContentProvider.CONTENT_URI;

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedUri);

                        intent.putExtra("return-data", true);

                        // The capture returns as request 1 in onActivityResult; any exception
                        // while building the intent is printed, and the dialog is still dismissed.
                        startActivityForResult(intent, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    pickerDialog.dismiss();
                    break;

                case 4:

                    String[] mimeTypes = new String[]{"image/jpeg", "image/png", "image/jpg"};

                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

                    // The picked image returns as request 2 in onActivityResult.
                    startActivityForResult(photoPickerIntent, 2);
                    pickerDialog.dismiss();
                    break;

            }

        } else {

            // Denied or interrupted: a non-cancelable alert with an OK button appears, the
            // camera-permission preference is stored as false, and the picker dialog is closed.
            DialogDismissListener dialogDismissListener = new DialogDismissListener(this);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(com.codeforvictory.android.superimageview.R.string.app_name))
                    .setMessage(R.string.no_file_permission)
                    .setPositiveButton("Ok", dialogDismissListener)
                    .show();


            savePreference(getString(R.string.has_camera_permission), false);

            pickerDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loading = false;

        // Images already in the shared list are shown with no network call; otherwise, when
        // online, paging resets to page 1 and a load starts, and when offline the empty layout is
        // shown.
        if (AppConfig.customerImages.size() > 0) {
            progressBar.setVisibility(View.GONE);
            showGrid();

        } else {
            if (ConnectivityChecker.isNetworkAvailable()) {
                emptyLayout.setVisibility(View.GONE);

                if (AppConfig.customerImages.size() == 0) {
                    AppConfig.currentPage = 1;
                    loadImages("page_call");
                }


            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

            }

        }


    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // clear disposes any subscriptions held in the container, which stays usable for later
            // adds; exceptions here are ignored.
            disposables.clear();
        } catch (Exception e) {
        }

    }


    /**
     * Compresses to PNG (the quality value 100 has no effect for this lossless format) and returns
     * Base64 with DEFAULT flags, which adds line breaks to the text.
     */
    public static String encodeBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] output = baos.toByteArray();
        return Base64.encodeToString(output, Base64.DEFAULT);

    }


    private void fetchGridConfig() {
        JSONObject jsonObject = new JSONObject();

        // The request runs on the io scheduler and its result is delivered on the main thread.
        new GetConfigHandler(activity, "CONTAINER_IMAGES_GRID", jsonObject)
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigAssetsSubscriber(this));
    }


/**
 * Adapter for grid cells
 */

    class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ImageGalleryFragment fragment = ImageGalleryFragment.this;


        private final int itemType = 1;

        private ArrayList<CustomerImageModel> images;


        public GridAdapter(View footerView) {

            // Keeps the same list object as AppConfig.customerImages, not a copy, so changes to
            // that list show after the adapter is notified.
            images = AppConfig.customerImages;

        }

        /**
         * The footer sits just after the last image: with 15 images it is position 15, and with no
         * images (or a null list) it is position 0.
         */
        public boolean isFooterPosition(int position) {
            boolean isfooter = false;

            if (images != null && images.size() > 0) {

                if (position == images.size()) {

                    isfooter = true;
                }

            } else {
                if (position == 0) {

                    isfooter = true;
                }

            }
            return isfooter;
        }

        @Override
        public int getItemCount() {

            // One extra slot for the footer: 15 images give 16 items, and an empty or null list
            // gives 1, the footer only.
            if (images != null && images.size() > 0) {
                return images.size() + 1;
            } else {
                return 1;
            }

        }


        @Override
        public int getItemViewType(int position) {

            // Type 2 marks the footer and type 1 an image; onCreateViewHolder uses the same two
            // values.
            if (isFooterPosition(position)) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if ((holder.getItemViewType() == 1)) {

                // Reached only for type 1, so position is always below images.size() and get
                // cannot go out of range.
                CustomerImageModel model = images.get(position);


                if (holder instanceof ImageViewHolder) {
                    final ImageViewHolder holder_grid = (ImageViewHolder) holder;

                    // Square cells one third of the full screen width: 1080 px gives 360 by 360.
                    holder_grid.imageView.getLayoutParams().height = getScreenWidth() / 3;

                    holder_grid.imageView.getLayoutParams().width = getScreenWidth() / 3;

                    loadThumbnail(imageLoader, holder_grid.imageView, holder_grid.loader, model.getImage_url());

                    // The click listener gets the adapter, the holder and the bound position.
                    holder_grid.imageView.setOnClickListener(new ImageClickListener(this, holder_grid, position));

                }

            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = null;

            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {

                case 1:

                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_image, null);

                    viewHolder = new ImageViewHolder(view);

                    break;

                case 2:

                    // Every footer holder wraps the single footerView built in onCreateView.
                    return new FooterViewHolder(footerView);


            }

            return viewHolder;
        }


        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {

                super(itemView);

            }


        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            ProgressBar loader;


            public ImageViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.model_photo);

                loader = view.findViewById(R.id.progressbar);
            }


        }
    }


    /**
     * Shows a title-less picker with a camera option and a file option, each starting its own
     * permission listener; the dialog stays open until onRequestPermissionsResult dismisses it or
     * the user cancels it. Any exception while building it is caught and nothing is shown.
     */
    final void showPickerDialog() {

        try {

            pickerDialog = new Dialog(getActivity());

            pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pickerDialog.setContentView(R.layout.dialog_picker);

            RelativeLayout camera = pickerDialog.findViewById(R.id.camera_layout);
            RelativeLayout file = pickerDialog.findViewById(R.id.file_layout);
            TextView textView = pickerDialog.findViewById(R.id.title_text);

            textView.setText(getString(R.string.file_browser));

            camera.setOnClickListener(new CameraPermissionClickListener(this));

            file.setOnClickListener(new StoragePermissionClickListener(this));


            pickerDialog.setOnCancelListener(new DialogCancelListener(this));
            pickerDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * With images it attaches a fresh adapter on every call; with none it hides the grid, shows
     * the spinner and starts a page-1 load only when currentPage is 1 and no request is running.
     */
    public void showGrid() {

        if (AppConfig.customerImages.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            adapter = new GridAdapter(footerView);
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (AppConfig.currentPage == 1) {

                if (!loading) {

                    if (AppConfig.customerImages.size() > 0) {
                        AppConfig.customerImages.clear();
                    }
                    AppConfig.currentPage = 1;
                    AppConfig.selectedPosition = 0;
                    loadImages("page_call");
                }

            }
        }


    }


    /**
     * The extras are read by CropImage; the crop returns as request 3 in onActivityResult.
     */
    public void startCrop(File imageUri, Activity context, boolean scale, int asx, int asy, int color, int bg) {
        Intent intent = new Intent(context, CropImage.class);
        intent.putExtra("image-path", imageUri.getPath());
        intent.putExtra("scale", scale);
        intent.putExtra("aspectX", asx);
        intent.putExtra("aspectY", asy);
        intent.putExtra("color", color);
        intent.putExtra("bgColor", bg);
        startActivityForResult(intent, 3);

    }

    /**
     * Posts a record of an uploaded image URL with status "pending" for the logged-in customer;
     * nothing is sent if the base URL is empty or no customer is logged in, and any exception ends
     * the call without a request.
     */
    public void uploadCustomerImage(String imageurl) {

        try {
            String baseUrl;

            baseUrl = analytics.getApiBaseUrl(activity);

            if (!TextUtils.isEmpty(baseUrl)) {

                String parmameters = "imageGallery/customerImages";


                String finalUrl = baseUrl + parmameters;

                JSONObject jsonObject = new JSONObject();

                if (Utility.getInstance(activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {

                    jsonObject.put("customer_id", SDKUtility.getCustomer().id);
                    jsonObject.put("email", SDKUtility.getCustomer().email);
                    jsonObject.put("first_name", SDKUtility.getCustomer().firstName);
                    jsonObject.put("last_name", SDKUtility.getCustomer().lastName);
                    jsonObject.put("app_key", AppConfig.clientInfo.getApp_key());
                    jsonObject.put("image_url", imageurl);
                    jsonObject.put("status", "pending");


                    ImageUploadRequest imageUploadRequest = new ImageUploadRequest(finalUrl, jsonObject, getContext(), "POST");

                    imageUploadRequest.postJson()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                            .subscribe(new ImageUploadObserver2(this));
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * The theme id comes from package-named shared preferences and the host from the client info;
     * if any of host, theme id or apiVersion is empty, no request is made and any exception is
     * ignored.
     */
    public void uploadBitmap(Bitmap thePicture) {


        try {
            String themeId = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                    .getString("plobal_asset_theme_id", "");

            String hostName = AppConfig.clientInfo.getMyshopify_domain();

            if (TextUtils.isEmpty(apiVersion)) {
                fetchGridConfig();
            }
            if (!TextUtils.isEmpty(hostName) && !TextUtils.isEmpty(themeId) && !TextUtils.isEmpty(apiVersion)) {


                JSONObject asset = new JSONObject();
                // The asset key uses whole seconds: 123456789 ms gives "assets/123456.jpeg".
                long currentTime = System.currentTimeMillis() / 1000L;
                asset.put("key", "assets/" + currentTime + ".jpeg");
                asset.put("attachment", encodeBitmap(thePicture));
                JSONObject object = new JSONObject();
                object.put("asset", asset);

                String themeapi = "https://" + hostName + "/admin/api/" + apiVersion + "/themes/" + themeId + "/assets.json";

                ImageUploadRequest imageUploadRequest = new ImageUploadRequest(themeapi, object, getContext(), "PUT");

                imageUploadRequest.postJson()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .subscribe(new ImageUploadObserver(this));

            }

        } catch (Exception ec) {

        }

    }


    public void loadImages(String action) {


        // Page 1 means a fresh list: the shared images and the selected position are reset and the
        // spinner shows; later pages add to what is already held.
        if (AppConfig.currentPage == 1) {
            AppConfig.customerImages.clear();
            AppConfig.currentPage = 1;
            AppConfig.selectedPosition = 0;
            progressBar.setVisibility(View.VISIBLE);
        }

        // Set before the URL check, so showGrid sees a load as running from this point on.
        loading = true;


        String baseUrl,finalUrl;

        baseUrl = analytics.getApiBaseUrl(activity);

        if (!TextUtils.isEmpty(baseUrl)) {


                if (Utility.getInstance(activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {

                // A logged-in customer adds logged_in_customer_id; for page 2 the query reads
                // ...&status=approved&page=2&limit=15 followed by that id.
                finalUrl = baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientInfo.getApp_key() + "&status=approved&page=" + AppConfig.currentPage + "&limit=15&logged_in_customer_id=" + SDKUtility.getCustomer().id;

                }
                else {
                    finalUrl= baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientInfo.getApp_key() + "&status=approved&page=" + AppConfig.currentPage + "&limit=15";
                }


            GetRequest getRequest=new GetRequest(finalUrl);


            // The fetch runs on a new thread; ImageListObserver gets the result on the main thread
            // along with the action string.
            getRequest.fetch()

                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(new ImageListObserver(this, action));
        }
    }


    /**
     * When online it shows the grid and reuses showGrid, which may start a page-1 load; when
     * offline it only shows the empty layout.
     */
    public void refreshIfOnline() {

        if (ConnectivityChecker.isNetworkAvailable()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            showGrid();


        } else {

            emptyLayout.setVisibility(View.VISIBLE);

        }



    }


    private void loadThumbnail(final com.squareup.picasso.Picasso loader, final ImageView imageView,
                               final ProgressBar loaderImage, String url_thumb) {
        if (url_thumb != null) {

            // Both sides come from the home_page_item_height dimension, so every thumbnail is
            // fetched as a square of that size.
            int img_dimen = (int) getResources().getDimension(R.dimen.home_page_item_height);

            ru.truba.touchgallery.ResizeTransformation circleTransformation = new ru.truba.touchgallery.ResizeTransformation(activity, img_dimen, img_dimen);

            com.squareup.picasso.RequestCreator imgReq = loader.load(url_thumb);

            imgReq.resize(img_dimen, img_dimen);

            imgReq.transform(circleTransformation);

            imgReq.centerCrop();

            // ImageLoadCallback3 gets the spinner so it can be handled when loading ends; a null
            // URL instead shows the no-image drawable and hides the spinner at once.
            imgReq.into(imageView, new ImageLoadCallback3(this, imageView, loaderImage));

        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            loaderImage.setVisibility(View.GONE);
        }
    }


    public static int getScreenWidth() {
        // Read from system resources, so this is the whole display width in pixels, whatever the
        // fragment's own width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * Copies each field only when its key is present; a value of the wrong type (such as a
     * non-numeric id for getInt) throws and the whole method returns null, so callers must handle
     * null.
     */
    public CustomerImageModel parseCustomerImage(JSONObject jsonObject) {

        CustomerImageModel customerImageModel = null;
        try {
            customerImageModel = new CustomerImageModel();
            if (jsonObject.has("id")) {

                customerImageModel.setId(jsonObject.getInt("id"));
            }
            if (jsonObject.has("image_url")) {

                customerImageModel.setImage_url(jsonObject.getString("image_url"));
            }

            if (jsonObject.has("app_key")) {

                customerImageModel.setApp_key(jsonObject.getString("app_key"));
            }

            if (jsonObject.has("customer_id")) {

                customerImageModel.setCustomer_id(jsonObject.getInt("customer_id"));
            }

            if (jsonObject.has("customer_email")) {

                customerImageModel.setCustomer_email(jsonObject.getString("customer_email"));
            }

            if (jsonObject.has("status")) {

                customerImageModel.setStatus(jsonObject.getString("status"));
            }

            if (jsonObject.has("created_at")) {

                customerImageModel.setCreated_at(jsonObject.getString("created_at"));
            }
            if (jsonObject.has("updated_at")) {

                customerImageModel.setUpdated_at(jsonObject.getString("updated_at"));
            }
            if (jsonObject.has("deleted_at")) {

                customerImageModel.setDeleted_at(jsonObject.getString("deleted_at"));
            }
            if (jsonObject.has("image_likes_count")) {

                customerImageModel.setImage_likes_count(jsonObject.getInt("image_likes_count"));
            }
            if (jsonObject.has("my_image_likes_count")) {

                customerImageModel.setMy_image_likes_count(jsonObject.getInt("my_image_likes_count"));
            }

            String cusName = "";
            // isNull is true for a missing key as well as a JSON null, so without customer details
            // the user name stays unset; a first name "A" and a last name "B" give "A B", and only
            // a last name "B" gives "B".
            if (!jsonObject.isNull("customer_details")) {

                JSONObject customerObject = jsonObject.getJSONObject("customer_details");
                if (customerObject.has("first_name")) {

                    cusName = customerObject.getString("first_name");
                }

                if (customerObject.has("last_name")) {
                    if (!TextUtils.isEmpty(cusName)) {

                        cusName = cusName + " " + customerObject.getString("last_name");
                    } else {
                        cusName = customerObject.getString("last_name");
                    }
                }

                customerImageModel.setUserName(cusName);
                customerImageModel.setCustomer_details(jsonObject.getJSONObject("customer_details"));
            }
        } catch (Exception e) {

            return null;
        }


        return customerImageModel;


    }

}
