/*
 * Shows the order confirmation screen. In onCreate, the header item count is taken from the
 * quantities in the local cart. Once the service binds, the screen sends message 27 tagged with
 * the list string, and the reply comes back through ResponseHandler to handleResponse.
 * handleResponse fills the item rows and total, then stores the items in the cart session.
 * Pressing back finishes the screen with RESULT_OK.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ShoppingCartItem;

public class OrderConfirmationActivity extends BaseActivity
{
  private SessionCache cartManager;
  private LinearLayout itemsContainer;
  ArrayList<OrderDetailsItemModel> orderItems;
  TextView nameView;
  TextView emailView;
  TextView phoneView;
  TextView addressView;

  TextView paymentView;
  TextView shippingView;
  TextView continueShoppingView;
  TextView trackOrderView;
  private Button continueButton = null;


  private ArrayList<ShoppingCartItem> cartItems = null;

  boolean isFromBuyNow = false;

  /**
   * Dispatches only replies whose what is 27; all other messages are ignored.
   */
  @SuppressLint("HandlerLeak")
  private class ResponseHandler extends Handler
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case 27:
          handleResponse(msg);
          break;       
      }
    }
  }

  /**
   * Created in onCreate around ResponseHandler and sent along as the reply target with each
   * request.
   */
  private Messenger messenger;

  /**
   * Rebuilds one row per order item and a running total: amounts flagged as additions are added,
   * and all others are subtracted. For example, items of 50 added and 5 not added give a total of
   * 45.
   */
  private void populateItems()
  {
    this.itemsContainer.removeAllViews();
    float total = 0;
    LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");

    for (int i = 0; i < this.orderItems.size(); i++)
    {
      OrderDetailsItemModel item = this.orderItems.get(i);
      View inflate = inflater.inflate(R.layout.order_confirmation_line, null);
      ((TextView) inflate.findViewById(R.id.price_tag)).setText(themeHelper.formatPrice(String.valueOf(item.getAmount())));
      ((TextView) inflate.findViewById(R.id.tag)).setText(item.getName());
      if(item.isAdd())
        total += item.getAmount();
      else
        total -= item.getAmount();
      this.itemsContainer.addView(inflate);
    }
    TextView totalText = (TextView) findViewById(R.id.total_amount_edittext);
    totalText.setText(themeHelper.formatPrice(String.valueOf(total)));

  }

  /**
   * Returns RESULT_OK with an empty intent and slides out in the reverse direction; a failure is
   * reported through ErrorReportTask.
   */
  final void finishWithResult()
  {
    try
    {
      Intent resultIntent = new Intent();
      setResult(RESULT_OK, resultIntent);
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    catch (Exception ex)
    {
      new ErrorReportTask(this, ex, "YOUR_APP_ID",
          "YOUR_API_KEY", OrderConfirmationActivity.class.getSimpleName())
          .execute(new String[]{});
    }
  }

  /**
   * Sends a screen-view event with the feature name, the action and a platform macro; it runs on
   * every onResume.
   */
  private void trackScreenView()
  {
    try
    {
      JSONObject eventData = new JSONObject();
      String screenName = getString(R.string.tag_analytics_order_confirmation);
      eventData.put(getString(R.string.tag_analytics_feature_name), screenName);
      eventData.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
      HashMap<String, Object> macros = new HashMap<>();
      macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
      themeHelper.sendAnalytics(macros, eventData);
    }
    catch (Exception e)
    {
      new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(),
          "", OrderConfirmationActivity.class.getSimpleName()).execute(new String[0]);
    }
  }

  @Override
  public void onBackPressed()
  {
    finishWithResult();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_confirmation);
    Intent intent = getIntent();
    if (intent != null)
    {
      if (intent.hasExtra(getString(R.string.tag_is_from_buy_now)))
      {
        this.isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
      }
    }
    AnalyticsLogger.log("is_from_buy_now", OrderConfirmationActivity.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));
    this.cartManager = SessionCache.getInstance(this);    
    // The messenger must exist before onServiceBound sends the first request.
    this.messenger = new Messenger(new ResponseHandler());

    this.itemsContainer = (LinearLayout) findViewById(R.id.item_container);
    this.orderItems = new ArrayList<OrderDetailsItemModel>();
    this.nameView = (TextView) findViewById(R.id.name_edittext);
    this.emailView = (TextView) findViewById(R.id.email_edittext);
    this.phoneView = (TextView) findViewById(R.id.phone_edittext);
    this.addressView = (TextView) findViewById(R.id.address_edittext);

    this.paymentView = (TextView) findViewById(R.id.payment_method);
    this.shippingView = (TextView) findViewById(R.id.shipping_method);
    this.continueShoppingView = (TextView) findViewById(R.id.continue_shopping);
    this.continueShoppingView.setOnClickListener(new OpenMyAddressesListener(this));
    this.trackOrderView = (TextView) findViewById(R.id.track_my_order);
    this.trackOrderView.setOnClickListener(new OpenEditAddressListener(this));

    this.continueButton = (Button)this.findViewById(R.id.continue_btn);
    this.continueButton.setOnClickListener(new OpenPaymentOptionsListener(this));



    TextView itemCountText = (TextView) findViewById(R.id.items_count_text);
    // The count sums item quantities rather than lines, so lines with quantities 3 and 1 show 4,
    // always using the plural string; a failing item is reported and skipped.
    this.cartItems = this.cartManager.getCartItems();    
    if (this.cartItems != null && this.cartItems.size() > 0)
    {
      int len = 0;
      for (int i = 0; i < this.cartItems.size(); i++)
      {
        try
        {
          ShoppingCartItem item = this.cartItems.get(i);
          len += item.getQuantity();
        }
        catch (Exception ex)
        {
          new ErrorReportTask(this, ex, "YOUR_APP_ID",
              "YOUR_API_KEY", OrderConfirmationActivity.class.getSimpleName())
              .execute(new String[]{});
        }
      }
      itemCountText.setText(String.format(getString(R.string.msg_items_count_normal), String.valueOf(len)));
    }
    else
    {
      // The count label is hidden when the cart is null or empty.
      itemCountText.setVisibility(View.GONE);
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.base, menu);
    return true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    trackScreenView();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    this.toolbar.setNavigationOnClickListener(new OrderConfirmationClickListener(this));
  }

  

  /**
   * Accepts only a successful reply whose TAG matches the list string, ignoring case. A non-empty
   * list replaces the rows and is saved to the session, while an empty or missing list leaves the
   * current rows in place.
   */
  private void handleResponse(Message message)
  {
    try
    {
      Bundle data = message.getData();
      boolean status = data.getBoolean("REQUEST_STATUS");
      String tag = data.getString("TAG");
      if (status && tag.equalsIgnoreCase(getString(R.string.list)))
      {
        this.orderItems = data.getParcelable(getResources().getString(R.string.list));
        if (this.orderItems != null && this.orderItems.size() > 0)
        {
          populateItems();
          this.cartManager.setOrderDetails(orderItems);
        }
      }
    }
    catch (Exception ex)
    {
      new ErrorReportTask(this, ex, "YOUR_APP_ID",
          "YOUR_API_KEY", OrderConfirmationActivity.class.getSimpleName())
          .execute(new String[]{});
    }
  }

  

  /**
   * Requests go out with this screen's messenger so that replies reach ResponseHandler.
   */
  @Override
  public void sendMessage(int msgId, Bundle bundle)
  {
    sendMessageTo(msgId, bundle, this.messenger);
  }

  /**
   * Once the service is bound, the order item list is requested with message 27.
   */
  @Override
  protected void onServiceBound(ComponentName name, IBinder service)
  {
    try
    {
      handleIntent(getIntent());
      Bundle extras = new Bundle();
      extras.putString("TAG", getResources().getString(R.string.list));
      sendMessage(27, extras);
    }
    catch (Exception ex)
    {
      new ErrorReportTask(this, ex, "YOUR_APP_ID",
          "YOUR_API_KEY", OrderConfirmationActivity.class.getSimpleName())
          .execute(new String[]{});
    }
  }

  private void handleIntent(Intent intent)
  {
  }

}
