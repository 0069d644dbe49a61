/*
 * Shows the saved addresses of the signed-in customer, or of a guest when a guest e-mail arrives
 * in the starting intent, and works through a bound service. Once the service is bound,
 * loadAddresses sends a list request with what 22. The reply reaches MessageHandler through
 * serviceMessenger, and handleAddressMessage refills the adapter. The same handler takes delete
 * replies: success reloads the list, and an access-denied message ends the session. The add button
 * opens the editor for result 307, and a successful return reloads the list. The handler and the
 * adapter share selectedPosition to highlight one row.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.network.ConnectivityChecker;
import obvirio.android.app.R;
import obvirio.android.app.util.CrashReporter;

/**
 * The customer's addresses (or a guest's, by e-mail): list, add and edit (EditAddressActivity), delete.
 */
public class MyAddressesActivity extends BaseActivity {
    /**
     * Prefix for crash-report breadcrumbs, so onCreate records "MyAdrPg-onCreate".
     */
    String TAG = "MyAdrPg-";
    /**
     * Empty means a signed-in customer. A non-empty value makes the list come from the service
     * reply and is passed on to the add screen.
     */
    String guestEmail = "";
    ProgressDialog progressDialog;
    AddressAdapter adapter;
    /**
     * Index of the highlighted row, or -1 for none. It is reset when a reload puts it outside the
     * list and after a delete succeeds.
     */
    int selectedPosition = -1;
    private RecyclerView addressList;
    private TextView emptyText;
    private View progressBar;
    /**
     * Wraps MessageHandler, so every reply sent to this messenger runs in handleMessage on the
     * main thread, where the handler was created.
     */
    private Messenger serviceMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
        CrashReporter.recordError(TAG + "onCreate");
        Intent intent = getIntent();
        // The extra is read only if it exists, so guestEmail stays empty when no guest e-mail is
        // passed.
        if (intent != null && intent.hasExtra(getString(R.string.guest_email))) {
            guestEmail = intent.getStringExtra(getString(R.string.guest_email));
        }
        setActionBarTitle(getString(R.string.title_my_addresses));
        serviceMessenger = new Messenger(new MessageHandler());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        addressList = (RecyclerView) findViewById(R.id.my_addresses_list);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = (TextView) findViewById(R.id.my_addresses_empty_text);
        progressBar = findViewById(R.id.my_addresses_progress);
        // Starts with an empty list so the RecyclerView can lay out before the first reply.
        // handleAddressMessage swaps in the real list.
        adapter = new AddressAdapter(new ArrayList<AddressModel>());
        addressList.setAdapter(adapter);
        findViewById(R.id.my_addresses_add_button).setOnClickListener(new MyAddressesAddClickListener(this));
    }

    /**
     * The first load waits until the service is bound instead of running in onCreate.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        loadAddresses();
    }

    private void loadAddresses() {
        // When offline, this hides the spinner, shows a toast and sends nothing, so the current
        // rows stay as they are.
        if (!ConnectivityChecker.isConnected()) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.check_internet));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        // handleAddressMessage compares the reply's TAG with this same list string to tell a list
        // reply from a delete reply.
        bundle.putString("TAG", getString(R.string.list));
        bundle.putString(getString(R.string.guest_email), guestEmail);
        sendMessage(22, bundle);
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendMessageTo(what, bundle, serviceMessenger);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what 22 is handled; every other message code is ignored.
            if (msg.what == 22) {
                handleAddressMessage(msg);
            }
        }
    }

    private void handleAddressMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            String msgTag = data.getString("TAG");
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (getString(R.string.list).equalsIgnoreCase(msgTag)) {
                progressBar.setVisibility(View.GONE);
                List<AddressModel> addresses = null;
                // A failed request leaves addresses null, which shows an empty list and the empty
                // text. A signed-in customer's addresses are read from SessionCache, while a
                // guest's come in the reply bundle.
                if (status) {
                    if (TextUtils.isEmpty(guestEmail)) {
                        addresses = SessionCache.getInstance(this).getAddresses();
                    } else {
                        addresses = (List<AddressModel>) data.getSerializable(getString(R.string.list));
                    }
                }
                // Copies into a new ArrayList that the adapter owns. A null source becomes an
                // empty list, so getItemCount never sees null.
                adapter.addresses = addresses != null ? new ArrayList<>(addresses) : new ArrayList<AddressModel>();
                // Example: with row 2 selected, a reload that returns two addresses (indices 0 and
                // 1) drops the selection to -1.
                if (selectedPosition >= adapter.addresses.size()) {
                    selectedPosition = -1;
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(adapter.addresses.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (getString(R.string.delete).equalsIgnoreCase(msgTag)) {
                progressDialog.dismiss();
                String message = data.getString(getString(R.string.delete));
                // On success the selection is cleared and the list is fetched again. A failure
                // whose text contains the access-denied tag broadcasts logout_broadcast and shows
                // the session-expired dialog. Any other failure shows the server's text, or a
                // default message when that text is empty.
                if (status) {
                    showToast(getString(R.string.address_remove_msg));
                    selectedPosition = -1;
                    loadAddresses();
                } else if (message != null && message.contains(getString(R.string.tag_access_denied))) {
                    sendBroadcast(new Intent("logout_broadcast"));
                    showConfirmDialog(getString(R.string.session_expire), false, new MyAddressesLogoutCallback(this));
                } else {
                    showToast(TextUtils.isEmpty(message) ? getString(R.string.address_unable_remove_msg) : message);
                }
            }
        } catch (Exception e) {
            // Any exception while handling a reply is reported in the background and does not
            // crash the activity.
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", MyAddressesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Asks before deleting. Only the yes button passes the address on to DeleteAddressListener.
     */
    final void confirmDeleteAddress(AddressModel addressModel) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.should_remove_address))
                .setPositiveButton(android.R.string.yes, new DeleteAddressListener(this, addressModel))
                .setNegativeButton(android.R.string.no, new NoOpDialogListener(this)).show();
    }

    /**
     * Same prompt as confirmDeleteAddress, but yes passes the address to
     * DeleteAddressDialogListener.
     */
    final void confirmDeleteGuestAddress(AddressModel addressModel) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.should_remove_address))
                .setPositiveButton(android.R.string.yes, new DeleteAddressDialogListener(this, addressModel))
                .setNegativeButton(android.R.string.no, new NoOpDialogListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 307 is the request code the add button uses. Only a RESULT_OK return reloads, so
        // cancelling the editor keeps the list unchanged.
        if (requestCode == 307 && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    /**
     * handleAddressMessage replaces the addresses field of this adapter and then calls
     * notifyDataSetChanged.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final MyAddressesActivity activity = MyAddressesActivity.this;
        ArrayList<AddressModel> addresses;

        AddressAdapter(ArrayList<AddressModel> addresses) {
            this.addresses = addresses;
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AddressViewHolder holder = (AddressViewHolder) viewHolder;
            AddressModel model = addresses.get(position);
            holder.nameText.setText(model.getFirst_name() + " " + model.getLast_name());
            StringBuilder address = new StringBuilder();
            // Joins the non-empty parts in this order with ", " and skips null or empty ones.
            // Example: address1 "A", an empty address2 and city "B" give "A, B".
            for (String part : new String[]{model.getAddress1(), model.getAddress2(), model.getCity(), model.getState(), model.getCountry(), model.getPincode()}) {
                if (!TextUtils.isEmpty(part)) {
                    if (address.length() > 0) {
                        address.append(", ");
                    }
                    address.append(part);
                }
            }
            holder.addressText.setText(address.toString());
            holder.mobileText.setText(model.getMobile());
            holder.editText.setText(getString(R.string.edit));
            holder.deleteText.setText(getString(R.string.delete_btn));
            // Views are recycled, so every row not at selectedPosition is reset to transparent.
            holder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
            // Each bind creates new listeners with the current position, so a recycled view never
            // keeps an old row's index.
            holder.editLayout.setOnClickListener(new EditAddressClickListener(this, position));
            holder.deleteLayout.setOnClickListener(new RemoveAddressClickListener(this, position));
            holder.addressLayout.setOnClickListener(new SelectAddressListener(this, position));
        }

        class AddressViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView addressText;
            TextView mobileText;
            TextView editText;
            TextView deleteText;
            View editLayout;
            View deleteLayout;
            View addressLayout;

            AddressViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.name);
                addressText = view.findViewById(R.id.address);
                mobileText = view.findViewById(R.id.mobile);
                editText = view.findViewById(R.id.edit_text);
                deleteText = view.findViewById(R.id.delete_text);
                editLayout = view.findViewById(R.id.edit_layout);
                deleteLayout = view.findViewById(R.id.delete_layout);
                addressLayout = view.findViewById(R.id.address_layout);
            }
        }
    }
}
