/*
 * Lets the user pick values for a list of filters and returns the edited list to the calling
 * screen as an activity result. The filters come from the launching intent, where each one is
 * cloned as a baseline for spotting changes. When the intent carries none, they are requested from
 * the bound service with message code 33 once it connects. An outer RecyclerView shows one row per
 * filter, each holding a wrapping grid of value chips whose selected look is read from the
 * filter's selected-value list. addValue, removeValue and resetSelections all change the shared
 * filters field in place. Back goes through handleExit, which asks before dropping changes, and
 * apply returns the list only when some selection exists now or existed in the baseline.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mikelau.croperino.R;

import java.util.ArrayList;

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

public class FilterActivity3 extends BaseActivity {


    /**
     * Working list read live by both adapters and changed in place by the add, remove and reset
     * methods; handleFilterResponse replaces it wholesale with the service reply.
     */
    private ArrayList<FilterModel> filters;
    /**
     * Clones taken in loadFromIntent. This stays null when the screen opened without filters, and
     * hasUnsavedChanges then treats any selection as a change.
     */
    private ArrayList<FilterModel> originalFilters;
    private RecyclerView filterList;
    private TextView applyButton;
    private TextView resetButton;
    /**
     * Reply channel passed with every outgoing service message, so replies reach
     * FilterResponseHandler.
     */
    private Messenger messenger6;
    private ShopBridge appDetailsProvider;
    /**
     * Filled by loadExcludedFilters from a JSON string array kept in preferences.
     */
    private ArrayList<String> excludedFilters;
    private TextView emptyView;
    private RelativeLayout contentLayout;
    private LinearLayout filterContainer;
    private LinearLayout recyclerContainer;
    private RelativeLayout errorLayout;
    private RelativeLayout progressLayout;
    /**
     * Never assigned in this class, so it stays 0 and the size check in handleFilterResponse
     * passes for any non-empty list.
     */
    private int loadedCount = 0;
    private CategoryModel category;
    /**
     * Built during field initialisation, before onCreate runs, and attached to the apply button in
     * onCreate.
     */
    View.OnClickListener applyClickListener = new FilterApplyListener(this);
    private FilterListAdapter filterAdapter;
    View.OnClickListener resetClickListener = new FilterResetListener(this);

    /**
     * Applies when any filter has a selection now or had one in the baseline. For example, a
     * baseline with 2 selected values that the user resets to 0 still returns RESULT_OK with the
     * cleared list, so the caller can drop the old filters. With no selection on either side it
     * returns RESULT_CANCELED and no list.
     */
    final void applyFilters() {
        if (hasAnySelection()) {
            // The network check runs only on the apply path. When it fails, a toast is shown and
            // the screen stays open with the edits kept.
            if (!ConnectivityChecker.isNetworkAvailable()) {
                showToast(getString(R.string.check_internet));
                return;
            }

            Intent resultIntent = new Intent();
            // The whole working list goes back, including each filter's selected values and count.
            resultIntent.putExtra(getString(R.string.list), filters);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, resultIntent);
            finish();
        }
    }

    /**
     * For a null or empty list, only the empty message is shown. Otherwise it shows the content
     * and calls setupToolbar, which hides filterContainer again and shows recyclerContainer, so in
     * the end the recycler is the visible part.
     */
    private void updateEmptyState() {
        if (filters == null || filters.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            filterContainer.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.VISIBLE);
            setupToolbar();
        }
    }

    /**
     * Binds one filter's values as chips. On every bind the selected state is looked up again from
     * the filter's selected list, so chips follow the model rather than any leftover view state.
     */
    class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.FilterValueViewHolder> {
        final FilterActivity3 activity = FilterActivity3.this;

        private ArrayList<FilterValueModel> values;
        FilterModel filter;

        public FilterValueAdapter(ArrayList<FilterValueModel> values, FilterModel filter) {
            this.values = values;
            this.filter = filter;
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        @Override
        @SuppressLint("ResourceType")
        public void onBindViewHolder(FilterValueViewHolder holder, int pos) {
            FilterValueModel value = values.get(pos);
            holder.label.setText(value.getLabel());
            // The match is on the value string, ignoring case, so a selected entry "RED"
            // highlights a chip whose value is "red".
            if (isValueSelected(filter, value)) {
                holder.label.setBackgroundResource(com.mikelau.croperino.R.drawable.background_white_border_theme);
                holder.label.setTextColor(getResources().getColor(R.color.border_style_background_color));
                holder.label.setTag("selected");
            } else {
                holder.label.setBackgroundResource(com.mikelau.croperino.R.drawable.background_white_border);
                holder.label.setTextColor(getResources().getColor(R.color.black));
                holder.label.setTag("unselected");
            }

            // A new listener is made on each bind to carry the current holder and value, because
            // holders are reused across positions.
            holder.label.setOnClickListener(new FilterValueToggleListener(this, holder, value));
        }


        @Override
        public FilterValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(com.mikelau.croperino.R.layout.list_item_filter_value, null);
            return new FilterValueViewHolder(v);

        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }


        public class FilterValueViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            CardView card;

            public FilterValueViewHolder(View itemView) {
                super(itemView);
                this.label = itemView.findViewById(com.mikelau.croperino.R.id.name);
                this.card = itemView.findViewById(com.mikelau.croperino.R.id.simpleCardView);

            }
        }
    }

    /**
     * Has no data of its own. It reads the outer filters field at bind and count time, so
     * notifyDataSetChanged after filters is replaced or changed is enough to refresh.
     */
    class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterListViewHolder> {


        public FilterListAdapter() {


        }

        @Override
        public void onBindViewHolder(FilterListViewHolder holder, int position) {
            FilterModel filter = filters.get(position);
            holder.title.setText(filter.getName());
            // A filter with null or empty values gets only its title set here, and no inner
            // adapter is attached.
            if (filter.getValues() != null && filter.getValues().size() > 0) {
                // The inner list is stretched to the screen width so the flexbox layout has the
                // full row to wrap chips across.
                holder.valuesList.getLayoutParams().width = themeHelper.getScreenWidth();
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(FilterActivity3.this);
                // 0 is the flexbox row direction, which lays chips left to right and wraps them
                // onto new lines.
                layoutManager.setFlexDirection(0);
                holder.valuesList.setLayoutManager(layoutManager);
                holder.valuesList.setHasFixedSize(true);
                // A fresh value adapter per bind, tied to this filter model so its selection
                // lookups read this filter's selected list.
                FilterValueAdapter valueAdapter = new FilterValueAdapter(filter.getValues(), filter);
                holder.valuesList.setAdapter(valueAdapter);
            }
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public FilterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.mikelau.croperino.R.layout.list_item_filter, null);
            return new FilterListViewHolder(v);

        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }


        public class FilterListViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            RecyclerView valuesList;

            public FilterListViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(com.mikelau.croperino.R.id.name);
                this.valuesList = itemView.findViewById(com.mikelau.croperino.R.id.filterlist);

            }
        }
    }

    /**
     * An absent or empty preference leaves the list empty. Any parse error is swallowed, which
     * keeps only the entries read before the failure.
     */
    private void loadExcludedFilters() {
        try {
            excludedFilters = new ArrayList<>();
            String exclude = prefs.getString(getString(com.mikelau.croperino.R.string.dynamic_filters_exclude), "");
            if (!TextUtils.isEmpty(exclude)) {
                JSONArray filters = new JSONArray(exclude);
                if (filters.length() > 0) {
                    for (int i = 0; i < filters.length(); i++) {
                        excludedFilters.add(filters.getString(i));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Sets every filter's count to zero and re-enables and un-requires every value. It then
     * refreshes the rows. originalFilters is left alone, so hasUnsavedChanges and hasAnySelection
     * still compare against the baseline.
     */
    final void resetSelections() {
        try {
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    FilterModel filter = filters.get(i);
                    filter.setValues_selected_count(0);
                    if (filter.getValues() != null) {
                        for (int j = 0; j < filter.getValues().size(); j++) {
                            filter.getValues().get(j).setRequired(false);
                            filter.getValues().get(j).setIs_enabled(true);
                        }
                        // Sits inside the null-values check, so a filter with null values gets its
                        // count set to zero but keeps its selected list.
                        filter.getSelectedValues().clear();
                    }
                }
            }
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            new ErrorReportTask(FilterActivity3.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterActivity3.class.getSimpleName()).execute();
        }
    }

    /**
     * When hasUnsavedChanges reports a change, the dialog decides and the screen stays open.
     * Otherwise it finishes with RESULT_OK but no list extra.
     */
    final void handleExit() {
        try {
            if (hasUnsavedChanges()) {
                showDiscardDialog();
                return;
            }
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            // Called after finish so the slide-out animation replaces the default exit transition.
            overridePendingTransition(R.anim.n_anim_left, R.anim.n_close_main_exit);
        } catch (Exception e) {
            new ErrorReportTask(FilterActivity3.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterActivity3.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }


    /**
     * Wires views and listeners, creates the reply messenger and loads the intent data. With
     * intent filters the list appears at once; without them it stays hidden until the service
     * reply that onServiceBound requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mikelau.croperino.R.layout.lyt_list_item);
        applyButton = (TextView) findViewById(com.mikelau.croperino.R.id.apply);
        applyButton.setOnClickListener(applyClickListener);
        resetButton = (TextView) findViewById(com.mikelau.croperino.R.id.reset);
        emptyView = (TextView) findViewById(com.mikelau.croperino.R.id.empty_message);
        errorLayout = (RelativeLayout) findViewById(com.mikelau.croperino.R.id.layout_error);
        contentLayout = (RelativeLayout) findViewById(com.mikelau.croperino.R.id.main_content);
        filterContainer = (LinearLayout) findViewById(com.mikelau.croperino.R.id.filter_main_layout_new);
        recyclerContainer = (LinearLayout) findViewById(com.mikelau.croperino.R.id.subcat_container);
        filterList = (RecyclerView) findViewById(com.mikelau.croperino.R.id.filterlist);
        resetButton.setOnClickListener(resetClickListener);
        progressLayout = (RelativeLayout) findViewById(com.mikelau.croperino.R.id.layout_progress);
        progressLayout.setOnClickListener(new FilterClickListener3(FilterActivity3.this));
        // Created here so the messenger exists before sendMessage passes it along with the code 33
        // request.
        messenger6 = new Messenger(new FilterResponseHandler());
        appDetailsProvider = ShopBridge.getInstance();
        Intent intent = getIntent();
        loadFromIntent(intent);
        try {
            // loadFromIntent already called setupToolbar through updateEmptyState. This second
            // call finds the adapter set and only notifies it.
            if (filters != null && filters.size() > 0)
                setupToolbar();
        } catch (Exception ignored) {
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.mikelau.croperino.R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen-view event each time the screen comes back to the foreground, not just on
        // first creation.
        trackScreenView();
    }

    /**
     * Builds an analytics event of feature name and action under keys taken from string resources.
     * Any failure is reported under the client's app id instead of being thrown.
     */
    private void trackScreenView() {
        try {
            JSONObject events = new JSONObject();
            String screenName = getString(com.mikelau.croperino.R.string.tag_analytics_filter);
            events.put(getString(com.mikelau.croperino.R.string.tag_analytics_feature_name), screenName);
            events.put(getString(com.mikelau.croperino.R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            themeHelper.sendAnalytics(null, events);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", FilterActivity3.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, replacing the navigation listener on the toolbar provided by
        // BaseActivity.
        toolbar.setNavigationOnClickListener(new FilterApplyClickListener(FilterActivity3.this));
    }


    @Override
    public void sendMessage(int what, Bundle data) {
        // Every message from this screen carries messenger6 as its reply target.
        sendMessageTo(what, data, messenger6);

    }


    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {

        // Asks the service only when the intent supplied no filters, sending the category along
        // when there is one. The progress overlay then stays up until handleFilterResponse hides
        // it.
        if (filters == null || filters.size() == 0) {
            Bundle data = new Bundle();
            data.putString("app_details", appDetailsProvider.getAppInfoJson(this).toString());

            if (category != null) {
                data.putParcelable(getString(R.string.categorymodel), category);
            }
            // ask the service for the filter list; the reply arrives with the same code
            sendMessage(33, data);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        setTitleSpanned(Html.fromHtml(getString(R.string.tag_filters)));
        // Runs on every service bind, rebuilding the excluded list from preferences each time.
        loadExcludedFilters();
    }


    /**
     * A linear, case-insensitive scan by value string; labels are never compared.
     */
    private boolean isValueSelected(FilterModel filter, FilterValueModel value) {
        boolean isValueSelected = false;
        ArrayList<FilterValueModel> valueModels = filter.getSelectedValues();
        for (int i = 0; i < valueModels.size(); i++) {
            FilterValueModel selectedValue = valueModels.get(i);
            if (selectedValue.getValue().equalsIgnoreCase(value.getValue())) {
                isValueSelected = true;
                break;
            }
        }
        return isValueSelected;
    }


    /**
     * Filters are matched by id, ignoring case, and the loop does not stop at a match, so every
     * filter sharing the id is processed. In each, the first selected entry with an equal value is
     * removed. The count is then set to the list size even when nothing was removed.
     */
    public void removeValue(FilterModel filter, FilterValueModel value) {
        for (int i = 0; i < filters.size(); i++) {
            FilterModel filterModel = filters.get(i);
            if (filterModel.getId().equalsIgnoreCase(filter.getId())) {
                ArrayList<FilterValueModel> selectedValued = filterModel.getSelectedValues();
                for (int j = 0; j < selectedValued.size(); j++) {
                    if (selectedValued.get(j).getValue().equalsIgnoreCase(value.getValue())) {
                        selectedValued.remove(j);
                        break;
                    }
                }
                if (selectedValued.size() == 0) {
                    filterModel.setValues_selected_count(0);
                } else
                    filterModel.setValues_selected_count(selectedValued.size());
            }
        }
    }

    /**
     * Inserts at the front of the first filter with a matching id, without checking for
     * duplicates. The count follows the list size, so adding the same value twice gives a count of
     * 2.
     */
    public void addValue(FilterModel filter, FilterValueModel value) {
        for (int i = 0; i < filters.size(); i++) {
            FilterModel filterModel = filters.get(i);
            if (filterModel.getId().equalsIgnoreCase(filter.getId())) {
                ArrayList<FilterValueModel> selectedValued = filterModel.getSelectedValues();
                selectedValued.add(0, value);
                filterModel.setValues_selected_count(selectedValued.size());
                break;
            }
        }
    }

    /**
     * Shows the recycler container and sets a new vertical layout manager on each call. The
     * adapter is created only once; later calls just notify it.
     */
    public void setupToolbar() {
        filterContainer.setVisibility(View.GONE);
        recyclerContainer.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FilterActivity3.this, LinearLayoutManager.VERTICAL, false);
        filterList.setLayoutManager(layoutManager);
        filterList.setHasFixedSize(true);
        if (filterAdapter == null) {
            filterAdapter = new FilterActivity3.FilterListAdapter();
            filterList.setAdapter(filterAdapter);
        } else {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built in onCreate on the main thread, so it runs there and can touch views directly. Codes
     * other than 33 fall through to the default Handler behaviour.
     */
    @SuppressLint("HandlerLeak")
    private class FilterResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 33:
                    handleFilterResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    /**
     * Accepts the reply only when its status is true and its TAG matches the list key; the reply
     * list then replaces filters. originalFilters is not set here, so on this path there is no
     * baseline to compare against. updateEmptyState and hiding the overlays run even for a failed
     * reply, so a failure ends on the empty message.
     */
    private void handleFilterResponse(Message msg) {
        try {
            CrashReporter.recordError("FltPg-_handleFilterResponse");
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if ((status) && data.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                filters = data.getParcelableArrayList(getString(R.string.list));
                if (filters != null && filters.size() > 0) {
                    FilterModel filter = filters.get(0);
                    // With loadedCount at 0, any non-empty reply reaches setupToolbar, and
                    // updateEmptyState calls it once more.
                    if(filters.size() > loadedCount){
                        setupToolbar();
                    }
                }
            }
            updateEmptyState();
            progressLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(FilterActivity3.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterActivity3.class.getSimpleName()).execute();
        }
    }

    /**
     * Without a baseline, a change means some filter has a count above zero. With one, filters are
     * compared index by index, which assumes both lists have the same order and length. A
     * differing count is a change, and otherwise every current selected value must be found among
     * the baseline's values by exact, case-sensitive equality. For example, baseline [A] against
     * current [B], both with count 1, gives true. Any exception gives false, so exit goes ahead
     * without the dialog.
     */
    private boolean hasUnsavedChanges() {
        try {
            if (originalFilters == null || originalFilters.size() <= 0) {
                if (filters != null && filters.size() > 0) {
                    for (int i = 0; i < filters.size(); i++) {
                        FilterModel f = filters.get(i);
                        if (f.getValues_selected_count() > 0) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                if (filters == null || filters.size() == 0) {
                    return false;
                }
                for (int i = 0; i < filters.size(); i++) {
                    FilterModel f = filters.get(i);
                    FilterModel originalFilter = originalFilters.get(i);
                    if (f.getValues_selected_count() != originalFilter.getValues_selected_count()) {
                        return true;
                    }
                    ArrayList<FilterValueModel> vm = f.getSelectedValues();
                    ArrayList<FilterValueModel> originalvm = originalFilter.getSelectedValues();
                    for (int j = 0; j < vm.size(); j++) {
                        FilterValueModel v = vm.get(j);
                        boolean isValueFound = false;
                        for (int k = 0; k < vm.size(); k++) {
                            FilterValueModel originalMValue = originalvm.get(k);
                            if (v.getValue().equals(originalMValue.getValue())) {
                                isValueFound = true;
                                break;
                            }
                        }
                        if (!isValueFound) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private boolean hasAnySelection() {
        if (hasSelectedValues(filters)) {
            return true;
        }
        return hasSelectedValues(originalFilters);
    }

    /**
     * A null list gives false. Any non-zero count counts as a selection.
     */
    private boolean hasSelectedValues(ArrayList<FilterModel> filterList) {
        if (filterList != null) {
            for (FilterModel f : filterList) {
                if (f.getValues_selected_count() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Being cancelable, dismissing the dialog leaves the user on the screen with the edits intact.
     * Any failure while building it is ignored, and the screen simply stays open.
     */
    private void showDiscardDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity3.this);
            builder.setTitle(getString(com.mikelau.croperino.R.string.filter_discard_title));
            builder.setMessage(getString(com.mikelau.croperino.R.string.filter_discard_message));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.apply_changes), new FilterDialogOkListener(FilterActivity3.this));
            builder.setNegativeButton(getResources().getString(com.mikelau.croperino.R.string.discard_changes), new FilterResultDialogListener(FilterActivity3.this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Without the list extra, filters stays null and onServiceBound later asks the service
     * instead. Each filter is cloned into originalFilters as the baseline for hasUnsavedChanges. A
     * null list under the key makes the loop throw, and that is reported.
     */
    private void loadFromIntent(Intent intent) {
        try {
            if (intent == null || !intent.hasExtra(getString(R.string.list)))
                return;
            filters = intent.getParcelableArrayListExtra(getString(R.string.list));
            category = intent.getParcelableExtra(getString(R.string.categorymodel));
            originalFilters = new ArrayList<>();
            for (FilterModel f : filters) {
                originalFilters.add((FilterModel) f.clone());
            }
            updateEmptyState();
        } catch (Exception e) {
            new ErrorReportTask(FilterActivity3.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterActivity3.class.getSimpleName()).execute();
        }
    }
}
