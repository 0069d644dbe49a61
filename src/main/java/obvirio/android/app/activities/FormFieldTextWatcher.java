/*
 * Keeps one form field's model in step with its text box. On every text change, the whole current
 * text is copied into the FormModel at position index of the activity's formFields list. The
 * before and after callbacks do nothing.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class FormFieldTextWatcher implements TextWatcher {
   final EditAddressActivity activity;
   final int index;

   FormFieldTextWatcher(EditAddressActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      ((FormModel)this.activity.formFields.get(this.index)).setValue(text.toString());
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }
}
