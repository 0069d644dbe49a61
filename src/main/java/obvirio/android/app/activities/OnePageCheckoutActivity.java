/*
 * Runs a multi-step checkout (shipping, summary, payment, completion) inside one screen, layering
 * each step as a fragment in a single container while a progress header shows which steps are
 * done. showPage is reached from onCreate and from fragment events through onEvent. It builds the
 * page, tags it with its id, hides the current top page and pushes the new page onto
 * fragmentStack; onBackPressed pops that page and reverses its header step. setupToolbar and
 * onRefresh work out the item count and paymentAmount for the footer, and paymentAmount is also
 * copied into every page's arguments. onResult and onLink route fragment callbacks to the matching
 * page, which is looked up by its tag.
 */
package obvirio.android.app.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listeners.EventListener;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import obvirio.android.app.binding.ProgressItemBaseBinding;
import obvirio.android.app.listeners.CheckoutCompleteFragment;
import obvirio.android.app.listeners.CheckoutFragment;
import obvirio.android.app.listeners.CheckoutSummaryFragment;
import obvirio.android.app.listeners.PaymentFragment;
import obvirio.android.app.util.NavigationListener;

/**
 * Acts as navigator and event sink for the checkout fragments; the fields below hold state that is
 * shared between page switches.
 */
public class OnePageCheckoutActivity extends BaseActivity implements NavigationListener, EventListener
{
  /**
   * Read from the launching intent; when true, the cart is treated as just the last cart item and
   * the item count is fixed at 1.
   */
  private boolean isFromBuyNow;
  /**
   * Forwarded to the shipping page only when it is non-empty.
   */
  private HashMap<String, String> hooks;
  /**
   * Set only when the intent's type extra equals "checkout_type_webview"; onCreate then opens the
   * completion page directly.
   */
  private boolean isWebviewCheckout = false;
  /**
   * Set by onLink after a non-failed completion; onStart reads it to strip back navigation from
   * the toolbar.
   */
  private boolean isCheckoutComplete = false;
  private SessionCache cartManager;
  /**
   * Starts from the intent, then is overwritten by setupToolbar's sums and by onRefresh's checkout
   * total.
   */
  private float paymentAmount;
  private ArrayList<IntegrationsModel> integrations;
  private boolean isGuestLogin = false;
  private String guestEmail = "";
  /**
   * Mirrors, in order, the fragments added to the content frame; the top entry is the visible
   * page, and each entry's "ID" argument identifies it during back handling.
   */
  public Stack<Fragment> fragmentStack = new Stack<>();
  /**
   * Assigned only inside showPage, so onBackPressed, onResult and onLink rely on showPage having
   * run at least once, which onCreate ensures.
   */
  protected FragmentManager fragmentManager;
  private HashMap<String, String> orderAttributes;
  private ProgressItemBaseBinding binding;

  /**
   * Fragments request navigation by passing a page id, which is handled exactly as a direct
   * showPage call.
   */
  @Override
  public void onEvent(String id, Bundle extras)
  {
    showPage(id, extras);
  }

