/*
 * Opens a title-less, cancelable dialog for typing a product's quantity, prefilled with the
 * quantity label's current text. The submit button is given a CartQuantityClickListener that
 * receives this listener, so it can reach the adapter, label, index and limit stored here.
 */
package obvirio.android.app.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mikelau.croperino.R;

class QuantityEditListener2 implements View.OnClickListener {
  final SearchProductActivity.ProductAdapter owner;
  final TextView label;
  /**
   * The position is kept boxed as an Integer, converted from the constructor's int.
   */
  final Integer index;
  final int limit;

  QuantityEditListener2(SearchProductActivity.ProductAdapter owner, TextView label, int index, int limit) {
    this.owner = owner;
    this.label = label;
    this.index = index;
    this.limit = limit;
  }

  @Override
  public void onClick(View view) {
    try {
      final Dialog dialog = new Dialog(owner.context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.m_edit_quantity_dialog);
      dialog.setCancelable(true);
      final EditText quantityEdit = dialog.findViewById(R.id.et_quantity);
      TextView quantityButton = dialog.findViewById(R.id.tv_quantity_submit);
      dialog.show();
      quantityEdit.setText(label.getText().toString());
      // The edit field and dialog are passed along so the submit handler can read the typed value
      // and close the dialog.
      quantityButton.setOnClickListener(new CartQuantityClickListener(this, quantityEdit, dialog));
    } catch (Exception e) {
      // Any failure while building the dialog ends the click without showing anything further.
      e.getMessage();
    }
  }
}
