/*
 * Bottom sheet that lists a customer's saved addresses and lets the user pick, edit, delete or add
 * one. onCreateView reads an optional guest email, source screen and preselected address from the
 * arguments, then binds the views and adjusts the title and controls for the source screen. It
 * then calls loadAddresses, which either refreshes the logged-in customer or requests the address
 * list for the guest email; the results come back through callback objects that are given this
 * sheet. The inner adapter shows one row per address plus a trailing add-address row, and it marks
 * the row whose id matches selectedAddress.
 */
package obvirio.android.app.listeners;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;
import ecommerce.plobalapps.shopify.checkout.CustomerLoginHandler;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listeners.EventListener;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;

public class AddressBottomSheet extends BottomSheetDialogFragment {
    RecyclerView addressList;
    ArrayList<AddressModel> addresses;
    FragmentActivity activity;
    /**
     * Set in onCreateView by casting the hosting activity, so an activity that does not implement
     * EventListener fails there with a ClassCastException.
     */
    EventListener callback;
    private TextView addButton;
    private TextView emptyMessage;
    AddressAdapter adapter;
    /**
     * A non-empty guestEmail switches loading to the guest request path, and sourceScreen decides
     * the title and which row controls are hidden.
     */
    String sourceScreen, guestEmail, selectedAddressId;
    TextView continueButton;
    ProgressBar progressBar;
    /**
     * Created in onCreateView as non-cancellable, so the user cannot dismiss it with back or an
     * outside tap while it shows.
     */
    ProgressDialog progressDialog = null;
    /**
     * The row whose id equals this address's id gets the checked icon; while this is null, binding
     * leaves every row's icon unchanged.
     */
    AddressModel selectedAddress;
    SessionCache dataStore;
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_address_list, container, false);
        activity = getActivity();
        // The activity reference is captured before anything else, because the progress dialog,
        // session cache, layout manager and loading all need it.
        this.callback = (EventListener) activity;
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationUpDown);
        getDialog().setOnShowListener(new BottomSheetShowListener2(this));
        // Every argument is optional; the keys are string resources except the literal
        // "source_screen".
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.guest_email)))
                guestEmail = bundle.getString(getString(R.string.guest_email));
            if (bundle.containsKey("source_screen"))
                sourceScreen = bundle.getString("source_screen");
            if (bundle.containsKey(getString(R.string.selected_address))) {
                // A preselected address is read only when its key is present, and its id is cached
                // at once, so the parcel under that key must not be null.
                selectedAddress = bundle.getParcelable(getString(R.string.selected_address));
                selectedAddressId = selectedAddress.getId();
            }
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        dataStore = SessionCache.getInstance(activity.getApplicationContext());
        addressList = view.findViewById(R.id.address_list);
        progressBar = view.findViewById(R.id.address_list_progressBar);
        addressList.setLayoutManager(new PALinearLayoutManager(activity));
        // Declares that adapter changes do not change the RecyclerView's own size, which lets it
        // skip a relayout on data updates.
        addressList.setHasFixedSize(true);
        continueButton = view.findViewById(R.id.continue_button);
        emptyMessage = view.findViewById(R.id.empty_message_textview);
        addButton = view.findViewById(R.id.addbutton);
        // Continue starts disabled.
        continueButton.setEnabled(false);
        // Switching on a null String throws, so the emptiness check must come before the switch;
        // any value not listed below keeps the layout's default title.
        if (!TextUtils.isEmpty(sourceScreen)) {
            TextView title = view.findViewById(R.id.title);
            switch (sourceScreen) {
                case "checkout_credit_card_page":
                    title.setText(getString(R.string.choose_billing_addresses));
                    break;
                // Both profile screens hide the continue button and push the empty-message layout
                // down by _30sdp; the cast requires that layout's parent to be a FrameLayout.
                case "user_profile_page":
                case "user_profile_page_35":
                    title.setText(getString(R.string.addaddress));
                    continueButton.setVisibility(View.GONE);
                    RelativeLayout relativeLayout = view.findViewById(R.id.empty_message_layout);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
                    params.setMargins(0, (int) getResources().getDimension(R.dimen._30sdp), 0, 0);
                    relativeLayout.setLayoutParams(params);
                    break;
            }
        }
        // Both click handlers receive this sheet, so they can reach its fields and methods.
        addButton.setOnClickListener(new DismissDialogClickListener(this));
        continueButton.setOnClickListener(new AddressSelectListener(this));

        // Loading starts only after every view field has been assigned.
        loadAddresses();
        return view;
    }

    /**
     * Picks the data source from guestEmail: null or empty refreshes the logged-in customer
     * through CustomerLoginHandler, otherwise an AddressRequestHandler asks for the list of a
     * model that carries only the email. Both requests are tagged with the R.string.list string.
     */
    private void loadAddresses() {
        if (TextUtils.isEmpty(guestEmail)) {
            CustomerLoginHandler customerLogin = new CustomerLoginHandler(-1, null, activity.getApplicationContext(), getString(R.string.list), new AddressLoadCallback(this));
            customerLogin.refreshCustomer();
        } else {
            // The guest request needs nothing but the email, so the other fields of this model are
            // left unset.
            AddressModel model = new AddressModel();
            model.setEmail(guestEmail);
            AddressRequestHandler addressRequest = new AddressRequestHandler(-1, null, activity.getApplicationContext(), model, getString(R.string.list), new AddressListCallback(this));
            addressRequest.execute2();
        }
    }

    /**
     * Hides the list and continue button and shows the add button and empty message; nothing shown
     * here reverses this.
     */
    public void showEmptyState() {
        addressList.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over the address list that adds one trailing add-address row, view type 2, after the
     * address rows, view type 1.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final AddressBottomSheet owner = AddressBottomSheet.this;
        final AddressBottomSheet bottomSheet = AddressBottomSheet.this;

        List<AddressModel> addresses;
        private final int viewType = 1;

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public AddressAdapter(List<AddressModel> addresses) {
            this.addresses = addresses;
        }

        /**
         * Swaps the list reference without notifying, so the caller must trigger a refresh;
         * replaceAddresses does both.
         */
        void setAddresses(List<AddressModel> addresses) {
            this.addresses = addresses;
        }

        @Override
        public int getItemViewType(int position) {
            // The position one past the last address is the add row: with 3 addresses, positions 0
            // to 2 give type 1 and position 3 gives type 2.
            return position == addresses.size() ? 2 : 1;
        }

        // One extra row at the end for the add-address item.
        @Override
        public int getItemCount() {
            // A null or empty list yields zero rows, so the add row disappears too; 3 addresses
            // give 4 rows.
            if (addresses != null && addresses.size() > 0)
                return addresses.size() + 1;
            else return 0;
        }

        /**
         * The position doubles as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The type is read back from the holder, which onCreateViewHolder created for that
            // type, so the cast below matches.
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 1:
                    try {
                        AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                        final AddressModel model = addresses.get(position);
                        addressViewHolder.nameText.setText(model.getFirst_name()
                                + " " + model.getLast_name());
                        bindAddressDetails(addressViewHolder, position);
                        // Check icons are only changed when a selected address exists; a null
                        // selected id leaves every row unchecked.
                        if (selectedAddress != null) {
                            if (selectedAddress.getId() != null &&
                                    selectedAddress.getId().equals(model.getId())) {
                                addressViewHolder.checkIcon.setImageResource(R.drawable.ic_check);
                                addressViewHolder.checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
                            } else {
                                addressViewHolder.checkIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
                                addressViewHolder.checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
                            }
                        }
                        // Controls are only hidden here: the credit-card screen drops delete, and
                        // both profile screens drop the check icon.
                        if (!TextUtils.isEmpty(sourceScreen)) {
                            switch (sourceScreen) {
                                case "checkout_credit_card_page":
                                    addressViewHolder.deleteLayout.setVisibility(View.GONE);
                                    break;
                                case "user_profile_page":
                                    addressViewHolder.checkIcon.setVisibility(View.GONE);
                                    break;
                                case "user_profile_page_35":
                                    addressViewHolder.checkIcon.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        // Edit and delete handlers get the adapter and the row position, while the
                        // select handler gets the address model itself.
                        addressViewHolder.editLayout.setOnClickListener(new EditAddressClickListener(this, position));
                        addressViewHolder.deleteLayout.setOnClickListener(new AddressSelectListener2(this, position));
                        addressViewHolder.selectLayout.setOnClickListener(new AddressChoiceListener(this, model));
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                    break;
                // The add row carries no data; only its click handler is bound.
                case 2:
                    final AddAddressViewHolder viewHolder = (AddAddressViewHolder) holder;
                    viewHolder.addLayout.setOnClickListener(new ProfileSheetClickListener(this));
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only produces 1 or 2, so the default branch that returns null is
            // never reached from this adapter.
            switch (viewType) {
                case 1:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, null);
                    return new AddressViewHolder(view);
                case 2:
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_address, null);
                    return new AddAddressViewHolder(view2);
                default:
                    break;
            }
            return null;
        }

        public void replaceAddresses(List<AddressModel> addresses) {
            // Copies into a new ArrayList, so later changes to the caller's list do not affect the
            // rows, then rebinds every row.
            this.addresses = new ArrayList<>(addresses);
            notifyDataSetChanged();
        }

        // Joins company, street, city, state, pincode, country and mobile into one text.
        private void bindAddressDetails(AddressViewHolder viewHolder, int position) {
            // Example: company "Acme", address1 "1 Main St", empty address2 and state, city
            // "Springfield", pincode "12345", country "Land" and no mobile give "Acme\n1 Main St,
            // Springfield - 12345, Land".
            String address = "";
            AddressModel model = addresses.get(position);
            if (!TextUtils.isEmpty(model.getCompany()))
                address += model.getCompany();
            // The text is non-empty here only if a company was added, so the newline appears only
            // after a company.
            if (!TextUtils.isEmpty(address)) address += "\n";
            address += model.getAddress1();
            if (!TextUtils.isEmpty(model.getAddress2())) address += ", " + model.getAddress2();
            address += ", ";
            // The state follows the city only when present; city and country are appended
            // unchecked.
            if (!TextUtils.isEmpty(model.getState())) address += model.getCity() + ", " + model.getState();
            else
                address += model.getCity();
            if (!TextUtils.isEmpty(model.getPincode())) address += " - " + model.getPincode();
            address += ", ";
            address += model.getCountry();
            if (!TextUtils.isEmpty(model.getMobile())) address += "\n" + model.getMobile();
            viewHolder.addressText.setText(address);
        }

        /**
         * Looks up every view of an address row once, when the holder is created.
         */
        public class AddressViewHolder extends RecyclerView.ViewHolder {

            TextView editText, deleteText, addressText, nameText, mobileText, companyText, labelText;
            ImageView checkIcon;
            RelativeLayout editLayout, deleteLayout, selectLayout;
            LinearLayout actionsLayout;

            public AddressViewHolder(View itemView) {
                super(itemView);
                editLayout = itemView.findViewById(R.id.edit_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                selectLayout = itemView.findViewById(R.id.address_layout);
                actionsLayout = itemView.findViewById(R.id.address_actions_layout);
                nameText = itemView.findViewById(R.id.name);
                mobileText = itemView.findViewById(R.id.mobile);
                labelText = itemView.findViewById(R.id.address_label);
                addressText = itemView.findViewById(R.id.address);
                companyText = itemView.findViewById(R.id.company);
                editText = itemView.findViewById(R.id.edit_text);
                deleteText = itemView.findViewById(R.id.delete_text);
                checkIcon = itemView.findViewById(R.id.address_check_image);
            }
        }

        /**
         * Holder for the trailing add-address row; it keeps only its clickable layout.
         */
        public class AddAddressViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout addLayout;

            public AddAddressViewHolder(View itemView) {
                super(itemView);
                addLayout = itemView.findViewById(R.id.add_address_layout);
            }
        }
    }

    /**
     * Nothing is removed until the positive button is pressed: yes passes the model to
     * DeleteAddressClickListener, and cancel goes to ConfirmDialogListener with this sheet.
     */
    final void confirmRemove(AddressModel model) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setMessage(R.string.should_remove_address)
                .setPositiveButton(getString(R.string.yes), new DeleteAddressClickListener(this, model))
                .setNegativeButton(getResources().getString(R.string.cancel_btn), new ConfirmDialogListener(this));
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens a fresh AddressFormSheet in add mode on the activity's fragment manager.
     */
    public void openAddAddressSheet() {
        AddressFormSheet sheet = new AddressFormSheet();
        Bundle bundle = new Bundle();
        // The form is always told it comes from "user_profile_page_35", whatever screen opened
        // this sheet.
        bundle.putString("source_screen", "user_profile_page_35");
        bundle.putString("TAG", getString(R.string.add));
        sheet.setArguments(bundle);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }
}