  /**
   * Builds the page for id, fills its arguments, and adds it above the current page in one
   * animated transaction.
   */
  @SuppressLint("NewApi")
  @TargetApi(11)
  public void showPage(String id, Bundle bundle)
  {

    try
    {
      // A null bundle is replaced so the shared keys written after the switch always have a
      // target.
      if (bundle == null)
      {
        bundle = new Bundle();
      }
      Fragment fragment=null;
      switch (id)
      {
        case "checkout_shipping_page":

          fragment=new CheckoutFragment();
          if (hooks != null && hooks.size() > 0) {
            bundle.putSerializable("hooks", hooks);
          }
          if (orderAttributes != null && orderAttributes.size() > 0) {
            bundle.putSerializable("order_attributes", orderAttributes);
          }

          break;
        case "checkout_summary_page":

          // The first progress bar fills from 0 to 100 over 700 ms to mark shipping as done;
          // onBackPressed runs the reverse animation over 500 ms.
          ObjectAnimator firstAmination = ObjectAnimator.ofInt(binding.firstProgress, "progress", 0, 100);
          firstAmination.setDuration(700);
          firstAmination.setInterpolator(new DecelerateInterpolator());
          firstAmination.start();

          fragment=new CheckoutSummaryFragment();
          binding.secondLabel.setVisibility(View.INVISIBLE);
          binding.firstPanel.setVisibility(View.VISIBLE);
          binding.firstCheckBox.setClickable(false);
          binding.firstCheckBox.setChecked(true, true);
          binding.firstLabel.setTextColor(ContextCompat.getColor(this, R.color.black));

          break;

        case "checkout_payment_option_page":

          // Entering payment completes the second step in the header, mirroring what the summary
          // case does for the first step.
          binding.fourthLabel.setVisibility(View.INVISIBLE);
          binding.thirdPanel.setVisibility(View.VISIBLE);
          binding.secondCheckBox.setClickable(false);
          binding.secondCheckBox.setChecked(true, true);
          binding.thirdLabel.setTextColor(ContextCompat.getColor(this, R.color.black));

          ObjectAnimator secondAmination = ObjectAnimator.ofInt(binding.thirdProgress, "progress", 0, 100);
          secondAmination.setDuration(700);
          secondAmination.setInterpolator(new DecelerateInterpolator());
          secondAmination.start();

          fragment = new PaymentFragment();

          break;

        case "checkout_complete_page":

          fragment=new CheckoutCompleteFragment();

          break;

        // An unknown id falls back to the shipping page with the same hook and attribute extras as
        // the shipping case.
        default:

          fragment=new CheckoutFragment();
          if (hooks != null && hooks.size() > 0) {
            bundle.putSerializable("hooks", hooks);
          }
          if (orderAttributes != null && orderAttributes.size() > 0) {
            bundle.putSerializable("order_attributes", orderAttributes);
          }

          break;
      }

      // Every page receives position 0, the current payment amount and the buy-now flag.
      bundle.putInt("page_position", 0);
      bundle.putFloat("payment_amount", paymentAmount);
      // The guest email is passed on only for a guest login with a non-empty address.
      if (isGuestLogin && !TextUtils.isEmpty(guestEmail)) {
        bundle.putString(getString(R.string.guest_email), guestEmail);
      }
      bundle.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
      // "ID" is what the removal loop below and onBackPressed read to identify each page on the
      // stack.
      bundle.putString("ID", id);
      fragmentManager = getSupportFragmentManager();

      fragment.setArguments(bundle);
      final FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
      // The loop walks downward so that removing index i does not shift entries it has not visited
      // yet. For example, with a stack of [shipping, summary, payment] and id summary, index 1 is
      // removed, leaving [shipping, payment]; payment is then hidden and the new summary page is
      // pushed on top.
      if (fragmentStack.size() > 0)
      {
        // drop an earlier instance of the same page before hiding the current one
        for (int i = fragmentStack.size() - 1; i >= 0; i--)
        {
          String tag = fragmentStack.get(i).getArguments().getString("ID");
          if (id.equalsIgnoreCase(tag))
          {
            transaction.remove(fragmentStack.get(i));
            fragmentStack.remove(i);
          }
        }
        if (!fragmentStack.isEmpty())
        {
          // onPause is invoked directly on the page being hidden, because hide keeps it attached
          // rather than stopping it.
          fragmentStack.lastElement().onPause();
          transaction.hide(fragmentStack.lastElement());
        }
      }
      // The tag equals the page id, which findFragmentByTag relies on elsewhere in this class.
      transaction.add(R.id.content_frame_one_page_checkout, fragment, id);
      fragmentStack.push(fragment);
      transaction.commit();
    }
    catch (Exception e)
    {
      // On any failure the page is not shown and only the message is logged.
      AnalyticsLogger.log("", e.getLocalizedMessage());
    }
  }

