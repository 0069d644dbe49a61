/*
 * Abstract base that each screen subclass inherits: it places the subclass layout under a shared
 * toolbar, keeps a main-thread Messenger for service messages, and pairs each receiver
 * registration with its release. A global FreeTrial receiver lives from onCreate to onDestroy, the
 * local force-update receiver from onResume to onPause. After creation it asks once for the
 * live-streaming status, and it offers titles, toasts, dialogs, cart access and preference writes,
 * plus empty hooks for subclasses.
 */
package obvirio.android.app.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.network.GetRequest;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.callbacks.SuccessCallback;
import privaza.android.baselib.model.ShoppingCartItem;

/**
 * Base of the app's screens: binds ShopifyService (through ShopifyServiceActivity), wraps the screen's
 * layout under the toolbar and holds the dialogs, toasts and preferences the screens share.
 */
public abstract class BaseActivity extends ShopifyServiceActivity {

    public Toolbar toolbar;
    public ImageView logoImage;
    public View actionLayout;
    public TextView actionTitle;
    private Messenger messenger;
    private RoundedBitmapTarget logoTarget;
    private BroadcastReceiver extraDetailsReceiver;
    private BroadcastReceiver freeTrialReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler on the main looper, so messages sent to this messenger are handled on the UI
        // thread.
        this.messenger = new Messenger(new Handler(Looper.getMainLooper()));
        this.freeTrialReceiver = new FreeTrialReceiver(this);
        // Registered on the context, not through LocalBroadcastManager, so broadcasts of this
        // action from outside the app process also arrive; onDestroy releases it.
        registerReceiver(freeTrialReceiver, new IntentFilter("custom.intent.action.FreeTrial"));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the root view's layout_* attributes are dropped before the
        // View overload wraps it.
        View content = getLayoutInflater().inflate(layoutResID, null);
        setContentView(content);
    }

    @Override
    public void setContentView(View content) {
        // Layouts that bring their own toolbar are used as they are; others are nested in
        // activity_base's base_content. Either way R.id.toolbar must exist afterwards, since
        // toolbar is dereferenced right after the lookup.
        if (content.findViewById(R.id.toolbar) == null) {
            ViewGroup base = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
            ((ViewGroup) base.findViewById(R.id.base_content)).addView(content);
            content = base;
        }
        super.setContentView(content);
        this.toolbar = findViewById(R.id.toolbar);
        this.logoImage = toolbar.findViewById(R.id.logo_image);
        this.actionLayout = toolbar.findViewById(R.id.action_layout);
        this.actionTitle = toolbar.findViewById(R.id.action_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        loadLogo();
    }

    protected void loadLogo() {
        try {
            if (logoImage != null && AppConfig.clientInfo != null && !TextUtils.isEmpty(AppConfig.clientInfo.getLogo_path())) {
                // Kept in a field because Picasso holds targets only weakly; a local target could
                // be collected before the image arrives.
                logoTarget = new RoundedBitmapTarget(this);
                com.squareup.picasso.Picasso.with(this).load(AppConfig.clientInfo.getLogo_path()).into(logoTarget);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", BaseActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, released in onPause, so force-update broadcasts arrive
        // only while the screen is in the foreground.
        extraDetailsReceiver = new ExtraDetailsReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(extraDetailsReceiver, new IntentFilter("force_update_broadcast"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // once for the screen: each answer adds the screen's way into the stream
        checkLiveStreaming();
    }

    /**
     * The config's live-streaming integration (stored by Utility.storeEcomm): its status URL is asked, and
     * LiveStreamingConfigSubscriber keeps the answer and shows this screen's way into the stream.
     */
    protected void checkLiveStreaming() {
        try {
            // Skipped on LiveStreamingActivity itself. A missing or empty details string makes
            // JSONObject throw, and that exception, like a missing url, is silently ignored so the
            // screen opens normally.
            if (prefs.getBoolean("livestreaming", false) && !(this instanceof LiveStreamingActivity)) {
                JSONObject settings = new JSONObject(prefs.getString("livestreamingextra_details", ""));
                // The request runs on the io scheduler and its result is delivered on the main
                // thread.
                new GetRequest(settings.getString("url")).fetch()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new LiveStreamingConfigSubscriber(this, settings));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Any exception here is swallowed so onPause always completes.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(extraDetailsReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Released before super.onDestroy; if the receiver was never registered, the
            // IllegalArgumentException is swallowed.
            unregisterReceiver(freeTrialReceiver);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    public void sendMessage(int what, Bundle data) {
        // Passes this screen's main-thread messenger to the inherited sendMessageTo.
        sendMessageTo(what, data, messenger);
    }

    public void setTitleSpanned(Spanned title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setActionBarTitle(String title) {
        // A null title becomes an empty one; without a support action bar nothing changes.
        setTitleSpanned(new SpannedString(title == null ? "" : title));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The force-update dialog: the positive button opens the store, the negative one leaves the app.
     */
    public void showAlertDialog(String message) {
        // Both buttons get null listeners; DialogShowListener receives the dialog once it is
        // showing, and back presses or outside taps cannot dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok_btn), null)
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        dialog.show();
    }

    public void showConfirmDialog(String message, boolean cancelable, SuccessCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(getString(R.string.ok_btn), new LogoutDialogClickListener(this, callback));
        // The cancel button exists only for cancelable dialogs, so a non-cancelable one closes
        // only through the OK button.
        if (cancelable) {
            builder.setNegativeButton(getString(android.R.string.cancel), new DialogDismissListener(this));
        }
        builder.show();
    }

    public ArrayList<ShoppingCartItem> getCartItems() {
        return SessionCache.getInstance(this).getCartItems();
    }

    public void saveStringPreference(String key, String value) {
        // Null or empty keys are ignored; a null value removes the key, as SharedPreferences
        // defines for putString.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public void onSessionStateChanged(boolean loggedIn) {
    }

    public void onNetworkStateChanged(boolean connected) {
    }

    /**
     * The live-streaming config changed: the screen shows or hides its live-streaming entry.
     */
    public void updateLiveStreamingState() {
        // Calls the disabled hook whatever the new state, so the base class treats both cases the
        // same.
        onLiveStreamingDisabled();
    }

    protected void onLiveStreamingDisabled() {
    }

    public void refreshDrawer() {
    }

    public void refreshMoreFragment() {
    }

    public void openSearchOrScanner() {
        startActivity(new Intent(this, SearchProductNewActivity.class));
    }

    /**
     * Finishes the screen when its broadcast arrives (search screens close on "category_broadcast").
     */
    public class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
