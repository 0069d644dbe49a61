/*
 * Builds the More screen from stored preferences, the feature_details argument and replies from
 * the hosting activity. Cached page and policy lists are drawn first. sendToActivity then asks the
 * activity for fresh ones, with this fragment's Messenger as the reply address, and MoreHandler
 * applies each reply by its what code on the main thread. A fresh list fills an empty section at
 * once; when its size differs from what is shown, it is parked in SessionCache and the updates
 * button is revealed.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.LanguageModel;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.MainActivityContainer;

/**
 * The "More" tab: the features hidden from the main menu, the shop's pages (request 11) and policies
 * (request 38), currency (60) and language choice, share, rate, contact us and logout (23; 24 leaves a preview).
 */
public class MorePageFragment extends MoreMenuFragment {

    /**
     * Hidden-feature rows go in first, and the feature's own links are appended after them.
     */
    ViewGroup topContainer;
    /**
     * Stays in its layout state until a fresh page or policy list differs in size from what is
     * shown.
     */
    View infoButton;
    /**
     * Row sections; populateInfoPages and showInfoReply choose one by the caller string.
     */
    ViewGroup pagesContainer;
    ViewGroup policiesContainer;
    TextView currencyText;
    TextView languageText;
    ProgressDialog progressDialog;
    /**
     * These start empty, so with nothing stored the choice rows stay hidden and the dialogs list
     * no items.
     */
    List<CurrencyModel> currencies = new ArrayList<>();
    List<LanguageModel> languages = new ArrayList<>();
    /**
     * Indexes into currencies and languages; they start at 0 and stay there when nothing matches,
     * so the first entry is shown and checked.
     */
    int selectedCurrencyIndex;
    int selectedLanguageIndex;
    /**
     * Takes the client's name in onCreateView when that is non-empty; otherwise it stays empty.
     */
    String shareAppUrl = "";
    /**
     * Picks the logout row's label and dialog buttons, and keeps the row visible after a logout
     * reply.
     */
    boolean isPreviewApp;
    PlobalFunctions themeHelper;
    PlobalFunctions helper;
    /**
     * Reply address sent with every request; because it wraps MoreHandler, replies arrive in its
     * handleMessage.
     */
    private Messenger messenger;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it lives as long as the
     * view.
     */
    private CartBadgeReceiver2 badgeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_page, container, false);
        themeHelper = PlobalFunctions.getInstance(activity.getApplicationContext());
        helper = themeHelper;
        messenger = new Messenger(new MoreHandler());
        progressDialog = new ProgressDialog(activity);
        topContainer = view.findViewById(R.id.more_top_container);
        infoButton = view.findViewById(R.id.more_updates);
        pagesContainer = view.findViewById(R.id.more_pages);
        policiesContainer = view.findViewById(R.id.more_policies);
        currencyText = view.findViewById(R.id.more_currency);
        languageText = view.findViewById(R.id.more_language);
        infoButton.setOnClickListener(new MorePolicyUpdatesClickListener(this));
        currencyText.setOnClickListener(new SelectionClickListener(this));
        languageText.setOnClickListener(new MoreListClickListener(this));
        view.findViewById(R.id.more_share).setOnClickListener(new ShareAppClickListener(this));
        view.findViewById(R.id.more_rate).setOnClickListener(new RateUsClickListener(this));
        View contactView = view.findViewById(R.id.more_contact);
        contactView.setOnClickListener(new ContactClickListener(this));
        // Shown unless the showContactUs preference is false; a missing preference counts as
        // shown.
        contactView.setVisibility(getBooleanPreference(getString(R.string.tag_showContactUs), true) ? View.VISIBLE : View.GONE);
        View logoutView = view.findViewById(R.id.more_logout);
        // This resolves to the private inner LogoutClickListener, which shadows the package-level
        // class of the same name.
        logoutView.setOnClickListener(new LogoutClickListener());
        isPreviewApp = AppConfig.clientInfo != null && AppConfig.clientInfo.is_preview_app();
        // Preview apps always show the row, relabelled as exit preview. Otherwise it shows only
        // for a logged-in user, and for a guest it is left as the layout sets it.
        if (isPreviewApp) {
            ((TextView) logoutView).setText(R.string.more_exit_preview);
            logoutView.setVisibility(View.VISIBLE);
        } else if (Utility.getInstance(activity).IsUserLoggedIn()) {
            logoutView.setVisibility(View.VISIBLE);
        }
        if (AppConfig.clientInfo != null && !TextUtils.isEmpty(AppConfig.clientInfo.getName())) {
            shareAppUrl = AppConfig.clientInfo.getName();
        }
        // The order matters: showHiddenFeatures clears topContainer before adding, while showLinks
        // only appends, so the links end up below.
        showHiddenFeatures();
        showLinks();
        showChoices();
        badgeReceiver = new CartBadgeReceiver2(this);
        LocalBroadcastManager.getInstance(activity).registerReceiver(badgeReceiver, new IntentFilter("pull_notifications_update_broadcast"));
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(badgeReceiver);
    }

    /**
     * Draws the cached page and policy lists from preferences, then requests fresh lists 11 and
     * 38, whose replies reach MoreHandler.
     */
    @Override
    public void loadData() {
        // Before onCreateView sets the messenger and containers there is nothing to draw into, so
        // the call does nothing.
        if (messenger == null || pagesContainer == null) {
            return;
        }
        try {
            String pages = readStringPreference("PAGE_RESPONSE", "");
            if (!TextUtils.isEmpty(pages)) {
                populateInfoPages(new JSONArray(pages), getString(R.string.caller_info));
            }
            String policies = readStringPreference("POLICIES_RESPONSE", "");
            if (!TextUtils.isEmpty(policies)) {
                populateInfoPages(new JSONArray(policies), getString(R.string.caller_more));
            }
        } catch (Exception e) {
            // A parse failure is reported and skips the remaining cached list, but the fresh
            // requests below are still sent.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
        }
        sendToActivity(11, new Bundle());
        sendToActivity(38, new Bundle());
    }

    String readStringPreference(String key, String defaultValue) {
        return getPreference(key, defaultValue);
    }

    /**
     * Only a BaseActivity host receives the request; any other host drops it. A null bundle is
     * replaced by an empty one.
     */
    void sendToActivity(int what, Bundle data) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).sendMessageTo(what, data == null ? new Bundle() : data, messenger);
        }
    }

    void sendToContainer(int what, Bundle data) {
        sendToActivity(what, data);
    }

    /**
     * Pages (caller_info) or policies (caller_more), one row each; a row opens the page in MainActivityContainer
     * or, for an external link, in a custom tab (MoreItemClickListener).
     */
    void populateInfoPages(JSONArray items, String caller) throws Exception {
        // Any caller other than caller_info, with case ignored, fills the policies section.
        ViewGroup target = caller.equalsIgnoreCase(getString(R.string.caller_info)) ? pagesContainer : policiesContainer;
        // Cleared first, so each call replaces the section rather than adding to it.
        target.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        String shopUrl = Utility.getInstance(activity).getShop_url();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!item.has("url") && item.has("handle")) {
                item.put("url", "https://" + shopUrl + "/pages/" + item.getString("handle"));
            }
            if (!item.has("url")) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_more_row, target, false);
            TextView titleView = row.findViewById(R.id.title);
            titleView.setText(item.optString("title"));
            // Only rows whose link_type equals the external_webview string get the customtabview
            // tag; other rows have none.
            if (getString(R.string.external_webview).equals(item.optString("link_type"))) {
                row.setTag(getString(R.string.customtabview));
            }
            row.setOnClickListener(new MoreItemClickListener(this, item, caller, titleView));
            target.addView(row);
        }
    }

    /**
     * The features hidden from the main menu (hide_in_mainmenu_v2) head the page; each row is tagged with its
     * feature id (CartBadgeReceiver2 puts the notifications count on "31").
     */
    private void showHiddenFeatures() {
        try {
            // Cleared before the early return, so an empty preference leaves no hidden-feature
            // rows.
            topContainer.removeAllViews();
            String hideJson = readStringPreference("hide_in_mainmenu_v2", "");
            if (TextUtils.isEmpty(hideJson)) {
                return;
            }
            JSONArray ids = new JSONObject(hideJson).optJSONArray("app_feature_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                // Details come from the app config; entries without a feature_id are skipped.
                JSONObject feature = themeHelper.getFeatureDetails(ids.getString(i));
                if (!feature.has("feature_id")) {
                    continue;
                }
                String featureId = feature.getString("feature_id");
                // The More feature itself is never listed on its own page.
                if (featureId.equals(getString(R.string.config_shop_more))) {
                    continue;
                }
                View row = LayoutInflater.from(activity).inflate(R.layout.item_more_row, topContainer, false);
                ((TextView) row.findViewById(R.id.title)).setText(feature.optString("feature_name"));
                // Drops a row whose feature_id is already the tag of an added row, so two ids
                // resolving to the same feature give one row.
                for (int j = 0; j < topContainer.getChildCount(); j++) {
                    if (featureId.equals(topContainer.getChildAt(j).getTag())) {
                        row = null;
                        break;
                    }
                }
                if (row == null) {
                    continue;
                }
                row.setTag(featureId);
                row.setOnClickListener(new HiddenFeatureClickListener(feature));
                topContainer.addView(row);
            }
        } catch (Exception e) {
            // One failing entry ends the loop, and the rows added before it stay.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * The links of the More feature itself (elements_json "links": title, url, link_type), under the hidden features.
     */
    private void showLinks() {
        try {
            Bundle args = getArguments();
            // Without feature_details no link rows are added; a missing elements_json or links
            // array likewise adds none.
            if (args == null || TextUtils.isEmpty(args.getString("feature_details"))) {
                return;
            }
            JSONObject elements = new JSONObject(args.getString("feature_details")).optJSONObject("elements_json");
            JSONArray links = elements == null ? null : elements.optJSONArray("links");
            for (int i = 0; links != null && i < links.length(); i++) {
                JSONObject link = links.getJSONObject(i);
                View row = LayoutInflater.from(activity).inflate(R.layout.item_more_row, topContainer, false);
                ((TextView) row.findViewById(R.id.title)).setText(link.optString("title"));
                row.setOnClickListener(new LinkClickListener(this, link));
                topContainer.addView(row);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * The store's currencies (settings.currency.multi_currency, kept as tag_multi_currency_list when enabled) and the
     * app config's languages; each row shows when there is a choice.
     */
    private void showChoices() {
        try {
            JSONObject app = themeHelper.getAppJson();
            Gson gson = new Gson();
            String currencyList = readStringPreference(getString(R.string.tag_multi_currency_list), "");
            // Currencies load only when multi-currency is enabled and a list is stored; otherwise
            // the list keeps its earlier contents, which are empty at first.
            if (getBooleanPreference(getString(R.string.tag_multi_currency), false) && !TextUtils.isEmpty(currencyList)) {
                currencies = new ArrayList<>(Arrays.asList(gson.fromJson(currencyList, CurrencyModel[].class)));
            }
            if (app.has("languages")) {
                languages = new ArrayList<>(Arrays.asList(gson.fromJson(app.getJSONArray("languages").toString(), LanguageModel[].class)));
            }
            // Matched by currency code with case ignored; if several match, the last one wins, and
            // no match leaves the index unchanged. A null clientInfo skips the loop.
            CurrencyModel selected = AppConfig.clientInfo != null ? AppConfig.clientInfo.getSelectedCurrency() : null;
            for (int i = 0; selected != null && i < currencies.size(); i++) {
                if (currencies.get(i).getCurrency_code().equalsIgnoreCase(selected.getCurrency_code())) {
                    selectedCurrencyIndex = i;
                }
            }
            // Languages are matched the same way, by country code against selected_language.
            String languageCode = readStringPreference("selected_language", "");
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).getCountry_code().equalsIgnoreCase(languageCode)) {
                    selectedLanguageIndex = i;
                }
            }
            // For example, USD and EUR with EUR selected show the more_currency label, a colon, a
            // space and EUR.
            if (currencies.size() > 1) {
                currencyText.setText(getString(R.string.more_currency) + ": " + currencies.get(selectedCurrencyIndex).getCurrency_code());
                currencyText.setVisibility(View.VISIBLE);
            }
            if (languages.size() > 1) {
                languageText.setText(getString(R.string.more_language) + ": " + languages.get(selectedLanguageIndex).getName());
                languageText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Lists the codes in list order with selectedIndex checked; a pick goes to
     * CurrencyOptionClickListener and cancel goes to DismissDialogListener5.
     */
    void showCurrencyDialog(int selectedIndex) {
        String[] labels = new String[currencies.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = currencies.get(i).getCurrency_code();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.more_currency)
                .setSingleChoiceItems(labels, selectedIndex, new CurrencyOptionClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener5(this))
                .show();
    }

    /**
     * Lists the names in list order; a pick applies at once through LanguageOptionClickListener.
     */
    void showLanguageDialog(int selectedIndex) {
        String[] labels = new String[languages.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = languages.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.more_language)
                .setSingleChoiceItems(labels, selectedIndex, new LanguageOptionClickListener())
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener5(this))
                .show();
    }

    /**
     * These wrappers only fix the two strings sent to trackEvent: sendGAEvent logs the given
     * feature with the screens action, and the rest log the More feature with a fixed or given
     * action.
     */
    void sendGAEvent(String featureName) {
        trackEvent(featureName, getString(R.string.tag_analytics_screens));
    }

    void sendGoogleAnalyticsWithScreenName(String screenName) {
        trackEvent(getString(R.string.tag_analytics_more), screenName);
    }

    void trackAndFlushEvents() {
        trackEvent(getString(R.string.tag_analytics_more), getString(R.string.more_rate_us));
    }

    void trackFeatureAnalytics(String action) {
        trackEvent(getString(R.string.tag_analytics_more), action);
    }

    void trackMoreAction() {
        trackEvent(getString(R.string.tag_analytics_more), getString(R.string.more_share_app));
    }

    public void trackMoreScreen() {
        trackEvent(getString(R.string.tag_analytics_more), getString(R.string.tag_analytics_screens));
    }

    /**
     * Sends a JSON of feature name and action, plus a one-entry map holding the platform macro, to
     * the analytics helper; any failure is reported and never reaches the caller.
     */
    private void trackEvent(String featureName, String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), featureName);
            jsonObject.put(getString(R.string.tag_analytics_action), action);
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.trackAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * A failed status or an empty TAG body leaves the screen unchanged.
     */
    private void showInfoReply(Message msg, String caller) throws Exception {
        Bundle data = msg.getData();
        if (!data.getBoolean("REQUEST_STATUS") || TextUtils.isEmpty(data.getString("TAG"))) {
            return;
        }
        JSONArray items = new JSONArray(data.getString("TAG"));
        boolean pages = caller.equalsIgnoreCase(getString(R.string.caller_info));
        ViewGroup target = pages ? pagesContainer : policiesContainer;
        // If the section is empty, the reply is drawn now. If the count matches what is shown, the
        // reply is ignored even when its content differs. If the count differs, the reply is kept
        // in SessionCache and the updates button is shown; for example, 4 rows shown and 5 in the
        // reply parks the 5.
        if (target.getChildCount() == 0) {
            populateInfoPages(items, caller);
        } else if (target.getChildCount() != items.length()) {
            if (pages) {
                SessionCache.pendingJsonItems = items;
            } else {
                SessionCache.pendingJsonList = items;
            }
            infoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built on the main thread in onCreateView, so replies sent to the messenger run here on that
     * thread, switched on what.
     */
    @SuppressLint("HandlerLeak")
    private class MoreHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are dropped, since getString
            // would fail then.
            if (!isAdded()) {
                return;
            }
            try {
                switch (msg.what) {
                    case 11:
                        showInfoReply(msg, getString(R.string.caller_info));
                        break;
                    case 38:
                        showInfoReply(msg, getString(R.string.caller_more));
                        break;
                    case 60:
                        progressDialog.dismiss();
                        if (msg.getData().getBoolean("REQUEST_STATUS")) {
                            // Takes the position from the reply, keeping the current index when it
                            // is absent, then stores the reply's currency as the client's.
                            selectedCurrencyIndex = msg.getData().getInt(getString(R.string.tag_position), selectedCurrencyIndex);
                            AppConfig.clientInfo.setSelectedCurrency((CurrencyModel) msg.getData().getParcelable("ID"));
                            currencyText.setText(getString(R.string.more_currency) + ": " + currencies.get(selectedCurrencyIndex).getCurrency_code());
                        } else {
                            showToast(getString(R.string.check_internet));
                        }
                        break;
                    case 23:
                        progressDialog.dismiss();
                        // getView is null once the view is gone; preview apps keep the row because
                        // it is their exit-preview action.
                        View logoutView = getView() == null ? null : getView().findViewById(R.id.more_logout);
                        if (logoutView != null && !isPreviewApp) {
                            logoutView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Confirm dialog: preview apps get LogoutConfirmListener for yes and DismissDialogListener5
     * for cancel, and other apps get ContinueDialogListener and CancelDialogListener.
     */
    private class LogoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(R.string.dialog_logout_message);
            if (isPreviewApp) {
                builder.setPositiveButton(R.string.yes, new LogoutConfirmListener(MorePageFragment.this))
                        .setNegativeButton(android.R.string.cancel, new DismissDialogListener5(MorePageFragment.this));
            } else {
                builder.setPositiveButton(R.string.yes, new ContinueDialogListener(MorePageFragment.this))
                        .setNegativeButton(android.R.string.cancel, new CancelDialogListener(MorePageFragment.this));
            }
            builder.show();
        }
    }

    /**
     * Stores the picked language's country code and updates the row at once; no request goes to
     * the activity.
     */
    private class LanguageOptionClickListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            selectedLanguageIndex = which;
            saveStringPreference("selected_language", languages.get(which).getCountry_code());
            languageText.setText(getString(R.string.more_language) + ": " + languages.get(which).getName());
            dialog.dismiss();
        }
    }

    /**
     * Opens the feature in MainActivityContainer, passing its details with a container_id chosen
     * from its feature_id.
     */
    private class HiddenFeatureClickListener implements View.OnClickListener {
        final JSONObject feature;

        HiddenFeatureClickListener(JSONObject feature) {
            this.feature = feature;
        }

        @Override
        public void onClick(View v) {
            try {
                String featureId = feature.getString("feature_id");
                // A copy is made via toString, so adding container_id leaves the stored feature
                // object untouched.
                JSONObject details = new JSONObject(feature.toString());
                // Profile, cart and home map to ids 5, 2 and 8, and categories, gallery and
                // wishlist map to named containers; any other feature uses its own id.
                if (getString(R.string.config_shop_profile).equalsIgnoreCase(featureId)) {
                    details.put("container_id", "5");
                } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(featureId)) {
                    details.put("container_id", "2");
                } else if (getString(R.string.config_shop_categories).equalsIgnoreCase(featureId)) {
                    details.put("container_id", "CONTAINER_CATEGORY");
                } else if (getString(R.string.config_shop_home).equalsIgnoreCase(featureId)) {
                    details.put("container_id", "8");
                } else if (getString(R.string.config_shop_image_gallery).equalsIgnoreCase(featureId)) {
                    details.put("container_id", "CONTAINER_IMAGES_GRID");
                } else if (getString(R.string.config_shop_fav).equalsIgnoreCase(featureId)) {
                    details.put("container_id", "CONTAINER_WISHLIST");
                } else {
                    details.put("container_id", featureId);
                }
                Intent intent = new Intent(activity, MainActivityContainer.class);
                intent.putExtra("feature_details", details.toString());
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_SECRET", MorePageFragment.class.getSimpleName()).execute();
            }
        }
    }
}