  /**
   * Refreshes the footer; paymentAmount changes only when SDKUtility holds a checkout, and
   * otherwise the previous amount stays.
   */
  @Override
  public void onRefresh()
  {
    try
    {
      SDKUtility sdkUtility = SDKUtility.getInstance(getApplicationContext());
      int itemSize;
      if (sdkUtility.getCheckoutNew() != null)
      {
        Checkout checkout = sdkUtility.getCheckoutNew();
        // Buy-now counts a single item, whatever the cart holds.
        if (isFromBuyNow)
        {
          itemSize = 1;
        }
        else
        {
          ArrayList<ShoppingCartItem> cartItems = getCartItems();
          itemSize = cartItems.size();
        }
        // The checkout's total price replaces any locally summed amount.
        paymentAmount = checkout.totalPrice.floatValue();
      }
      else
      {
        if (isFromBuyNow)
        {
          this.cartManager.getLastCartItem();
          itemSize = 1;
        }
        else
        {
          ArrayList<ShoppingCartItem> cartItems = getCartItems();
          itemSize = cartItems.size();
        }
      }

      String template = "";
      // Only counts above 1 use the plural string, so 0 and 1 both use the singular form.
      if (itemSize > 1)
        template = String.format(getString(R.string.msg_items_count_normal), String.valueOf(itemSize));
      else
        template = String.format(getString(R.string.msg_item_count_normal), String.valueOf(itemSize));

      this.binding.valueLabel.setText(template);
      this.binding.footerLabel.setText(themeHelper.formatPrice(String.valueOf(paymentAmount)));

    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Computes the item count and paymentAmount from one of two sources and writes them to the
   * footer; failures are swallowed and leave the labels unchanged.
   */
  public void setupToolbar()
  {
    try
    {
      {
        ArrayList<ShoppingCartItem> cartItems2 = new ArrayList<>();
        float totalCheckOutPrice = 0.0f;
        int itemCount = 0;
        float unAmountTotal = 0.0f;
        String clabel;
        // When SDK line items exist, the amount is the sum of price times quantity and the count
        // is the number of lines, not units. For example, lines of 5.0×3 and 2.5×2 give 20.0 with
        // a count of 2.
        if (SDKUtility.CartLineItemList != null && SDKUtility.CartLineItemList.size() > 0)
        {
          paymentAmount = 0;
          for (int i = 0; i < SDKUtility.CartLineItemList.size(); i++)
          {
            Checkout.LineItem lineItem = SDKUtility.CartLineItemList.get(i);
            float _price = lineItem.price.floatValue();
            int _quantity = lineItem.quantity;
            paymentAmount += _price * _quantity;
          }
          itemCount = SDKUtility.CartLineItemList.size();

        }
        else
        {
          // Otherwise the local cart is used: only the last item for buy-now, or the whole cart.
          if (this.isFromBuyNow)
          {
            ShoppingCartItem lastCartItem = this.cartManager.getLastCartItem();
            cartItems2.add(lastCartItem);
          }
          else
          {
            cartItems2 = this.cartManager.getCartItems();
          }
          Utility utility = Utility.getInstance(getApplicationContext());
          itemCount = cartItems2.size();
          paymentAmount = 0.0f;
          totalCheckOutPrice = 0.0f;
          unAmountTotal = 0.0f;
          float price = 0.0f;
          String discountApplied = null;
          String tax = null;
          for (int i2 = 0; i2 < itemCount; i2++)
          {
            ShoppingCartItem cartItem = cartItems2.get(i2);
            ProductModel product = cartItem.getProduct();
            int quantity = cartItem.getQuantity();
            // The per-item totals are reset on each pass, so totalCheckOutPrice and unAmountTotal
            // only ever describe the current item.
            price = 0.0f;
            totalCheckOutPrice = 0.0f;
            unAmountTotal = 0.0f;
            // Items without a product type are priced from their variant: price is quantity times
            // the variant price.
            if (product.getProduct_type() == null)
            {
              Variant variantByVariantId = utility.getVariantByVariantId(cartItems2.get(i2).getVariant_id(), cartItems2.get(i2).getProduct().getVariantList());
              float huni = variantByVariantId.getPrice();
              price = cartItems2.get(i2).getQuantity() * huni;
              float originalPrice = variantByVariantId.getOriginal_price();
              // The checkout total uses the original price when it is above the current price, and
              // the current price otherwise.
              if (originalPrice > 0.0f)
              {
                if (originalPrice > huni)
                  totalCheckOutPrice = cartItem.getQuantity() * originalPrice;

                else
                  totalCheckOutPrice = quantity * huni;

              }
              else
              {
                totalCheckOutPrice = quantity * huni;
              }
              LinkedHashMap<String, String> linkedHashMap = cartItem.getCustomAttributes();
              if (linkedHashMap != null)
              {
                try
                {
                  if (linkedHashMap.containsKey("line_item_discounted_amount"))
                  {
                    discountApplied = linkedHashMap.get("line_item_discounted_amount");

                    if (!TextUtils.isEmpty(discountApplied))
                    {
                      // The discount is stored per unit in the custom attributes and is scaled by
                      // quantity; an unparsable value is ignored.
                      unAmountTotal = quantity * Float.parseFloat(discountApplied);

                    }
                  }
                }
                catch (Exception ex)
                {
                }
              }

            }
            else
            {

              // Items that have a product type are priced from the hidden product price times
              // quantity, and that value is used as both totals.
              if (product.getHiddenProductPrice() != null && cartItem.getQuantity() > 0)
              {
                tax = product.getHiddenProductPrice();
                if (!TextUtils.isEmpty(tax))
                {
                  if (cartItem.getQuantity() > 0)
                  {
                    totalCheckOutPrice += Float.parseFloat(tax) * cartItem.getQuantity();
                    price = totalCheckOutPrice;
                  }
                }
              }

            }

            // With a discount, the item adds its checkout total minus the discount, otherwise its
            // plain price. For example, quantity 2 at price 8 with an original price of 10 and a
            // discount of 3 gives 20 − 6 = 14; without the discount it adds 16.
            if (unAmountTotal > 0.00)
            {
              paymentAmount += (totalCheckOutPrice - unAmountTotal);
            }
            else
            {
              paymentAmount += price;
            }
          }

        }

        if (itemCount > 1)
          clabel = String.format(getString(R.string.msg_items_count_normal), String.valueOf(itemCount));
        else
          clabel = String.format(getString(R.string.msg_item_count_normal), String.valueOf(itemCount));


        binding.valueLabel.setText(clabel);
        binding.footerLabel.setText(themeHelper.formatPrice(String.valueOf(paymentAmount)));

      }
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Pops one checkout page at a time; the platform back action runs only when the stack is empty
   * or holds a single page.
   */
  @Override
  public void onBackPressed()
  {
    int size = this.fragmentStack.size();

    if (size < 1) {

      super.onBackPressed();

    } else {
      int size2 = this.fragmentStack.size();

      try
      {
        // With a single page left, only the completion page can block leaving, and it does so
        // until its payment is reported done.
        if (size2 == 1)
        {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
          String id = this.fragmentStack.get(this.fragmentStack.size() - 1).getArguments().getString("ID");
          boolean canGoBack = true;
          switch (id)
          {
            case "checkout_complete_page":

              CheckoutCompleteFragment fragment       = (CheckoutCompleteFragment)  fragmentManager.findFragmentByTag("checkout_complete_page");
              canGoBack = fragment.isPaymentDone();
              if(canGoBack)
              {
                // Clears the final header step before handing over to the superclass back
                // handling.
                binding.subtitleLabel.setVisibility(View.VISIBLE);
                binding.fifthPanel.setVisibility(View.GONE);
                binding.fourthCheckBox.setChecked(false, false);
                binding.titleLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));
              }
              break;
          }

          if (canGoBack)
          {
            super.onBackPressed();
          }
        }
        else
        {
          // With several pages, the header state set by showPage for the top page is reversed
          // before that page is popped.
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
          String id = this.fragmentStack.get(this.fragmentStack.size() - 1).getArguments().getString("ID");
          boolean canGoBack = true;
          switch (id)
          {
            case "checkout_complete_page":

              CheckoutCompleteFragment fragment       = (CheckoutCompleteFragment)  fragmentManager.findFragmentByTag("checkout_complete_page");
              canGoBack = fragment.isPaymentDone();
              if(canGoBack)
              {
                binding.subtitleLabel.setVisibility(View.VISIBLE);
                binding.fifthPanel.setVisibility(View.GONE);
                binding.fourthCheckBox.setChecked(false, false);
                binding.titleLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));
              }
              else
              {
                this.fragmentStack.empty();
              }

              break;

            case "checkout_payment_option_page":

              binding.fourthLabel.setVisibility(View.VISIBLE);
              binding.thirdPanel.setVisibility(View.GONE);
              binding.secondCheckBox.setChecked(false, false);
              binding.thirdLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));

              ObjectAnimator secondAmination = ObjectAnimator.ofInt(binding.thirdProgress, "progress", 100, 0);
              secondAmination.setDuration(500);
              secondAmination.setInterpolator(new DecelerateInterpolator());
              secondAmination.start();
              // The summary page, looked up by its tag, is asked to refresh its checkout on the
              // way back from payment.
              CheckoutSummaryFragment summaryFragment       = (CheckoutSummaryFragment)  fragmentManager.findFragmentByTag("checkout_summary_page");
              summaryFragment.refreshCheckout();

              break;

            case "checkout_summary_page":

              ObjectAnimator firstAmination = ObjectAnimator.ofInt(binding.firstProgress, "progress", 100, 0);
              firstAmination.setDuration(500);
              firstAmination.setInterpolator(new DecelerateInterpolator());
              firstAmination.start();
              binding.secondLabel.setVisibility(View.VISIBLE);
              binding.firstPanel.setVisibility(View.GONE);
              binding.firstCheckBox.setChecked(false, false);
              binding.firstLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_color));

              break;
          }

