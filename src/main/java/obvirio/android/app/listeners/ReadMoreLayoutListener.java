/*
 * Trims a text view to a line limit once it has been laid out, and appends a suffix that the cart
 * fragment turns into a clickable span. It needs line metrics, which exist only after layout. A
 * limit of 0 cuts after the first line. A positive limit cuts only when the text overflows and
 * otherwise restores the full text. A negative limit shows the full text followed by the suffix.
 */
package obvirio.android.app.listeners;

import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CartFragment owner;
	final int maxLines;
	final TextView textView;
	final String suffix;
	final String fullText;
	final int trimFlag;

	ReadMoreLayoutListener(CartFragment fragment, int i, TextView textView, String suffix, String fullText, int trimFlag) {
		this.owner = fragment;
		this.maxLines = i;
		this.textView = textView;
		this.suffix = suffix;
		this.fullText = fullText;
		this.trimFlag = trimFlag;
	}

	@Override
	public void onGlobalLayout() {
		int lines = this.maxLines;
		// The listener is removed before any setText, since each text change triggers another
		// layout pass that would call it again.
		this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		String cutString;
		Spannable spannable;
		if (this.maxLines == 0) {
			int lineEnd = this.textView.getLayout().getLineEnd(0);
			// The cut point moves back by the suffix length minus one to make room for a space and
			// the suffix. Example: a line end of 40 and a 9-character suffix keep characters 0 to
			// 31, then append " " and the suffix.
			cutString = this.textView.getText().subSequence(0, lineEnd - this.suffix.length() + 1) + " " + this.suffix;
			this.textView.setText(cutString);
			this.textView.setMovementMethod(LinkMovementMethod.getInstance());
			TextView textView = this.textView;
			// The trimmed text is reparsed as HTML and passed to buildClickableSpan with the full
			// text and flag, and the spannable it returns is shown. LinkMovementMethod lets the
			// clickable span respond to taps.
			spannable = this.owner.buildClickableSpan(Html.fromHtml(this.textView.getText().toString()), this.textView, this.maxLines, this.suffix, this.fullText, this.trimFlag);
			textView.setText(spannable, TextView.BufferType.SPANNABLE);
		} else if (this.maxLines > 0 && this.textView.getLineCount() > this.maxLines) {
			int lineEnd = this.textView.getLayout().getLineEnd(this.maxLines - 1);
			cutString = this.textView.getText().subSequence(0, lineEnd - this.suffix.length() + 1) + " " + this.suffix;
			this.textView.setText(cutString);
			this.textView.setMovementMethod(LinkMovementMethod.getInstance());
			TextView textView = this.textView;
			spannable = this.owner.buildClickableSpan(Html.fromHtml(this.textView.getText().toString()), this.textView, this.maxLines, this.suffix, this.fullText, this.trimFlag);
			textView.setText(spannable, TextView.BufferType.SPANNABLE);
		} else if (this.maxLines > 0 && this.textView.getLineCount() <= this.maxLines) {
			// Text that already fits is reset to the full text with no suffix.
			this.textView.setText(this.fullText);
		} else {
			cutString = this.fullText + " " + this.suffix;
			this.textView.setText(cutString);
			this.textView.setMovementMethod(LinkMovementMethod.getInstance());
			TextView textView = this.textView;
			spannable = this.owner.buildClickableSpan(Html.fromHtml(this.textView.getText().toString()), this.textView, this.maxLines, this.suffix, this.fullText, this.trimFlag);
			textView.setText(spannable, TextView.BufferType.SPANNABLE);
		}

	}
}
