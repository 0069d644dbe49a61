/*
 * Runs the live shopping screen from a status URL kept as JSON in preferences. onResume fetches
 * that status once and then polls it every 30 seconds; each poll may refetch the status or load
 * newly listed products, deduplicated by id, into the list shared with the carousel adapter. Buy
 * now is a two-step exchange over this activity's Messenger, reply 31 then reply 16, which ends in
 * checkout or guest login. StreamPlayer adapts a VideoView to the player-state callbacks that the
 * listener expects. The fields isPlaying, product, products and waitDialog are shared between
 * these paths.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.network.GetRequest;
import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;
import ecommerce.plobalapps.shopify.products.loader.ProductsByIdLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.ConnectivityChecker;

/**
 * The live shopping stream: the stream's status comes from the URL of the config's livestreaming integration
 * (saved as "livestreamingextra_details"); a scheduled stream shows a countdown, a live one plays its video with
 * the products of its arrangement in a carousel below (buy now, message 31 then 16), an ended one keeps the
 * products until the live sale ends.
 */
public class LiveStreamingActivity extends BaseActivity {

    // player
    StreamPlayer player;
    View playerView;
    View videoContainer;
    /**
     * The URI most recently handed to the player by playStream.
     */
    Uri loopingSource;
    /**
     * Set by playStream before the video is ready; applyInventory and stopPlayback act on it.
     */
    boolean isPlaying;
    boolean paused;
    boolean streamStarted;
    long streamStartTime;
    /**
     * Set elsewhere while the stream is live; onDestroy sends the stop event only when it is true.
     */
    boolean isLive;

    // the stream
    String liveEventId;
    String liveEventName;

    // products
    ViewPager2 productPager;
    /**
     * The same list object that ProductListAdapter reads, so products added here are the
     * carousel's items.
     */
    List<ProductModel> products = new ArrayList<>();
    ProductListAdapter productAdapter;
    /**
     * The product that trackEvent reports and whose selected variant sets the checkout amount.
     */
    ProductModel product;
    VariantHelper variantHelper = new VariantHelper();

    // countdown digits: days, hours, minutes, seconds
    TextView salePriceText;
    TextView originalPriceText;
    TextView discountText;
    TextView dateText;
    TextView addressText;
    TextView detailText;
    TextView shippingText;
    TextView footerText;
    TextView liveSubtitleText;
    TextView timerText;

    View liveStatusText;
    View statusText;
    View streamStatusText;
    View streamProgress;
    View loadingProgress;
    View errorLayout;
    View contentLayout;
    View summaryLayout;
    View waitlistLayout;
    View variantContainer;
    View toggleButton;
    View closeButton;

    /**
     * Shared by the waitlist request and the buy-now exchange; each path dismisses it when its
     * reply arrives.
     */
    ProgressDialog waitDialog;
    ConnectivityChecker appInfoProvider;
    /**
     * Holds the pending product loads so that onDestroy can dispose of all of them at once.
     */
    CompositeDisposable cartManager = new CompositeDisposable();

    /**
     * Its handler is created in onCreate on the main thread, so replies to sendMessage are handled
     * there.
     */
    private Messenger messenger;
    private CountDownTimer countDownTimer;
    private Timer refreshTimer;
    /**
     * Ids already requested through fetchProduct, so a repeated poll does not load the same
     * product twice.
     */
    private final Set<String> requestedIds = new HashSet<>();
    /**
     * Size of products at the previous fetchProduct call, used to detect that the list was
     * emptied.
     */
    private int knownProducts;