          // Pops and removes the top page, then resumes and shows the new top, mirroring the
          // onPause and hide calls in showPage.
          if (canGoBack)
          {
            this.fragmentStack.lastElement().onPause();
            transaction.remove(this.fragmentStack.pop());
            this.fragmentStack.lastElement().onResume();
            transaction.show(this.fragmentStack.lastElement());
            transaction.commit();
          }
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Reads the checkout options from the intent and opens the first page.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The binding must exist before showPage runs, because the page switches update header views
    // through it.
    binding = DataBindingUtil.setContentView(this, R.layout.one_page_checkout);

    Intent intent = getIntent();
    Bundle extras = new Bundle();
    if (intent != null)
    {
      isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
      paymentAmount = intent.getFloatExtra("payment_amount", 0F);
      Bundle b = intent.getExtras();
      if (b != null)
      {
        isGuestLogin = b.getBoolean(getString(R.string.is_guest_login), false);
        guestEmail = b.getString(getString(R.string.guest_email), "");
      }
      if (intent.hasExtra("hooks"))
      {
        // These serialized maps are later forwarded to the shipping page unchanged.
        hooks = (HashMap<String, String>) intent.getSerializableExtra("hooks");
      }
      if (intent.hasExtra("order_attributes"))
      {
        orderAttributes = (HashMap<String, String>) intent.getSerializableExtra("order_attributes");
      }
      if (intent.hasExtra(getString(R.string.integrations)))
      {
        integrations = (ArrayList<IntegrationsModel>) (intent.getSerializableExtra(getString(R.string.integrations)));
      }
      if (intent.hasExtra(getString(R.string.type)))
      {
        // The type is read from the extras bundle, which is the same data as the intent extra
        // checked above.
        String type = b.getString(getString(R.string.type));
        if (type.equals("checkout_type_webview"))
        {
          this.isWebviewCheckout = true;
          // A webview checkout takes the completion page's arguments from the "EXTRA" bundle.
          extras = intent.getBundleExtra("EXTRA");
        }
      }
    }
    cartManager = SessionCache.getInstance(getApplicationContext());

