/*
 * Tells the data-binding runtime which binding class to build for each layout. A static table
 * turns each of eight layout resource ids into a local index from 1 to 8. getDataBinder switches
 * on that index, checks the root view's tag against the expected layout tag, and builds the
 * matching binding. Layouts not in the table give null. collectDependencies adds the base adapters
 * mapper so the runtime can resolve that mapper's layouts too.
 */
package obvirio.android.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import obvirio.android.app.binding.ButtonListBindingImpl;
import obvirio.android.app.binding.CameraActivityBindingImpl;
import obvirio.android.app.binding.HomeBinding;
import obvirio.android.app.binding.ListItemBindingImpl;
import obvirio.android.app.binding.ProgressItemBinding;
import obvirio.android.app.binding.ProgressListBindingImpl;
import obvirio.android.app.binding.RecyclerViewBindingImpl;
import obvirio.android.app.binding.SettingsItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean "not
   * handled here".
   */
  private static final int LAYOUT_ACTIVITYBARCODEMAIN = 1;

  private static final int LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT = 2;

  private static final int LAYOUT_FRAGMENTCOMPLETECHECKOUT = 3;

  private static final int LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT = 4;

  private static final int LAYOUT_FRAGMENTPULLNOTIFICATIONS = 5;

  private static final int LAYOUT_FRAGMENTSETTINGS = 6;

  private static final int LAYOUT_FRAGMENTSUMMARYCHECKOUT = 7;

  private static final int LAYOUT_ONEPAGECHECKOUT = 8;

  /**
   * Capacity 8 matches the eight entries added in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_barcode_main, LAYOUT_ACTIVITYBARCODEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_address_shipping_checkout, LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_complete_checkout, LAYOUT_FRAGMENTCOMPLETECHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_options_checkout, LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pull_notifications, LAYOUT_FRAGMENTPULLNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_summary_checkout, LAYOUT_FRAGMENTSUMMARYCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.one_page_checkout, LAYOUT_ONEPAGECHECKOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: a layout id not in the table maps to 0 and fails the > 0 test, so the method
    // returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only check that the inflated view really is the expected layout, so a
      // missing tag on a registered layout is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBARCODEMAIN: {
          // Only the tag ending in _0 is accepted for each layout; any other tag on a registered
          // layout throws IllegalArgumentException, naming the tag it got.
          if("layout/activity_barcode_main_0".equals(tag)) {
            return new CameraActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_barcode_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT: {
          if("layout/fragment_address_shipping_checkout_0".equals(tag)) {
            return new ButtonListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_address_shipping_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPLETECHECKOUT: {
          if("layout/fragment_complete_checkout_0".equals(tag)) {
            return new RecyclerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_complete_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT: {
          if("layout/fragment_payment_options_checkout_0".equals(tag)) {
            return new ListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_options_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPULLNOTIFICATIONS: {
          if("layout/fragment_pull_notifications_0".equals(tag)) {
            return new ProgressListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pull_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new SettingsItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUMMARYCHECKOUT: {
          if("layout/fragment_summary_checkout_0".equals(tag)) {
            return new HomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_summary_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ONEPAGECHECKOUT: {
          if("layout/one_page_checkout_0".equals(tag)) {
            return new ProgressItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for one_page_checkout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, because every registered case either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Multi-root form: a null or empty array gives null, and only the first view's tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No registered layout is built in multi-root form, so once the tag check passes the result is
    // null.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    // Chaining the base adapters mapper lets the runtime look up layouts and binding ids that it
    // declares.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