    /**
     * Binds every view and wires the player, carousel and click handlers. Any exception during
     * setup is reported through ErrorReportTask instead of crashing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming);
        try {
            messenger = new Messenger(new MessageHandler());
            appInfoProvider = ConnectivityChecker.getInstance(getApplicationContext());
            waitDialog = new ProgressDialog(this);
            setTitleSpanned(Html.fromHtml(getString(R.string.live_streaming)));

            contentLayout = findViewById(R.id.live_content_layout);
            playerView = findViewById(R.id.live_player_view);
            videoContainer = findViewById(R.id.live_video_container);
            variantContainer = findViewById(R.id.live_variant_container);
            liveStatusText = findViewById(R.id.live_status_text);
            statusText = findViewById(R.id.live_state_text);
            liveSubtitleText = (TextView) findViewById(R.id.live_subtitle_text);
            loadingProgress = findViewById(R.id.live_loading_progress);
            closeButton = findViewById(R.id.live_close_button);
            productPager = (ViewPager2) findViewById(R.id.live_product_pager);
            toggleButton = findViewById(R.id.live_toggle_button);
            streamProgress = findViewById(R.id.live_stream_progress);
            errorLayout = findViewById(R.id.live_error_layout);
            streamStatusText = findViewById(R.id.live_stream_status_text);
            timerText = (TextView) findViewById(R.id.live_timer_text);
            summaryLayout = findViewById(R.id.live_summary_layout);
            waitlistLayout = findViewById(R.id.live_waitlist_layout);
            // The eight countdown digit views, two per unit, go into these fields in days, hours,
            // minutes, seconds order.
            salePriceText = (TextView) findViewById(R.id.live_days_1);
            originalPriceText = (TextView) findViewById(R.id.live_days_2);
            discountText = (TextView) findViewById(R.id.live_hours_1);
            dateText = (TextView) findViewById(R.id.live_hours_2);
            addressText = (TextView) findViewById(R.id.live_minutes_1);
            detailText = (TextView) findViewById(R.id.live_minutes_2);
            shippingText = (TextView) findViewById(R.id.live_seconds_1);
            footerText = (TextView) findViewById(R.id.live_seconds_2);

            // The player view is cast to BetterVideoPlayer, and its first child is the VideoView
            // that StreamPlayer drives directly.
            player = new StreamPlayer((VideoView) ((BetterVideoPlayer) playerView).getChildAt(0));
            player.addListener(new LiveStreamPlayerListener(this));

            int margin = getResources().getDimensionPixelOffset(R.dimen.default_half_padding);
            // Keeps one page on each side laid out, so neighbouring products are ready while
            // swiping and can be drawn by the transformer.
            productPager.setOffscreenPageLimit(1);
            productPager.setPageTransformer(new ParallaxPageTransformer(this, margin, margin * 2));

            contentLayout.setOnTouchListener(new LiveStreamingPanelToggle(this, this));
            toggleButton.setOnClickListener(new LiveStreamingShowPanelListener(this));
            closeButton.setOnClickListener(new BackClickListener(this));
            findViewById(R.id.live_back_button).setOnClickListener(new BackClickListener(this));
            errorLayout.setOnClickListener(new LiveStreamingClickListener(this));
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * The status is loaded on every resume, not only on create. Offline, the error layout shows
     * the no-internet text and no request is made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (appInfoProvider.isOnline()) {
            checkStreamHooks();
        } else {
            streamProgress.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            timerText.setText(getString(R.string.internet_unavailble));
        }
        // The first poll runs 30 seconds after resume and then every 30 seconds, on the Timer's
        // own background thread. onPause cancels it, and a new Timer is made on each resume.
        refreshTimer = new Timer();
        refreshTimer.schedule(new LiveStreamingTimerTask(this), 30000L, 30000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // The countdown is cancelled but the reference is kept, so the next startSaleCountdown
        // takes its replacement branch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // the stream is loaded again on resume
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // isLive is cleared after the stop event so that the event is reported once.
        if (isLive) {
            trackEvent("Live Streaming Stop");
            isLive = false;
        }
        if (player != null) {
            player.release();
        }
        // Disposing stops every pending product load, so no ProductListObserver runs after the
        // activity is gone.
        cartManager.dispose();
        super.onDestroy();
    }

    /**
     * Asks the live-streaming integration for the stream's status; LiveStreamStatusSubscriber shows it.
     */
    void checkStreamHooks() {
        // An empty URL, either missing from preferences or not valid JSON, is shown as an ended
        // stream with no request made.
        String url = getStreamUrl();
        if (TextUtils.isEmpty(url)) {
            streamProgress.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            timerText.setText(getString(R.string.live_streaming_ended));
            return;
        }
        streamProgress.setVisibility(View.VISIBLE);
        // The GET runs on the io scheduler, and its result is delivered on the main thread because
        // the subscriber touches views.
        new GetRequest(url).fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveStreamStatusSubscriber(this));
    }

    /**
     * The status URL of the config's livestreaming integration.
     */
    private String getStreamUrl() {
        try {
            // A missing preference yields "", which fails to parse and is caught, so every failure
            // path returns an empty string.
            JSONObject settings = new JSONObject(prefs.getString("livestreamingextra_details", ""));
            return settings.optString("url", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Polls the stream's status while its products show (LiveStreamingTimerTask, ProductListObserver).
     */
    void sendLogoutMessage() {
        // Unlike checkStreamHooks, this shows no progress or error views and does nothing at all
        // when no URL is configured.
        String url = getStreamUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new GetRequest(url).fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveStreamUrlObserver(this));
    }

    /**
     * A polled status: products added to the stream's arrangement are fetched; a stream that is no longer
     * in progress is shown again from its status.
     */
    void applyInventory(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response without the livestreaming object is ignored, and the current view stays
            // as it is.
            if (!jsonObject.has("livestreaming")) {
                return;
            }
            jsonObject = jsonObject.getJSONObject("livestreaming");
            String status = jsonObject.optString("status", "");
            // Only a stream that is playing is re-checked: for example, status "ended" while
            // isPlaying reloads the whole status through checkStreamHooks and skips the
            // arrangement.
            if (isPlaying && !status.equalsIgnoreCase("in_progress")) {
                checkStreamHooks();
                return;
            }
            if (jsonObject.has("arrangement")) {
                JSONArray arrangement = jsonObject.getJSONArray("arrangement");
                // Each poll walks the whole arrangement; fetchProduct skips ids already requested,
                // so only newly added products are loaded.
                for (int i = 0; i < arrangement.length(); i++) {
                    String id = arrangement.getJSONObject(i).optString("id", "");
                    if (!TextUtils.isEmpty(id)) {
                        fetchProduct(id);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Loads a product of the stream's arrangement (once); ProductListObserver adds it to the carousel.
     */
    void fetchProduct(String id) {
        // the status subscriber empties the list when the stream is not live: its products load again
        if (products.size() < knownProducts) {
            requestedIds.clear();
        }
        // When the list has shrunk since the last call, the clear above lets every id load again.
        // For example, knownProducts 3 and products emptied to 0 clears the set.
        knownProducts = products.size();
        // Set.add returns false for an id already present, which makes a duplicate request a
        // no-op.
        if (!requestedIds.add(id)) {
            return;
        }
        // Each id is loaded by its own request, registered in cartManager so that it can be
        // disposed with the activity.
        ProductsByIdLoader loader = new ProductsByIdLoader(SDKUtility.graphClient(), getApplicationContext(), getString(R.string.source_screen_home), true);
        cartManager.add(loader.fetchProducts(id).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProductListObserver(this)));
    }

    /**
     * An empty URL is ignored. Otherwise the loading spinner is shown, preparing reports buffering
     * to the listener, and isPlaying becomes true before the video is actually ready.
     */
    void playStream(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadingProgress.setVisibility(View.VISIBLE);
        loopingSource = Uri.parse(url);
        player.prepare(loopingSource);
        player.setPlayWhenReady(true);
        isPlaying = true;
    }

    void stopPlayback() {
        if (player != null && isPlaying) {
            player.stop();
        }
        // The view is hidden even when nothing was playing.
        playerView.setVisibility(View.GONE);
    }

    /**
     * Counts down to the stream's start (seconds, GMT); the countdown ends by loading the status again.
     */
    void startSaleCountdown(String startTime) {
        // startTime must be a decimal count of epoch seconds; a non-numeric value throws
        // NumberFormatException to the caller.
        long start = Long.parseLong(startTime);
        // The epoch milliseconds do not depend on the time zone, so dividing by 1000 gives the
        // current epoch seconds.
        long now = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
        // Example: a start 90 seconds away gives 90000 ms, ticking each second. A start already
        // past gives a negative value, and CountDownTimer then finishes as soon as it is started.
        long millis = (start - now) * 1000;
        // The first countdown uses one timer class. Every later one cancels the previous timer and
        // uses the other class, including after onPause has cancelled it.
        if (countDownTimer == null) {
            countDownTimer = new LiveStreamCountdownTimer(this, millis, 1000);
        } else {
            countDownTimer.cancel();
            countDownTimer = new LiveStreamCountdownTimerAlt(this, millis, 1000);
        }
        countDownTimer.start();
    }

    /**
     * Reports a stream event (start, stop, waitlist) to the live-streaming integration.
     */
    void trackEvent(String event) {
        try {
            String url = getStreamUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Android's JSONObject.put drops a key whose value is null, so id or name is left out
            // when it is unset.
            JSONObject data = new JSONObject();
            data.put("event", event);
            data.put("id", liveEventId);
            data.put("name", liveEventName);
            if (product != null) {
                data.put("product_id", product.getProduct_id());
            }
            // Only the waitlist event blocks the screen with a non-cancelable dialog, and its
            // observer receives the reply. Other events are posted without any UI.
            if (event.equals("Added To Waitlist")) {
                waitDialog.setMessage(getString(R.string.please_wait));
                waitDialog.setCancelable(false);
                waitDialog.show();
                new JsonPostRequest(url, data, new JSONObject()).getObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LiveStreamingObserver(this));
            } else {
                new JsonPostRequest(url, data, new JSONObject()).getObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LiveStreamingSubscriber(this));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Requests are sent with this activity's Messenger, so their replies come back to
     * MessageHandler.
     */
    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendMessageTo(what, bundle, messenger);
    }

    /**
     * Dispatches replies by code: 31 is the buy-now validation and 16 the checkout-type answer;
     * any other code goes to the default Handler.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 31:
                    handleValidateResult(msg);
                    break;
                case 16:
                    handleCheckoutResult(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Buy now: the product was validated; ask for the checkout type.
     */
    private void handleValidateResult(Message msg) {
        try {
            Bundle data = msg.getData();
            // Both the request status and the cartValid value "true" are needed to continue. The
            // wait dialog stays up until reply 16 arrives.
            if (data.getBoolean("REQUEST_STATUS") && "true".equalsIgnoreCase(data.getString(getString(R.string.cartValid)))) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", getString(R.string.get_view_type));
                sendMessage(16, bundle);
            } else {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // On failure the dialog is closed, and the server's message, if any, is shown as a
                // toast.
                if (data.containsKey(getString(R.string.message))) {
                    showToast(data.getString(getString(R.string.message)));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Buy now: opens the checkout, or the guest login first.
     */
    private void handleCheckoutResult(Message msg) {
        try {
            // The dialog is closed first so that it does not stay up on either the error path or
            // the checkout path.
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            Bundle data = msg.getData();
            // A failed request offers a retry through LiveStreamRetryListener, or a close that
            // simply dismisses the dialog.
            if (!data.getBoolean("REQUEST_STATUS")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.customer_account_detail_fail)).setCancelable(false)
                        .setPositiveButton(getString(R.string.tryagain), new LiveStreamRetryListener(this))
                        .setNegativeButton(getString(R.string.btn_close), null).show();
                return;
            }
            // The amount is the selected variant's price, or 0 when there is no current product or
            // it has no variants.
            float amount = 0F;
            if (product != null) {
                Variant variant = variantHelper.findVariant(product, product.selectedVariantId);
                if (variant != null) {
                    amount = variant.getPrice();
                }
            }
            Intent intent;
            // A logged-in user goes straight to checkout; otherwise guest login opens with flags
            // marking it as part of placing an order.
            if (data.getBoolean(getString(R.string.is_user_loged_in))) {
                intent = new Intent(this, OnePageCheckoutActivity.class);
            } else {
                intent = new Intent(this, GuestLoginActivity.class);
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login", true);
            }
            intent.putExtra("payment_amount", amount);
            intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Variant lookups of the products on the stream.
     */
    static class VariantHelper {

        /**
         * A missing id, a null id or a null list all give 0, so the caller falls back to the first
         * variant. For example, an unknown id returns index 0.
         */
        int findVariantIndex(ProductModel product, String variantId) {
            ArrayList<Variant> variants = product.getVariantList();
            for (int i = 0; variants != null && i < variants.size(); i++) {
                if (variants.get(i).getVariants_Id().equals(variantId)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Returns null only for a null or empty variant list; otherwise it returns the matching
         * variant or the first one.
         */
        Variant findVariant(ProductModel product, String variantId) {
            ArrayList<Variant> variants = product.getVariantList();
            if (variants == null || variants.isEmpty()) {
                return null;
            }
            return variants.get(findVariantIndex(product, variantId));
        }
    }

    /**
     * Plays the stream in the player view's VideoView and reports the playback states of the
     * Player.EventListener API to its listener.
     */
    static class StreamPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
        private final VideoView videoView;
        /**
         * Only one listener is kept: a second addListener call replaces the first.
         */
        private Player.EventListener listener;
        private Uri source;
        /**
         * Passed with every state change, as onPlayerStateChanged expects.
         */
        private boolean playWhenReady;

        StreamPlayer(VideoView videoView) {
            this.videoView = videoView;
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
        }

        void addListener(Player.EventListener listener) {
            this.listener = listener;
        }

        /**
         * Reports buffering right away; ready comes later from onPrepared.
         */
        void prepare(Uri source) {
            this.source = source;
            videoView.setVideoURI(source);
            notifyState(Player.STATE_BUFFERING);
        }

        /**
         * Prepares the last source again; after release the source is null, so this does nothing.
         */
        void retry() {
            if (source != null) {
                prepare(source);
            }
        }

        void setPlayWhenReady(boolean playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (playWhenReady) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }

        void stop() {
            videoView.stopPlayback();
        }

        /**
         * Clearing the source makes any later retry a no-op.
         */
        void release() {
            videoView.stopPlayback();
            source = null;
        }

        private void notifyState(int state) {
            if (listener != null) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            notifyState(Player.STATE_READY);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            notifyState(Player.STATE_ENDED);
        }

        /**
         * The MediaPlayer error codes are wrapped in a message for the listener. Returning true
         * marks the error handled, so VideoView shows no error dialog and no completion callback
         * follows.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                listener.onPlayerError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
            }
            return true;
        }

        /**
         * Buffering start and end are mapped to buffering and ready states. Returning false leaves
         * every info event unhandled.
         */
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                notifyState(Player.STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                notifyState(Player.STATE_READY);
            }
            return false;
        }
    }

    /**
     * Swipes over a view: up shows the product carousel, down hides it.
     */
    class SwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        SwipeTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Consuming the down event makes onTouch return true for it, so the view keeps
                // receiving the gesture and a fling can be detected.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    // A fling counts when it moves more than 100 px vertically, faster than 100
                    // px/s, and more vertically than horizontally. For example, y 500 to 300 with
                    // x moving 40 gives diffY -200, a swipe up.
                    float diffY = e2.getY() - e1.getY();
                    if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100 && Math.abs(diffY) > Math.abs(e2.getX() - e1.getX())) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        /**
         * Both hooks do nothing here; subclasses override them to act on the swipe.
         */
        public void onSwipeDown() {
        }

        public void onSwipeUp() {
        }
    }

    /**
     * The product carousel under the stream: image, title, price, options and buy now.
     */
    class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
        final LiveStreamingActivity activity;
        private final List<ProductModel> items;

        // the list just fetched: the carousel shows every product of the stream
        ProductListAdapter(ArrayList<ProductModel> fetched) {
            this.activity = LiveStreamingActivity.this;
            // The adapter reads the activity's own products list rather than a copy, so the
            // carousel shows whatever that list holds.
            this.items = activity.products;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_stream_product, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            // The order matters: options are reset first, then the variant is chosen from them,
            // and image, price and button then use that selected variant.
            ProductModel product = items.get(position);
            holder.itemView.setOnTouchListener(new LiveStreamingViewSwitcher(this, activity));
            bindOptions(product, holder.imageView, holder.titleView, holder.optionsLayout, true, holder.priceView, holder.subtitleView);
            selectVariantFromOptions(product);
            loadVariantImage(product, holder.imageView);
            bindStockAndPrice(product, holder.titleView, holder.priceView, holder.subtitleView);
            // The buy-now listener gets the position, the holder and the product, so it can act on
            // this page.
            holder.addButton.setText(product.isOutOfStock() ? activity.getString(R.string.sold_out) : activity.getString(R.string.buy_now));
            holder.addButton.setOnClickListener(new LiveStreamingAddToCartListener(this, position, holder, product));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * One row of values per option; the selected values are highlighted. With init, the options start
         * from the product's first variant.
         */
        void bindOptions(ProductModel product, ImageView imageView, TextView titleView, LinearLayout container, boolean init, TextView priceView, TextView subtitleView) {
            // Rows are rebuilt from scratch on every call, since views are recycled between
            // products.
            container.removeAllViews();
            ArrayList<ProductOptions> options = product.getOptionList();
            if (options == null) {
                return;
            }
            // Selections reset on init or when their count no longer matches the options. For
            // example, a first variant titled "Red / M" with three options gives "Red", "M", "".
            if (init || product.selected_option_list == null || product.selected_option_list.length != options.size()) {
                product.selected_option_list = new String[options.size()];
                String[] values = firstVariantValues(product);
                for (int i = 0; i < options.size(); i++) {
                    product.selected_option_list[i] = i < values.length ? values[i].trim() : "";
                }
            }
            for (int i = 0; i < options.size(); i++) {
                ArrayList<String> values = options.get(i).getValues();
                // An option with fewer than two values gets no row, although its value is still
                // recorded in selected_option_list.
                if (values == null || values.size() < 2) {
                    continue;
                }
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (String value : values) {
                    TextView valueView = new TextView(activity);
                    valueView.setText(value);
                    valueView.setTag(value);
                    valueView.setPadding(12, 4, 12, 4);
                    // The selected value is drawn black and the others grey. Each value's listener
                    // carries the option index i to know which selection to change.
                    valueView.setTextColor(value.equals(product.selected_option_list[i]) ? Color.BLACK : Color.GRAY);
                    valueView.setOnClickListener(new LiveStreamOptionClickListener(this, i, product, imageView, titleView, container, priceView, subtitleView));
                    row.addView(valueView);
                }
                container.addView(row);
            }
        }

        private String[] firstVariantValues(ProductModel product) {
            ArrayList<Variant> variants = product.getVariantList();
            if (variants == null || variants.isEmpty() || variants.get(0).getTitle() == null) {
                return new String[0];
            }
            // Variant titles are read as option values joined by " / "; a missing title gives no
            // values at all.
            return variants.get(0).getTitle().split(" / ");
        }

        /**
         * Picks the variant of the selected values: -1 when every option has a value (selectedVariantId is
         * set), else the index of the first option without one.
         */
        int selectVariantFromOptions(ProductModel product) {
            ArrayList<Variant> variants = product.getVariantList();
            // With no selections, the first variant is chosen.
            if (product.selected_option_list == null || product.selected_option_list.length == 0) {
                if (variants != null && !variants.isEmpty()) {
                    product.selectedVariantId = variants.get(0).getVariants_Id();
                }
                return -1;
            }
            for (int i = 0; i < product.selected_option_list.length; i++) {
                // The first option still empty is returned so the caller knows which option needs
                // a value.
                if (TextUtils.isEmpty(product.selected_option_list[i])) {
                    return i;
                }
            }
            // For example, "Red" and "M" join to "Red / M" and match the variant with that exact
            // title. With no match it returns 0 and selectedVariantId keeps its old value.
            String title = TextUtils.join(" / ", product.selected_option_list);
            for (int i = 0; variants != null && i < variants.size(); i++) {
                if (title.equals(variants.get(i).getTitle())) {
                    product.selectedVariantId = variants.get(i).getVariants_Id();
                    return -1;
                }
            }
            return 0;
        }

        /**
         * Image choice goes in order: first image of the selected variant, then the product's main
         * image, then the first of its image list, then the placeholder.
         */
        void loadVariantImage(ProductModel product, ImageView imageView) {
            String src = null;
            Variant variant = activity.variantHelper.findVariant(product, product.selectedVariantId);
            if (variant != null && variant.getImageInfoArrayList() != null && !variant.getImageInfoArrayList().isEmpty()) {
                src = variant.getImageInfoArrayList().get(0).getSrc();
            }
            if (!TextUtils.isEmpty(src)) {
                com.squareup.picasso.Picasso.with(activity).load(src).into(imageView, new LiveStreamImageErrorCallback(this, imageView));
                return;
            }
            ImageInfo imageInfo = product.getImageInfo();
            if (imageInfo == null && product.getImageInfoList() != null && !product.getImageInfoList().isEmpty()) {
                imageInfo = product.getImageInfoList().get(0);
            }
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                com.squareup.picasso.Picasso.with(activity).load(imageInfo.getSrc()).into(imageView, new LiveStreamImageFallbackCallback(this, imageView));
            } else {
                imageView.setBackgroundColor(activity.getResources().getColor(R.color.image_background_gray));
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }

        void bindStockAndPrice(ProductModel product, TextView titleView, TextView priceView, TextView subtitleView) {
            titleView.setText(product.getTitle());
            // Uses the same fallback as the checkout amount, so the shown price and the charged
            // price come from one variant.
            Variant variant = activity.variantHelper.findVariant(product, product.selectedVariantId);
            if (variant == null) {
                priceView.setText("");
                subtitleView.setText("");
                return;
            }
            priceView.setText(activity.themeHelper.formatPrice(String.valueOf(variant.getPrice())));
            // Sold out takes precedence. Otherwise a higher original price is shown: price 20 with
            // original 25 shows 25, while equal prices leave the subtitle blank.
            if (product.isOutOfStock()) {
                subtitleView.setText(activity.getString(R.string.sold_out));
            } else if (variant.getOriginal_price() > variant.getPrice()) {
                subtitleView.setText(activity.themeHelper.formatPrice(String.valueOf(variant.getOriginal_price())));
            } else {
                subtitleView.setText("");
            }
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding does not search
         * the view tree again.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView titleView;
            final TextView priceView;
            final TextView subtitleView;
            final LinearLayout optionsLayout;
            final TextView addButton;

            ProductViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.live_product_image);
                titleView = (TextView) view.findViewById(R.id.live_product_title);
                priceView = (TextView) view.findViewById(R.id.live_product_price);
                subtitleView = (TextView) view.findViewById(R.id.live_product_subtitle);
                optionsLayout = (LinearLayout) view.findViewById(R.id.live_product_options);
                addButton = (TextView) view.findViewById(R.id.live_add_button);
            }
        }
    }
}
