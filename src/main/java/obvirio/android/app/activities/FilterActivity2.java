/*
 * Runs a two-pane filter picker: the left list shows filter groups and the right list shows the
 * values of one group, with a search box for long value lists. Filters come from the launching
 * intent, where a cloned snapshot is also kept. Otherwise, once the service binds, they are
 * requested with message code 33 and the reply on MessageHandler rebuilds both adapters. Selection
 * state lives on the shared FilterModel and FilterValueModel objects (required flag, enabled flag,
 * selected count, selected-values list), which both adapters read when binding rows. Apply returns
 * the filter list as the result, and back compares it against the snapshot before leaving.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;
import privaza.android.baselib.network.ConnectivityChecker;

public class FilterActivity2 extends BaseActivity {

    /**
     * ShopBridge singleton; here it only supplies the app-info JSON sent with the filter request.
     */
    private ShopBridge appConfig;
    /**
     * Live filter list that both adapters index into by position; null until loadFromIntent or
     * handleFilterResponse fills it.
     */
    ArrayList<FilterModel> filters;
    private CategoryModel categoryModel;
    /**
     * Index of the filter group whose values fill the right pane; FilterModelAdapter highlights
     * this row, and handleFilterResponse falls back to index 0 when it is past the end of a new
     * list.
     */
    int selectedPosition = 0;
    private ListView filterListView;
    /**
     * Ids read from preferences; a filter in this list neither has its values recomputed nor
     * constrains other filters in updateEnabledValues. Stays null until onServiceBound calls
     * loadExcludedFilters.
     */
    private ArrayList<String> excludedFilterIds;

    private LinearLayout bottomBar;
    private TextView clearButton;
    private TextView applyButton;

    private TextView emptyView;
    private RelativeLayout mainLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout loadingIndicatorLayout;

    ListView valueListView;
    /**
     * Shows one filter group at a time and is replaced by a new instance whenever the list of
     * filters is reloaded.
     */
    FilterValueAdapter valueAdapter;
    FilterModelAdapter modelAdapter;
    SearchView searchView;
    private View searchContainer;

    /**
     * Both listeners receive this activity at field initialisation; onCreate attaches them to the
     * clear and apply buttons.
     */
    View.OnClickListener clearListener = new FilterRefreshClickListener(this);
    View.OnClickListener applyListener = new FilterClickListener2(this);

    /**
     * Reply-to messenger wrapping MessageHandler; sendMessage passes it with every request so the
     * service's answer comes back to handleFilterResponse.
     */
    private Messenger messenger5;

    // copy of the filters as received, used to detect changes
    private ArrayList<FilterModel> originalFilters;


    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same change check and discard dialog as
        // handleBack.
        handleBack();

    }

    /**
     * Resets every filter to its unselected state: count 0, each value not required and enabled
     * again, selected-values list emptied. Both adapters then redraw, so both must already exist.
     * Otherwise the exception is caught and passed to ErrorReportTask. The value adapter's
     * displayValues keeps its current order, because only the flags change.
     */
    final void clearSelections() {
        try {
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    FilterModel model = filters.get(i);
                    model.setValues_selected_count(0);
                    if (model.getValues() != null) {
                        for (int j = 0; j < model.getValues().size(); j++) {
                            FilterValueModel valueModel = model.getValues().get(j);
                            valueModel.setRequired(false);
                            valueModel.setIs_enabled(true);
                        }
                        // The selected-values list is emptied only for filters whose values list
                        // is non-null. The count above is reset in either case.
                        model.getSelectedValues().clear();
                    }
                }
            }

            modelAdapter.notifyDataSetChanged();
            valueAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * True as soon as one filter has a non-zero selected count; a null or empty list gives false.
     */
    private boolean hasAnySelected(ArrayList<FilterModel> filterList) {
        if (filterList != null) {
            for (FilterModel model : filterList) {
                if (model.getValues_selected_count() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_filter_new);

        filterListView = findViewById(R.id.filter_list_new);

        valueListView = findViewById(R.id.filter_value);
        clearButton = findViewById(R.id.bottom_bar_clear);
        clearButton.setOnClickListener(clearListener);

        applyButton = findViewById(R.id.bottom_bar_apply);

        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.search_view);
        searchContainer = findViewById(R.id.search_container);

        loadingIndicatorLayout = findViewById(R.id.pb_details);
        mainLayout = findViewById(R.id.filter_main_linear_layout);
        bottomBar = findViewById(R.id.bottom_bar);

        applyButton.setOnClickListener(applyListener);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setOnClickListener(new FilterClickListener(this));

        messenger5 = new Messenger(new MessageHandler());
        appConfig = ShopBridge.getInstance();
        // Must run after the views are bound, because refreshListVisibility touches emptyView,
        // mainLayout, bottomBar and filterListView.
        loadFromIntent(getIntent());
        try {
            // Only the first group's values are shown at start, which matches selectedPosition's
            // initial value of 0.
            if (filters != null && filters.size() > 0) {

                FilterModel filterModel = filters.get(0);
                valueAdapter = new FilterValueAdapter(filterModel);
                valueListView.setAdapter(valueAdapter);

            }

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                    FilterActivity2.class.getSimpleName()).execute();
        }

        filterListView.setOnItemClickListener(new FilterItemClickListener(this));
        valueListView.setOnItemClickListener(new FilterListItemClickListener(this));
        searchView.setOnQueryTextListener(new FilterSearchQueryListener(this));
        // Tints and resizes the SearchView's built-in icons after the listeners are attached.
        styleSearchIcons();
    }

    private void styleSearchIcons() {
        // The "android:id/..." names resolve the framework's own child views inside SearchView, so
        // this styling relies on those internal close and magnifier ImageViews being present.
        int searchImgId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView searchClose = (ImageView) searchView.findViewById(searchImgId);
        searchClose.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon));
        searchClose.getLayoutParams().width = (int) getResources().getDimension(R.dimen.search_icon);
        searchClose.getLayoutParams().height = (int) getResources().getDimension(R.dimen.search_icon);

        int searchSearchId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = (ImageView) searchView.findViewById(searchSearchId);
        searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon));
        searchIcon.getLayoutParams().width = (int) getResources().getDimension(R.dimen.search_mag_icon);
        searchIcon.getLayoutParams().height = (int) getResources().getDimension(R.dimen.search_mag_icon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items of menu_filter_next are handled here, so every selection goes to the base
        // class.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Sends a screen-view analytics event on every resume, including each return to this
        // screen.
        trackScreenView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // toolbar is inherited from BaseActivity; its navigation button gets a listener that holds
        // this activity.
        toolbar.setNavigationOnClickListener(new FilterSubmitClickListener(this));
    }

    /**
     * If the intent already supplied filters, only the loading overlay is hidden. Otherwise the
     * filters are requested from the service and the overlay stays up until handleFilterResponse
     * hides it. The title and excluded ids are loaded in both cases, so updateEnabledValues can
     * only work after this callback has run.
     */
    @Override
    protected void onServiceBound(ComponentName className, IBinder service) {

        if (filters != null && filters.size() != 0) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            Bundle data = new Bundle();
            data.putString("app_details", appConfig.getAppInfoJson(this).toString());
            if (categoryModel != null) {
                data.putParcelable(getString(R.string.categorymodel), categoryModel);
            }
            // Code 33 is the only case MessageHandler handles, so this request's reply reaches
            // handleFilterResponse.
            sendMessage(33, data);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        setTitleSpanned(Html.fromHtml(getString(R.string.filter_activity_title)));
        loadExcludedFilters();
    }

    /**
     * Parses the preference value as a JSON array of strings, e.g. ["a","b"] gives [a, b]. An
     * empty value leaves an empty list. A parse error is swallowed, keeping whatever was added
     * before it.
     */
    private void loadExcludedFilters() {
        try {

            excludedFilterIds = new ArrayList<>();
            String filters_excluded = prefs.getString(getString(R.string.dynamic_filters_exclude), "");

            if (!TextUtils.isEmpty(filters_excluded)) {
                JSONArray arr = new JSONArray(filters_excluded);
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        excludedFilterIds.add(arr.getString(i));
                    }
                }
            }
        } catch (Exception e) {
            //Handled
        }

    }

    /**
     * Built in onCreate without an explicit Looper, so it is bound to the main thread and replies
     * are handled there, where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    handleFilterResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Acts only on a successful reply whose TAG matches the list key, ignoring case, and then
     * replaces filters wholesale. originalFilters is not set here, so for service-loaded lists
     * hasChanges treats any selection as a change.
     */
    private void handleFilterResponse(Message msg) {
        try {
            CrashReporter.recordError("FltPg-_handleFilterResponse");
            Bundle data = msg.getData();
            if (data.getBoolean("REQUEST_STATUS")) {
                String tag = data.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.list))) {
                    filters = data.getParcelableArrayList(getString(R.string.list));
                    if (filters != null && filters.size() > 0) {

                        FilterModel filterModel = filters.get(0);
                        // Keeps the currently chosen group when it still exists; e.g.
                        // selectedPosition 3 with only 2 filters shows filter 0 instead.
                        FilterModel selectedModel = filters.size() > selectedPosition ? filters.get(selectedPosition) : filterModel;
                        valueAdapter = new FilterValueAdapter(selectedModel);
                        valueListView.setAdapter(valueAdapter);
                    }
                }
            }
            // Runs even when the request failed, so a still-null list shows the empty view; both
            // loading overlays are hidden either way.
            refreshListVisibility();
            loadingLayout.setVisibility(View.GONE);
            loadingIndicatorLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    @Override
    public void sendMessage(int what, Bundle data) {
        sendMessageTo(what, data, messenger5);
    }

    /**
     * Does nothing unless the intent carries the list extra. Each received FilterModel is cloned
     * into originalFilters, and that snapshot is what hasChanges and hasSelection compare against.
     */
    private void loadFromIntent(Intent intent) {

        try {
            if (intent != null && intent.hasExtra(getString(R.string.list))) {
                filters = intent.getParcelableArrayListExtra(getString(R.string.list));
                // May be null; onServiceBound only adds it to the request bundle when present.
                categoryModel = intent.getParcelableExtra(getString(R.string.categorymodel));
                originalFilters = new ArrayList<>();
                for (FilterModel model : filters) {
                    FilterModel copy = (FilterModel) model.clone();
                    originalFilters.add(copy);
                }
                refreshListVisibility();

            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * Null or empty filters show the empty view and hide the main content and bottom bar.
     * Otherwise a fresh FilterModelAdapter is set, so the left list always reflects the current
     * filters reference.
     */
    private void refreshListVisibility() {
        if (filters == null || filters.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            modelAdapter = new FilterModelAdapter();
            filterListView.setAdapter(modelAdapter);
        }
    }

    /**
     * Reads the outer filters list directly, so it is only created once that list is non-empty.
     * getItem and getItemId carry no data, so rows are identified by position alone.
     */
    public class FilterModelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ModelViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_filter_new, null);
                holder = new ModelViewHolder();

                holder.countView = (TextView) convertView.findViewById(R.id.listitem_counts);
                holder.nameView = (TextView) convertView.findViewById(R.id.listitem_name);

                convertView.setTag(holder);
            } else {
                holder = (ModelViewHolder) convertView.getTag();
            }
            FilterModel model = filters.get(position);
            int count = model.getValues_selected_count();
            if (count > 0) {
                holder.countView.setText(String.valueOf(count));
                holder.countView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so names line up whether or
                // not a count is shown.
                holder.countView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(model.getName())) {
                holder.nameView.setText(Html.fromHtml(model.getName()));
            } else {
                holder.nameView.setText("");
            }

            int selectedColor = getResources().getColor(R.color.gray_icon);

            // Compares against the activity's selectedPosition; the value adapter has its own
            // field of the same name, hence the qualified FilterActivity2.this.
            if (FilterActivity2.this.selectedPosition == position) {
                convertView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.nameView.setTypeface(Typeface.DEFAULT);
                convertView.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
            }
            return convertView;
        }

        private class ModelViewHolder {
            TextView countView;
            TextView nameView;
        }

        /**
         * Rebinds one row in place instead of redrawing the whole list. The child index is the
         * adapter position minus the first visible position, e.g. position 5 with row 3 first on
         * screen uses child 2. For an off-screen row getChildAt returns null, so getView inflates
         * a detached view and the screen stays unchanged.
         */
        final void refreshItem(int position) {
            try {
                int visibleposition = filterListView.getFirstVisiblePosition();
                View v = filterListView.getChildAt(position - visibleposition);
                filterListView.getAdapter().getView(position, v, filterListView);
            } catch (Exception e) {
                new ErrorReportTask(FilterActivity2.this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                        FilterModelAdapter.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Shows the values of one FilterModel. displayValues is a searched and reordered copy of
     * model.getValues(), while the flags it shows live on the shared value objects. A type of
     * "single" switches rows from checkboxes to radio icons.
     */
    public class FilterValueAdapter extends BaseAdapter {
        final FilterActivity2 activity = FilterActivity2.this;

        ArrayList<FilterValueModel> displayValues;
        FilterModel model;
        /**
         * In single mode getView stores the getPosition() of the required value as rows bind; this
         * is the value's own position field, not an index in displayValues, and -1 means none has
         * been bound yet.
         */
        int selectedPosition = -1;
        boolean multiSelect = true;

        public FilterValueAdapter(FilterModel model) {
            this.model = model;
            if (model.getType().equals("single")) {
                multiSelect = false;
            }
            displayValues = new ArrayList<>();
            displayValues.addAll(model.getValues());
            // Reordering happens before search visibility is decided; the order does not affect
            // the count used there.
            moveRequiredToTop();
            updateSearchVisibility();

        }

        /**
         * Only applies when the model has a selection. Required values are sorted with
         * FilterValueComparator and placed first, while the others keep their order; e.g. [A, B*,
         * C, D*] becomes [sorted(B, D), A, C].
         */
        private void moveRequiredToTop() {
            if (model.getValues_selected_count() > 0) {

                ArrayList<FilterValueModel> required = new ArrayList<>();
                ArrayList<FilterValueModel> notRequired = new ArrayList<>();

                for (FilterValueModel item : displayValues) {
                    if (item.isRequired()) required.add(item);
                    else notRequired.add(item);
                }

                displayValues.clear();
                displayValues.addAll(sortByRequired(required));
                displayValues.addAll(notRequired);

            }
        }

        @Override
        public int getCount() {
            if (displayValues != null) {
                return displayValues.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ValueViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_filter_value_new, null);
                holder = new ValueViewHolder();

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_chkbox);
                holder.labelView = (TextView) convertView.findViewById(R.id.filter_list_label);
                holder.colorView = (TextView) convertView.findViewById(R.id.list_item_color);
                holder.iconView = (ImageView) convertView.findViewById(R.id.list_item_icon);
                holder.colorContainer = (RelativeLayout) convertView.findViewById(R.id.list_item_color_container);

                convertView.setTag(holder);
            } else {
                holder = (ValueViewHolder) convertView.getTag();
            }
            try {
                FilterValueModel valueModel = displayValues.get(position);
                if (!TextUtils.isEmpty(valueModel.getLabel()))
                    holder.labelView.setText(Html.fromHtml(valueModel.getLabel()));
                else
                    holder.labelView.setText("");
                // display_view is parsed as a color string; a value Color.parseColor rejects hides
                // the whole swatch container, and an empty value hides only the swatch view.
                if (!TextUtils.isEmpty(valueModel.getDisplay_view())) {
                    try {
                        holder.colorContainer.setVisibility(View.VISIBLE);
                        holder.colorView.setBackgroundColor(Color.parseColor(valueModel.getDisplay_view()));
                    } catch (Exception e) {
                        holder.colorContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.colorView.setVisibility(View.GONE);
                }
                // Multi-select rows show a checkbox that mirrors the required flag. Single-select
                // rows hide the checkbox and swap the radio icon and its tint instead.
                if (multiSelect) {
                    holder.iconView.setVisibility(View.GONE);
                    holder.checkBox.setChecked(valueModel.isRequired());
                    if (valueModel.isRequired()) {
                        holder.labelView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        holder.labelView.setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    holder.iconView.setVisibility(View.VISIBLE);
                    if (valueModel.isRequired()) {
                        holder.labelView.setTypeface(Typeface.DEFAULT_BOLD);
                        selectedPosition = valueModel.getPosition();
                        holder.iconView.setImageResource(R.drawable.ic_radio_button_checked_white_24dp);
                        holder.iconView.setColorFilter(ContextCompat.getColor(
                                FilterActivity2.this, R.color.solid_style_background_color));
                    } else {
                        holder.labelView.setTypeface(Typeface.DEFAULT);
                        holder.iconView.setImageResource(R.drawable.ic_radio_button_unchecked_white_24dp);
                        holder.iconView.setColorFilter(ContextCompat.getColor(
                                FilterActivity2.this, R.color.grid_background_color));
                    }
                    holder.checkBox.setVisibility(View.GONE);
                }


                // Listeners are attached on every bind because rows are recycled and must carry
                // the current position. Disabled rows are dimmed to 30% alpha and the view and its
                // checkbox are disabled or made non-clickable instead.
                if (valueModel.isIs_enabled()) {
                    convertView.setEnabled(true);
                    holder.checkBox.setClickable(true);
                    convertView.setAlpha((float) 1.0);

                    if (multiSelect) {
                        // position indexes displayValues, which after a search or a reorder
                        // differs from the index in model.getValues().
                        holder.checkBox.setOnClickListener(new FilterMultiSelectListener(this, position, holder));
                    } else {
                        holder.iconView.setOnClickListener(new FilterSingleSelectListener(this, position, valueModel));
                    }
                    convertView.setOnClickListener(new FilterValueClickListener(this, position, holder));

                } else {
                    holder.checkBox.setClickable(false);
                    convertView.setEnabled(false);
                    convertView.setAlpha((float) 0.3);


                }
            } catch (Exception e) {

                new ErrorReportTask(FilterActivity2.this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                        FilterValueAdapter.class.getSimpleName()).execute();
            }

            return convertView;
        }

        /**
         * The search box appears only for more than 10 values, e.g. 11 shows it and 10 hides it.
         * It is called from the constructor, so the count is the full value list.
         */
        private void updateSearchVisibility() {
            int length = getCount();
            if (length > 10) {
                searchContainer.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
            } else {
                searchContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
            }
        }

        class ValueViewHolder {
            TextView labelView;
            TextView colorView;
            ImageView iconView;
            RelativeLayout colorContainer;
            CheckBox checkBox;
        }

        /**
         * An empty query restores every value. Otherwise a value is kept when its label,
         * lowercased with the default locale, contains the query as given. Required values are
         * then moved to the top again before the list redraws.
         */
        public void filterByLabel(String query) {
            displayValues.clear();
            if (query.length() == 0) {
                displayValues.addAll(model.getValues());
            } else {
                for (FilterValueModel value : model.getValues()) {
                    if (value.getLabel().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        displayValues.add(value);
                    }
                }
            }
            moveRequiredToTop();
            notifyDataSetChanged();
        }

        /**
         * Sorts the given list in place and returns that same list.
         */
        private ArrayList<FilterValueModel> sortByRequired(ArrayList<FilterValueModel> filterModels) {
            Collections.sort(filterModels, new FilterValueComparator(this));
            return filterModels;
        }
    }


    /**
     * Returns RESULT_OK with the full filter list when a selection exists now or existed at
     * launch, so clearing earlier choices is still reported. It needs connectivity; offline only
     * shows a toast and the screen stays open. With nothing selected either way it returns
     * RESULT_CANCELED.
     */
    final void applyAndFinish() {
        if (hasSelection()) {
            if (ConnectivityChecker.isConnected()) {
                Intent i = new Intent();
                i.putExtra(getString(R.string.list), filters);
                setResult(RESULT_OK, i);
                finish();
            } else {
                showToast(getString(R.string.check_internet));
            }
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    /**
     * Checks the current list first, then the launch snapshot; a null snapshot counts as no
     * selection.
     */
    private boolean hasSelection() {
        if (hasAnySelected(filters)) {
            return true;
        }
        return hasAnySelected(originalFilters);
    }

    /**
     * Adjusts one filter's badge count and redraws only that row. Decrements stop at zero, e.g.
     * count 0 minus one stays 0. An out-of-range position is caught and reported.
     */
    void updateSelectionCount(int position, boolean isModified) {
        try {
            FilterModel filterModel = filters.get(position);
            if (isModified) {

                filterModel.setValues_selected_count(filterModel.getValues_selected_count() + 1);
            } else {
                if (filterModel.getValues_selected_count() > 0) {
                    filterModel.setValues_selected_count(filterModel.getValues_selected_count() - 1);
                }
            }
            modelAdapter.refreshItem(position);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    // Enables only the values of the given filter that are mapped by the selections of the other filters
    void updateEnabledValues(FilterModel selectedModel) {
        // excludedFilterIds must already be loaded; onServiceBound does that. An excluded target
        // filter is left completely untouched.
        if (!excludedFilterIds.contains(selectedModel.getId())) {
            // Null means no other filter had a selection, which differs from an empty list. An
            // empty list means the intersection came out empty, and every value gets disabled.
            ArrayList<String> commonValues = null;

            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {

                    FilterModel model = filters.get(i);

                    // Skips the target filter itself and any excluded filter, so they never narrow
                    // the result.
                    if (!model.getId().equals(selectedModel.getId()) && !excludedFilterIds.contains(model.getId())) {
                        int selectedCount = model.getValues_selected_count();
                        if (selectedCount > 0) {
                            ArrayList<FilterValueModel> filterValues = model.getSelectedValues();
                            // Within one filter the mapped ids of all its chosen values are
                            // unioned, so choosing more values in one filter widens what it
                            // allows.
                            Set<String> values = new HashSet<>();
                            for (int j = 0; j < filterValues.size(); j++) {
                                HashMap<String, ArrayList<String>> mapping = filterValues.get(j).getMapping();
                                if (mapping != null) {
                                    if (mapping.containsKey(selectedModel.getId())) {
                                        ArrayList<String> subValues = mapping.get(selectedModel.getId());
                                        values.addAll(subValues);
                                    }
                                }
                            }
                            // Across filters the sets are intersected. E.g. Color's choices map to
                            // sizes {S, M, L} and Brand's choices map to {M, L, XL}, which leaves
                            // {M, L}, so S and XL end up disabled.
                            if (commonValues != null) {

                                ArrayList<String> updatedValues = new ArrayList<>();
                                for (String value : commonValues) {
                                    if (values.contains(value)) {
                                        updatedValues.add(value);
                                    }
                                }
                                commonValues.clear();
                                commonValues.addAll(updatedValues);
                            } else {
                                commonValues = new ArrayList<>();
                                commonValues.addAll(values);
                            }
                        }
                    }
                }
            }

            // Rebuilds the target's selection: values no longer allowed lose their required flag,
            // and allowed required values are re-added. The count is then set from the list size,
            // so the badge matches.
            if (commonValues != null) {
                ArrayList<FilterValueModel> selectModelValues = selectedModel.getValues();
                ArrayList<FilterValueModel> selectedValues = selectedModel.getSelectedValues();
                if (selectedValues != null) {
                    selectedValues.clear();
                }
                for (int j = 0; j < selectModelValues.size(); j++) {
                    FilterValueModel model = selectModelValues.get(j);
                    boolean found = false;
                    for (int p = 0; p < commonValues.size(); p++) {
                        if (commonValues.get(p).equals(model.getValue())) {
                            found = true;
                            break;
                        }
                    }
                    model.setIs_enabled(found);
                    if (!found) {
                        model.setRequired(false);
                    } else {
                        if (model.isRequired()) {
                            selectedValues.add(model);
                        }
                    }
                }
                selectedModel.setValues_selected_count(selectedValues.size());
            } else {
                // With no constraint from other filters every value is enabled again; required
                // flags are left as they were.
                ArrayList<FilterValueModel> selectModelValues = selectedModel.getValues();

                for (int j = 0; j < selectModelValues.size(); j++) {
                    selectModelValues.get(j).setIs_enabled(true);
                }
            }
        }
    }

    /**
     * Offers to apply or discard pending changes, with the choice handled by the two listeners. A
     * failure to build or show the dialog is swallowed, so the screen stays open.
     */
    private void showDiscardDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.filter_discard_title));
            builder.setMessage(getString(R.string.filter_discard_message));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.apply_changes), new FilterDialogConfirmListener(this));
            builder.setNegativeButton(getResources().getString(R.string.discard_changes), new FilterDoneDialogListener(this));
            builder.create().show();

        } catch (Exception e) {
        }
    }


    /**
     * Builds a label object with feature-name and action keys taken from string resources and
     * sends it through the inherited themeHelper.
     */
    private void trackScreenView() {
        try {
            JSONObject gaEventLabel = new JSONObject();
            String filter = getString(R.string.tag_analytics_filter);
            gaEventLabel.put(getString(R.string.tag_analytics_feature_name), filter);
            gaEventLabel.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            themeHelper.sendAnalytics(null, gaEventLabel);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

    /**
     * With a snapshot, filters are compared index by index, first by selected count and then by
     * each current selected value's getValue. E.g. original {red, blue} and current {red, green}
     * both count 2, but green has no match, so the result is true. Without a snapshot any
     * selection counts as a change. Any exception yields false.
     */
    private boolean hasChanges() {
        try {
            if (originalFilters != null && originalFilters.size() > 0) {
                if (filters != null && filters.size() != 0) { // if both are non null or non zero size
                    for (int i = 0; i < filters.size(); i++) {

                        FilterModel currentFilter = filters.get(i);
                        FilterModel originalFilter = originalFilters.get(i);
                        if (currentFilter.getValues_selected_count() != originalFilter.getValues_selected_count()) { // selected count differs from the original
                            return true;
                        }
                        ArrayList<FilterValueModel> currentSelected = currentFilter.getSelectedValues();
                        ArrayList<FilterValueModel> originalSelected = originalFilter.getSelectedValues();

                        for (int j = 0; j < currentSelected.size(); j++) {
                            FilterValueModel currentValueSelected = currentSelected.get(j);
                            boolean currentFound = false;
                            for (int k = 0; k < currentSelected.size(); k++) {
                                FilterValueModel originalValueSelected = originalSelected.get(k);
                                if (currentValueSelected.getValue().equals(originalValueSelected.getValue())) {
                                    currentFound = true;
                                    break;
                                }
                            }
                            if (!currentFound) return true;
                        }

                    }

                }
            } else if (filters != null && filters.size() > 0) { // if original filter is not selected & changes made
                for (int i = 0; i < filters.size(); i++) {
                    if (filters.get(i).getValues_selected_count() > 0) return true;
                }
            }

        } catch (Exception e) {
            //prevent exception
        }
        return false;
    }

    /**
     * With no changes, finishes with RESULT_OK and no list extra, then applies the slide
     * animations; overridePendingTransition follows finish so it affects this exit.
     */
    final void handleBack() {
        try {
            if (hasChanges()) {
                showDiscardDialog();
            } else {
                Intent result = new Intent();
                setResult(RESULT_OK, result);

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_AUTH_TOKEN",
                    FilterActivity2.class.getSimpleName()).execute();
        }
    }

}
