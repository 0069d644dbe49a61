package obvirio.android.app.vision.barcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import obvirio.android.app.R;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.activities.SearchProductActivity;
import obvirio.android.app.activities.SearchProductNewActivity;
import obvirio.android.app.binding.CameraActivityBinding;
import obvirio.android.app.view.camera.CameraSourcePreview;
import obvirio.android.app.view.camera.GraphicOverlay;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ProductModel;

/**
 * Activity for the multi-tracker app.  This app detects barcodes and displays the value with the
 * rear facing camera. The first barcode found is searched among the store's products (message 57)
 * and its product opens; when none matches, scanning goes on.
 */
public final class BarcodeCaptureActivity extends BaseActivity {
    private static final String TAG = "Barcode-reader";

    // permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    // constants used to pass extra data in the intent
    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    private CameraActivityBinding binding;
    private Messenger messenger;
    private ProgressDialog progressDialog;
    private boolean searching;

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_barcode_main, null, false);
        setContentView(binding.getRoot());

        mPreview = binding.cameraPreview;
        mGraphicOverlay = binding.graphicOverlay;
        ((SurfaceView) mPreview.getChildAt(0)).getHolder().addCallback(new SurfaceHolder.Callback() {
            // onResume can come before the surface exists, and startCameraSource then skips the
            // start. This starts the camera once the surface is ready.
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startCameraSource();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // The Handler is created on the main thread, so search replies are handled there by
        // MessageHandler.
        messenger = new Messenger(new MessageHandler());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Back can't dismiss it; handleBarcodeResult dismisses it when the reply arrives.
        progressDialog.setCancelable(false);

        // read parameters from the intent used to launch the activity.
        boolean autoFocus = getIntent().getBooleanExtra(AutoFocus, false);
        boolean useFlash = getIntent().getBooleanExtra(UseFlash, false);

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without the permission, mCameraSource stays null and onResume starts nothing until the
        // result arrives.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(autoFocus, useFlash);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Asks for the camera permission (request code 2, as the search screens ask for it).
     */
    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
    }

    /**
     * Granted: the camera starts (onResume starts it).  Refused: the refusal is stored as the search
     * screens store it, and the search screen the home entry opens without the camera is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            // The extras are read again because onCreate does not keep them.
            createCameraSource(getIntent().getBooleanExtra(AutoFocus, false), getIntent().getBooleanExtra(UseFlash, false));
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        saveBooleanPreference(getString(R.string.has_camera_permission), false);
        String searchLayoutId = prefs.getString(getString(R.string.integrations)
                + getString(R.string.search) + "layout_id", "");
        // The layout id search_v1.1 selects the newer search screen. An empty or different id
        // selects the older one.
        if (!TextUtils.isEmpty(searchLayoutId) && searchLayoutId.equalsIgnoreCase("search_v1.1")) {
            startActivity(new Intent(this, SearchProductNewActivity.class));
        } else {
            startActivity(new Intent(this, SearchProductActivity.class));
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // finish drops the scanner from the back stack, so going back from search does not reopen
        // it.
        finish();
    }

    /**
     * Creates and starts the camera.  The Play services camera source has no torch setting: useFlash
     * (false from every caller) leaves the flash off.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        // A barcode detector is created to track barcodes; its processor takes the first one found.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
        barcodeDetector.setProcessor(new BarcodeProcessor());

        if (!barcodeDetector.isOperational()) {
            // The detector's native library is downloaded on first use; until then it detects nothing.
            Log.w(TAG, "Detector dependencies are not yet available.");
        }

        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setAutoFocusEnabled(autoFocus)
                .build();
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Null when the permission was refused or a start failed.
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    /**
     * Starts or restarts the camera source on the preview's surface, once that surface exists.
     */
    private void startCameraSource() {
        if (mCameraSource != null) {
            SurfaceHolder holder = ((SurfaceView) mPreview.getChildAt(0)).getHolder();
            // A surface that exists but is not valid is not ready yet, or is gone. surfaceCreated
            // starts the camera later.
            if (holder.getSurface() != null && !holder.getSurface().isValid()) {
                return;
            }
            try {
                mCameraSource.start(holder);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // After a failed start the source is released and nulled. Later resumes then skip
                // the camera until createCameraSource runs again.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * A barcode was found: search the store's products for it.
     */
    void onBarcodeDetected(Barcode barcode) {
        // Detections keep arriving frame after frame. searching lets only one search run at a
        // time, and barcodes with no value are dropped.
        if (searching || barcode == null || barcode.rawValue == null) {
            return;
        }
        // Set before the request is sent, so detections that follow are ignored until the reply
        // clears it.
        searching = true;
        progressDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.keywords), barcode.rawValue);
        // The scanned text goes out under the keywords key, and the reply comes back as message
        // 57.
        sendMessage(57, bundle);
    }

    private void handleBarcodeResult(Message msg) {
        try {
            // Dismissed first, so no outcome below leaves the dialog up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle data = msg.getData();
            String keyword = data.getString(getString(R.string.keywords));
            // Only a successful reply that carries a product opens it.
            if (data.getBoolean("REQUEST_STATUS") && data.containsKey(getString(R.string.list))) {
                ProductModel product = (ProductModel) data.getParcelable(getString(R.string.list));
                Intent intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("TAG", product);
                intent.putExtra("ID", 0);
                startActivity(intent);
                // Finishing means going back from the product does not return to the scanner.
                finish();
                return;
            }
            // No match: a toast names the scanned text, and clearing searching lets the next
            // detection start a new search.
            showToast(getString(R.string.no_result_text) + " " + keyword);
            searching = false;
        } catch (Exception e) {
            // Cleared on failure too, so scanning resumes.
            searching = false;
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendMessageTo(what, bundle, messenger);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 57:
                    handleBarcodeResult(msg);
                    break;
                default:
                    // Other message codes get Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Receives the detector's results on the camera thread and hands the first barcode to the screen.
     */
    private class BarcodeProcessor implements Detector.Processor<Barcode> {
        @Override
        public void receiveDetections(Detector.Detections<Barcode> detections) {
            SparseArray<Barcode> barcodes = detections.getDetectedItems();
            // When a frame holds several barcodes, only the one at index 0 is used.
            if (barcodes.size() > 0) {
                final Barcode barcode = barcodes.valueAt(0);
                // Detections arrive off the main thread. The searching flag and the UI are touched
                // only on the main thread, so the flag needs no lock.
                runOnUiThread(() -> onBarcodeDetected(barcode));
            }
        }

        @Override
        public void release() {
        }
    }
}