    // A webview checkout hides the step content and footer and goes straight to the completion
    // page.
    if (isWebviewCheckout)
    {
      binding.contentLayout.setVisibility(View.GONE);
      binding.footerPanel.setVisibility(View.GONE);
      binding.headerDivider.setVisibility(View.VISIBLE);
      showPage("checkout_complete_page", extras);
    }
    else
    {
      // Otherwise the shipping page opens with the integrations list in its arguments.
      Bundle checkoutData = new Bundle();
      checkoutData.putSerializable(getString(R.string.integrations), integrations);
      showPage("checkout_shipping_page", checkoutData);
    }
    // Runs after the first page is added so the footer shows the count and amount from the start.
    setupToolbar();

  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // Hides the shopping cart action while in checkout.
    if (menu != null && menu.findItem(R.id.shopping_cart) != null)
    {
      menu.findItem(R.id.shopping_cart).setVisible(false);   
    }    
    return true;
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    setTitleSpanned(Html.fromHtml(getString(R.string.title_checkout)));
    // After a completed checkout, restarting the screen again removes the navigation icon and
    // hides the logo.
    if (this.isCheckoutComplete)
    {
      try
      {
        this.toolbar.setNavigationIcon(null);
        logoImage.setImageResource(R.drawable.ic_ab_back);
        logoImage.setVisibility(View.INVISIBLE);
      }
      catch (Exception e)
      {
        e.getLocalizedMessage();
      }
    }
  }

  /**
   * Routes fragment results by tag to the page that owns them; a null object is passed through to
   * clear the selected address.
   */
  @Override
  public void onResult(String tag, Object object)
  {
    switch (tag)
    {
      case "address_shipping_page_update_address":
        CheckoutFragment fragment  = (CheckoutFragment) fragmentManager.findFragmentByTag("checkout_shipping_page");
        if (object != null)
        {
          fragment.setAddress((AddressModel) object);
        }
        else
        {
          fragment.setAddress(null);
        }
        break;

      case "address_shipping_page_display_addresses":
        CheckoutFragment fragmentAddress  = (CheckoutFragment) fragmentManager.findFragmentByTag("checkout_shipping_page");
        fragmentAddress.openAddressPicker();
        break;

      case "credit_card_page_update_billing_address":
        PaymentFragment paymentFragment = (PaymentFragment) fragmentManager.findFragmentByTag("checkout_payment_option_page");
        // The billing address update is delivered only while the payment page exists.
        if (paymentFragment != null)
        {
          if (object != null)
          {
            paymentFragment.notifyAddressSelected((AddressModel) object);
          }
          else
          {
            paymentFragment.notifyAddressSelected(null);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onMessage(String id, String message)
  {

  }

  /**
   * Dismissing a page behaves exactly like pressing back.
   */
  @Override
  public void onDismiss()
  {
    onBackPressed();
  }

  /**
   * Handles link events from pages, matched by id; an empty id matches no branch.
   */
  @Override
  public void onLink(String id, String tag)
  {

    if (!TextUtils.isEmpty(id) && id.equals("checkout_complete_page"))
    {
      // Any tag other than the payment-fail action counts as success: the checkout is marked
      // complete and the final step shows as checked.
      if (!tag.equals(getString(R.string.action_payment_fail)))
      {
        this.isCheckoutComplete = true;
        try
        {
          this.toolbar.setNavigationIcon(null);
          this.logoImage.setImageResource(R.drawable.ic_ab_back);
          this.logoImage.setVisibility(View.INVISIBLE);

        }
        catch (Exception e)
        {
        }
        binding.fifthPanel.setVisibility(View.VISIBLE);
        binding.fourthCheckBox.setVisibility(View.VISIBLE);
        binding.thumbnail.setVisibility(View.GONE);
        binding.subtitleLabel.setVisibility(View.INVISIBLE);

        binding.fourthCheckBox.setClickable(false);
        binding.fourthCheckBox.setChecked(true, true);
        binding.titleLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
      }
      else
      {
        // On failure, the final panel shows the thumbnail in place of the check box.
        binding.fifthPanel.setVisibility(View.VISIBLE);
        binding.subtitleLabel.setVisibility(View.INVISIBLE);
        binding.thumbnail.setVisibility(View.VISIBLE);
        binding.fourthCheckBox.setVisibility(View.GONE);
      }

      
    }
    else if (!TextUtils.isEmpty(id) && id.equals("checkout_payment_failed"))
    {
      // A failed payment steps back one page.
      onBackPressed();
    }
    else if (!TextUtils.isEmpty(id) && id.equals("address_shipping_page_update_shipping"))
    {
      // The shipping page is only flagged for refresh here, not refreshed.
      CheckoutFragment fragment = (CheckoutFragment) fragmentManager.findFragmentByTag("checkout_shipping_page");
      fragment.markRefreshNeeded();
    }
    else if (!TextUtils.isEmpty(id) && id.equals("checkout_summary_update_deatails"))
    {
      CheckoutSummaryFragment fragment  = (CheckoutSummaryFragment) fragmentManager.findFragmentByTag("checkout_summary_page");
      // The summary refresh is skipped when that page is not present.
      if(fragment != null)
      {
        fragment.refreshCheckout();
      }
    }
  }

  /**
   * This screen does no work when the service binds.
   */
  @Override
  protected void onServiceBound(ComponentName name, IBinder service)
  {
  }
}
