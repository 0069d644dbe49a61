/*
 * Takes a fetched configuration string, caches its livestreaming section in shared preferences and
 * decides whether a live-sale banner is due. After parsing, the section is saved or removed, and
 * then its status or end time chooses between showing the banner and refreshing the activity's
 * live streaming state. Three activity types handle the banner themselves through
 * updateLiveStreamingState. For all others an overlay is inflated into the content root and placed
 * according to the position key in settings. Every exception inside onNext is swallowed, so a
 * parse or missing-key failure simply stops the handler at that point.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikelau.croperino.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import obvirio.android.app.MainMenuTypeSeven;
import obvirio.android.app.MainMenuTypeThree;

class LiveStreamingConfigSubscriber implements io.reactivex.Observer<String> {
    final BaseActivity activity;
    /**
     * settings is read only for the overlay's position key.
     */
    final JSONObject settings;

    LiveStreamingConfigSubscriber(BaseActivity activity, JSONObject settings) {
        this.activity = activity;
        this.settings = settings;
    }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onNext(String response) {
                    // An empty or null response is ignored entirely.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            SharedPreferences.Editor mEditor = activity.prefs.edit();
                            // The empty-string default means no last-modified value has been
                            // stored yet.
                            String lastModified = activity.prefs.getString(AppConfig.LAST_MODIFIED_KEY, "");


                            if (jsonObject.has("livestreaming")) {
                                JSONObject lsjson = jsonObject.getJSONObject("livestreaming");
                                // With no stored timestamp, the timestamp is saved when present
                                // and the section is cached. Otherwise the section is cached again
                                // only when its last_modified differs, ignoring case, and the
                                // stored timestamp is not changed. In that second case, a section
                                // lacking last_modified makes getString throw, and the catch skips
                                // every later step.
                                if (TextUtils.isEmpty(lastModified)) {
                                    if (lsjson.has("last_modified")) {
                                        mEditor.putString(AppConfig.LAST_MODIFIED_KEY, lsjson.getString("last_modified"));
                                    }
                                    mEditor.putString("livestreaming" + activity.getString(R.string.integrations), lsjson.toString());
                                } else if (!lastModified.equalsIgnoreCase(lsjson.getString("last_modified"))) {
                                    // config changed: save it to shared preference
                                    mEditor.putString("livestreaming" + activity.getString(R.string.integrations), lsjson.toString());
                                }
                                // commit writes synchronously, so the cached section is saved even
                                // if a later step throws and is swallowed.
                                mEditor.commit();

                                //check here is livestreaming duration over?

                                boolean showBanner=false ;

                                // Without a status key none of the banner logic runs, and
                                // updateLiveStreamingState is not called.
                                if (lsjson.has("status")){
                                    String status = lsjson.getString("status");
                                    // A status of in_progress or scheduled, in any letter case,
                                    // shows the banner whatever the end time. Any other status
                                    // falls back to the end-time check.
                                    if (!TextUtils.isEmpty(status) && (status.equalsIgnoreCase("in_progress") || status.equalsIgnoreCase("scheduled"))){
                                        showBanner =true;
                                    }else if (lsjson.has("live_sale_end_time")){
                                        // The GMT calendar does not change the epoch millis, so
                                        // current is plain epoch seconds. For example, 5,000,000
                                        // ms gives 5,000 s; an end time of 6,000 then shows the
                                        // banner and 4,000 does not.
                                        long millis_gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
                                        long current = millis_gmt/1000;
                                        if (lsjson.getLong("live_sale_end_time") > current){
                                            showBanner =true ;
                                        }
                                    }

                                    if (showBanner == true){

                                        // These three activity types get the state refresh instead
                                        // of the inflated overlay.
                                        if (MainMenuTypeThree.class.isInstance(activity) || MainMenuTypeSeven.class.isInstance(activity) || MainActivityContainer.class.isInstance(activity)){
                                            activity.updateLiveStreamingState();
                                        }else {
                                            LayoutInflater inflater = activity.getLayoutInflater();
                                            // The overlay is attached to the first child of the
                                            // window's content view, so it sits inside the
                                            // activity's own root layout.
                                            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
                                            final ViewGroup mContainer = (ViewGroup) parent.getChildAt(0);
                                            // Passing false applies the container's layout params
                                            // without attaching, so the addView below is the only
                                            // attach.
                                            View layout = inflater.inflate(R.layout.live_stream_overlay, mContainer, false);

                                            RelativeLayout livestreamingLayout = layout.findViewById(R.id.reportLayout);
                                            RelativeLayout subLayout = layout.findViewById(R.id.sub_layout);

                                            FloatingActionButton viewNowBtn = layout.findViewById(R.id.viewNow);

                                            livestreamingLayout.setVisibility(View.VISIBLE);
                                            layout.bringToFront();
                                            // The view-now button is hidden, which leaves the
                                            // report layout as the tappable entry point.
                                            viewNowBtn.setVisibility(View.GONE);

                                            // Only bottom-left and bottom-right move the sub
                                            // layout. A missing key or any other value keeps the
                                            // layout's default placement.
                                            if (settings.has("position")) {
                                                String pos = settings.getString("position");
                                                switch (pos) {
                                                    case "bottom-left": {
                                                        subLayout.setGravity(Gravity.START);
                                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subLayout.getLayoutParams();
                                                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                                        subLayout.setLayoutParams(lp);
                                                        break;
                                                    }
                                                    case "bottom-right": {
                                                        subLayout.setGravity(Gravity.END);
                                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subLayout.getLayoutParams();
                                                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                        subLayout.setLayoutParams(lp);
                                                        break;
                                                    }
                                                }
                                            }

                                            // The click handler holds this subscriber so that it
                                            // can reach the activity.
                                            livestreamingLayout.setOnClickListener(new LiveStreamingClickListener2(this));
                                            if (layout != null) {
                                                mContainer.addView(layout);
                                            }
                                        }

                                    }else {
                                        // When no banner is due, the activity refreshes its live
                                        // streaming state instead.
                                        activity.updateLiveStreamingState();
                                    }
                                }
                            } else {
                                // A config with no livestreaming section removes the cached copy
                                // and then refreshes the state.
                                mEditor.remove("livestreaming" + activity.getString(R.string.integrations));
                                activity.updateLiveStreamingState();
                            }

                            // This second commit is the one that saves the removal made in the
                            // branch above.
                            mEditor.commit();

                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }

}
