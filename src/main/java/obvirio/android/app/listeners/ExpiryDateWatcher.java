/*
 * Formats and checks a card expiry field typed as MM/YY in the address selection fragment. It
 * reads the edit position from onTextChanged and acts only at fixed points. After the second digit
 * it checks the month and adds a slash, and deleting the slash also drops a month digit. The fifth
 * character triggers a check of the two-digit year against the current one. Errors appear on the
 * expiry layout, styled with the given span, and close the soft keyboard.
 */
package obvirio.android.app.listeners;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.mikelau.croperino.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import obvirio.android.app.view.ErrorSpan;

class ExpiryDateWatcher implements TextWatcher {
    final ErrorSpan errorSpan;
    final AddressSelectionFragment owner;

    ExpiryDateWatcher(AddressSelectionFragment fragment, ErrorSpan span) {
        this.owner = fragment;
        this.errorSpan = span;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String text = charSequence.toString();
        // The parameters are start, before and count. This branch fires when a slash is present
        // and the edit ends at index 1 or 2, and it replaces the text with everything after index
        // start + 1.
        if (text.contains("/") && (i + i3 == 1 || i + i3 == 2)) {
            this.owner.expiryInput.setText(text.substring(i + 1, text.length()));
        } else if (!(i != 1 || i + i3 != 2 || text.contains("/"))) {
            if (Integer.parseInt(text) > 12) {
                this.owner.expiryLayout.setErrorEnabled(true);
                SpannableString message = new SpannableString(this.owner.getString(R.string.please_enter_valid_month));
                message.setSpan(this.errorSpan, 0, message.length(), 33);
                this.owner.expiryLayout.setError(message);
                // Capping the length at 2 blocks further typing until the month is fixed; the
                // valid path below widens it to 5 for MM/YY.
                this.owner.expiryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                ((InputMethodManager) this.owner.context.getSystemService("input_method")).hideSoftInputFromWindow(this.owner.expiryInput.getWindowToken(), 0);
                return;
            }
            this.owner.expiryLayout.setErrorEnabled(false);
            this.owner.expiryLayout.setError("");
            this.owner.expiryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            // setText calls this watcher again with start 0 and count 3 for "07/", which matches
            // no branch, so no loop follows.
            this.owner.expiryInput.setText(text + "/");
            this.owner.expiryInput.setSelection(this.owner.expiryInput.getText().length());
        } else if (i == 2 && i - i2 == 1 && !text.contains("/")) {
            this.owner.expiryInput.setText(text.substring(0, 1));
            this.owner.expiryInput.setSelection(this.owner.expiryInput.getText().length());
        } else if (i == 4 && i + i3 == 5 && text.contains("/")) {
            String yearPart = text.split("/")[1];
            String currentYear = new SimpleDateFormat("yy").format(Calendar.getInstance().getTime());
            System.out.println(currentYear);
            int enteredYear = Integer.parseInt(yearPart);
            int thisYear = Integer.parseInt(currentYear);
            // Accept years from the current one up to nine years ahead
            if (enteredYear < thisYear || enteredYear >= thisYear + 10) {
                this.owner.expiryLayout.setErrorEnabled(true);
                SpannableString message = new SpannableString(this.owner.getString(R.string.please_enter_valid_year));
                message.setSpan(this.errorSpan, 0, message.length(), 33);
                this.owner.expiryLayout.setError(message);
                ((InputMethodManager) this.owner.context.getSystemService("input_method")).hideSoftInputFromWindow(this.owner.expiryInput.getWindowToken(), 0);
                return;
            }
            this.owner.expiryLayout.setErrorEnabled(false);
            this.owner.expiryLayout.setError("");
            this.owner.expiryInput.setSelection(this.owner.expiryInput.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
