/*
 * Watches a JSON status string for a live-stream sale and reshapes the LiveStreamingActivity
 * screen to match. onSubscribe hands the Disposable to the activity's cartManager. onNext hides
 * the loaders, reads the livestreaming object, maps its status text to a code and runs one branch
 * per code: deleted, ended, in progress or scheduled. The in-progress branch and the ended branch
 * with an open sale window load the arranged products, and in progress also starts the stream. The
 * activity's paused flag marks that this load has happened, and a change in the stored
 * last_modified value triggers a reload.
 */
package obvirio.android.app.activities;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;

/**
 * Implements Observer directly rather than extending DisposableObserver, so disposal goes through
 * the Disposable received in onSubscribe.
 */
class LiveStreamStatusSubscriber implements io.reactivex.Observer<String> {

    final LiveStreamingActivity activity;

    LiveStreamStatusSubscriber(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // The Disposable is kept only in the activity's cartManager, so that is the one place this
        // subscription can be disposed.
        activity.cartManager.add(d);
    }

    @Override
    public void onNext(String result) {
        // Loaders are hidden and the timer is shown before parsing, so these changes happen even
        // for an empty or malformed result.
        activity.loadingProgress.setVisibility(View.GONE);
        activity.streamProgress.setVisibility(View.GONE);
        activity.timerText.setVisibility(View.VISIBLE);
        activity.waitlistLayout.setVisibility(View.GONE);
        try {
            // A null or empty result leaves the screen as set above and does nothing else.
            if (!TextUtils.isEmpty(result)) {
                // The editor is created up front but commits only in the ended and in-progress
                // branches, where last_modified may have been written.
                SharedPreferences.Editor edit = activity.prefs.edit();
                JSONObject jsonObject = new JSONObject(result);
                // A payload without a livestreaming object is ignored; otherwise jsonObject is
                // narrowed to that inner object for every read below.
                if (jsonObject.has("livestreaming")) {
                    jsonObject = jsonObject.getJSONObject("livestreaming");
                    if (!TextUtils.isEmpty(result)) {
                        // id and name are set on the activity only when present, so earlier values
                        // survive a payload that omits them.
                        if (jsonObject.has("id")) {
                            activity.liveEventId = jsonObject.getString("id");
                        }
                        if (jsonObject.has("name")) {
                            activity.liveEventName = jsonObject.getString("name");
                        }
                        if (jsonObject.has("status")) {
                            String status = jsonObject.getString("status");
                            // 0 ended, 1 scheduled, 2 in progress, 3 deleted
                            int current_status_code = -1;
                            switch (status) {
                                case "ended":
                                    current_status_code = 0;
                                    break;
                                case "scheduled":
                                    current_status_code = 1;
                                    break;
                                case "in_progress":
                                    current_status_code = 2;
                                    break;
                                case "deleted":
                                    current_status_code = 3;
                                    break;
                            }
                            // Every case ends in a break, including each branch of case 0, so no
                            // case falls through into the next.
                            switch (current_status_code) {
                                // Deleted: shows the error layout with the cancel text in
                                // timerText and stops the player if it was running.
                                case 3:
                                    activity.videoContainer.setVisibility(View.VISIBLE);
                                    activity.setTitleSpanned(Html.fromHtml(activity.getString(R.string.live_streaming)));
                                    activity.summaryLayout.setVisibility(View.GONE);
                                    activity.errorLayout.setVisibility(View.VISIBLE);
                                    activity.streamStatusText.setVisibility(View.GONE);
                                    activity.timerText.setVisibility(View.VISIBLE);
                                    activity.timerText.setText(activity.getString(R.string.live_streaming_cancel));
                                    // The player is stopped only while isPlaying is true, and the
                                    // flag is then cleared, so repeated deleted updates stop it
                                    // once.
                                    if (activity.isPlaying) {
                                        activity.player.stop();
                                        activity.trackEvent("Live Streaming Stop");
                                    }
                                    activity.isPlaying = false;
                                    break;
                                // Ended: the screen depends on whether live_sale_end_time, in
                                // epoch seconds, is still later than now.
                                case 0:
                                    if (jsonObject.has("live_sale_end_time")) {
                                        Calendar calendarEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                        // getTimeInMillis does not depend on the calendar's zone,
                                        // so GMT has no effect here; 1,700,000,123,456 ms becomes
                                        // 1,700,000,123 s by integer division.
                                        long currentTimeInSec = (calendarEnd.getTimeInMillis() / 1000);
                                        long end_time_sec = jsonObject.getLong("live_sale_end_time");
                                        // Example: end 1000 with now 900 keeps the product pager
                                        // up for the sale after the stream; end 900 with now 900
                                        // takes the else branch and clears the products.
                                        if (end_time_sec > currentTimeInSec) {
                                            activity.variantContainer.setVisibility(View.GONE);
                                            activity.contentLayout.setVisibility(View.VISIBLE);
                                            activity.errorLayout.setVisibility(View.GONE);
                                            activity.liveSubtitleText.setVisibility(View.VISIBLE);
                                            activity.liveSubtitleText.setText(activity.getString(R.string.live_streaming_ended));
                                            activity.liveStatusText.setVisibility(View.GONE);
                                            activity.productPager.setVisibility(View.VISIBLE);
                                            activity.videoContainer.setVisibility(View.GONE);

                                            // The value stored under AppConfig.selectedLanguage is
                                            // compared with last_modified, ignoring case. An empty
                                            // stored value skips this reload. Only a non-empty,
                                            // different value is overwritten and committed before
                                            // the products are fetched.
                                            String prevLanguage = activity.prefs.getString(AppConfig.selectedLanguage, "");
                                            if (!TextUtils.isEmpty(prevLanguage) && !prevLanguage.equalsIgnoreCase(jsonObject.getString("last_modified"))) {
                                                edit.putString(AppConfig.selectedLanguage, jsonObject.getString("last_modified"));
                                                edit.commit();
                                                // getJSONArray throws if arrangement is missing,
                                                // which drops to the outer catch and hides the
                                                // loaders.
                                                JSONArray products = jsonObject.getJSONArray("arrangement");
                                                for (int i = 0; i < products.length(); i++) {
                                                    JSONObject object = products.getJSONObject(i);
                                                    if (object.has("id")) {
                                                        String id = object.getString("id");
                                                        if (!TextUtils.isEmpty(id)) {
                                                            // Each non-empty id is fetched on its own call, and
                                                            // only while isOnline reports true; ids seen offline
                                                            // are skipped, not queued.
                                                            if (activity.appConfigManager.isOnline()) {
                                                                activity.fetchProduct(id);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // paused false means this state has not loaded its
                                            // products yet; it is set true before fetching, so
                                            // only the first such update loads them.
                                            if (!(activity.paused)) {
                                                activity.paused = true;
                                                JSONArray products = jsonObject.getJSONArray("arrangement");
                                                for (int i = 0; i < products.length(); i++) {
                                                    JSONObject object = products.getJSONObject(i);
                                                    if (object.has("id")) {
                                                        String id = object.getString("id");
                                                        if (!TextUtils.isEmpty(id)) {
                                                            if (activity.appConfigManager.isOnline()) {
                                                                activity.fetchProduct(id);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Here the player is released, not just stopped, and
                                            // its view is hidden; isPlaying is cleared either way.
                                            if (activity.isPlaying) {
                                                activity.player.release();
                                                activity.playerView.setVisibility(View.GONE);
                                                activity.trackEvent("Live Streaming Stop");
                                            }
                                            activity.isPlaying = false;
                                            break;
                                        } else {
                                            // Sale window over: playback stops, paused resets so a
                                            // later live or open-sale update reloads products, and
                                            // the product list is emptied.
                                            activity.stopPlayback();
                                            activity.paused = false;
                                            activity.liveStatusText.setVisibility(View.GONE);
                                            activity.variantContainer.setVisibility(View.GONE);
                                            activity.videoContainer.setVisibility(View.VISIBLE);
                                            activity.errorLayout.setVisibility(View.VISIBLE);
                                            activity.summaryLayout.setVisibility(View.GONE);
                                            activity.timerText.setText(activity.getString(R.string.live_streaming_ended));
                                            activity.productPager.setVisibility(View.GONE);
                                            activity.streamStatusText.setVisibility(View.GONE);
                                            // The list is cleared only when it is non-empty, and
                                            // the adapter is notified only if it exists.
                                            if (activity.products.size() > 0) {
                                                activity.products.clear();
                                                if (activity.productAdapter != null)
                                                    activity.productAdapter.notifyDataSetChanged();
                                            }
                                            activity.setTitleSpanned(Html.fromHtml(activity.getString(R.string.live_streaming)));
                                            edit.commit();
                                            if (activity.isPlaying) {
                                                activity.player.release();
                                                activity.playerView.setVisibility(View.GONE);
                                                activity.trackEvent("Live Streaming Stop");
                                            }
                                            activity.isPlaying = false;
                                            break;
                                        }
                                    } else {
                                        // Without live_sale_end_time the screen is handled the
                                        // same as an expired sale window.
                                        activity.stopPlayback();
                                        activity.paused = false;
                                        activity.liveStatusText.setVisibility(View.GONE);
                                        activity.variantContainer.setVisibility(View.GONE);
                                        activity.videoContainer.setVisibility(View.VISIBLE);
                                        activity.errorLayout.setVisibility(View.VISIBLE);
                                        activity.summaryLayout.setVisibility(View.GONE);
                                        activity.timerText.setText(activity.getString(R.string.live_streaming_ended));
                                        activity.productPager.setVisibility(View.GONE);
                                        activity.streamStatusText.setVisibility(View.GONE);
                                        activity.videoContainer.setVisibility(View.VISIBLE);
                                        if (activity.products.size() > 0) {
                                            activity.products.clear();
                                            if (activity.productAdapter != null)
                                                activity.productAdapter.notifyDataSetChanged();
                                        }
                                        activity.setTitleSpanned(Html.fromHtml(activity.getString(R.string.live_streaming)));
                                        edit.commit();
                                        if (activity.isPlaying) {
                                            activity.player.release();
                                            activity.playerView.setVisibility(View.GONE);
                                            activity.trackEvent("Live Streaming Stop");
                                        }
                                        activity.isPlaying = false;
                                        break;
                                    }
                                // In progress: content is shown, and the stream and products load
                                // either on a last_modified change or the first time paused is
                                // false.
                                case 2:
                                    // Any failure in this branch, such as a missing arrangement
                                    // array, is swallowed by this inner catch, so the outer catch
                                    // never runs for it and the views already set stay.
                                    try {
                                        activity.contentLayout.setVisibility(View.VISIBLE);
                                        activity.errorLayout.setVisibility(View.GONE);
                                        activity.statusText.setVisibility(View.VISIBLE);
                                        activity.videoContainer.setVisibility(View.GONE);
                                        String prevLanguage = activity.prefs.getString(AppConfig.selectedLanguage, "");
                                        if (!TextUtils.isEmpty(prevLanguage) && !prevLanguage.equalsIgnoreCase(jsonObject.getString("last_modified"))) {

                                            edit.putString(AppConfig.selectedLanguage, jsonObject.getString("last_modified"));
                                            edit.commit();

                                            if (jsonObject.has("video_url")) {
                                                String video_url = jsonObject.getString("video_url");
                                                // The arrangement fetches below still run when
                                                // video_url is absent; only playStream is skipped.
                                                activity.playStream(video_url);
                                            }
                                            JSONArray products = jsonObject.getJSONArray("arrangement");
                                            for (int i = 0; i < products.length(); i++) {
                                                JSONObject object = products.getJSONObject(i);
                                                if (object.has("id")) {
                                                    String id = object.getString("id");
                                                    if (!TextUtils.isEmpty(id)) {
                                                        if (activity.appConfigManager.isOnline()) {
                                                            activity.fetchProduct(id);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (!(activity.paused)) {
                                            activity.paused = true;
                                            if (jsonObject.has("video_url")) {
                                                String video_url = jsonObject.getString("video_url");
                                                activity.playStream(video_url);
                                            }
                                            JSONArray products = jsonObject.getJSONArray("arrangement");
                                            for (int i = 0; i < products.length(); i++) {
                                                JSONObject object = products.getJSONObject(i);
                                                if (object.has("id")) {
                                                    String id = object.getString("id");
                                                    if (!TextUtils.isEmpty(id)) {
                                                        if (activity.appConfigManager.isOnline()) {
                                                            activity.fetchProduct(id);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The product pager gets the opposite visibility of
                                        // toggleButton.
                                        if (activity.toggleButton.getVisibility() == View.VISIBLE) {
                                            activity.productPager.setVisibility(View.GONE);
                                        } else {
                                            activity.productPager.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception exception) {
                                        //ignore this exception
                                    }
                                    break;
                                // Scheduled: paused resets so the products reload once the stream
                                // is reported in progress.
                                case 1:
                                    activity.videoContainer.setVisibility(View.VISIBLE);
                                    activity.liveSubtitleText.setVisibility(View.GONE);
                                    activity.paused = false;
                                    activity.setTitleSpanned(Html.fromHtml(activity.getString(R.string.live_streaming)));
                                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                    long currentTimeInSec = (calendar.getTimeInMillis() / 1000);
                                    // Example: start_time 1000 with now 900 shows the countdown
                                    // and summary and empties the product list; a start_time
                                    // already passed, or none, shows the progress message below.
                                    if (jsonObject.has("start_time") && currentTimeInSec < jsonObject.getInt("start_time")) {
                                        activity.streamStatusText.setVisibility(View.VISIBLE);
                                        activity.errorLayout.setVisibility(View.VISIBLE);
                                        activity.startSaleCountdown(jsonObject.getString("start_time"));
                                        activity.timerText.setVisibility(View.GONE);
                                        activity.summaryLayout.setVisibility(View.VISIBLE);
                                        activity.productPager.setVisibility(View.GONE);
                                        activity.streamProgress.setVisibility(View.GONE);
                                        if (activity.products.size() > 0) {
                                            activity.products.clear();
                                            if (activity.productAdapter != null)
                                                activity.productAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    // Start time passed or missing: the error layout shows the
                                    // progress message until a later update changes the status.
                                    activity.videoContainer.setVisibility(View.VISIBLE);
                                    activity.setTitleSpanned(Html.fromHtml(activity.getString(R.string.live_streaming)));
                                    activity.summaryLayout.setVisibility(View.GONE);
                                    activity.errorLayout.setVisibility(View.VISIBLE);
                                    activity.streamStatusText.setVisibility(View.GONE);
                                    activity.timerText.setText(activity.getString(R.string.live_streaming_progress_message));
                                    break;
                            }
                        }
                    }
                }

            }
        } catch (Exception exception) {
            // Parse or cast failures only print the trace and hide both loaders; views already
            // changed during this call stay as they are.
            exception.printStackTrace();
            activity.streamProgress.setVisibility(View.GONE);
            activity.loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Stream errors only hide the loaders; the last screen state stays.
     */
    @Override
    public void onError(Throwable e) {
        activity.streamProgress.setVisibility(View.GONE);
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        // Completion also only hides the loaders, leaving the last state shown.
        activity.streamProgress.setVisibility(View.GONE);
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
