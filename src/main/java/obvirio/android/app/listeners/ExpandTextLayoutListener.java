/*
 * Trims a TextView to a line limit after its first layout and appends a clickable suffix, using
 * the layout's line breaks to find the cut point. There are four cases. A limit of zero keeps only
 * the first line, a positive limit that the text exceeds cuts at that many lines, a positive limit
 * the text fits shows fullText unchanged, and a negative limit shows fullText plus the suffix.
 * Every truncated or suffixed result is passed through Html.fromHtml and owner.buildClickableSpan
 * with the same arguments.
 */
package obvirio.android.app.listeners;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ExpandTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CartFragment2 owner;
    final int maxLines;
    final TextView target;
    final String suffix;
    final String fullText;
    final int spanColor;

    ExpandTextLayoutListener(CartFragment2 owner, int maxLines, TextView target, String suffix, String fullText, int spanColor) {
        this.owner = owner;
        this.maxLines = maxLines;
        this.target = target;
        this.suffix = suffix;
        this.fullText = fullText;
        this.spanColor = spanColor;
    }

    @Override
    public void onGlobalLayout() {
        int lineEndIndex;
        String text;
        int text_viewLines = maxLines;
        // Removed first so the setText calls below, which trigger new layouts, do not run this
        // again.
        target.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        if (maxLines == 0) {
            lineEndIndex = target.getLayout().getLineEnd(0);
            text = target.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
            target.setText(text);
            target.setMovementMethod(LinkMovementMethod.getInstance());
            target.setText(
                    owner.buildClickableSpan(Html.fromHtml(target.getText().toString()), target, maxLines, suffix, fullText, spanColor),
                    TextView.BufferType.SPANNABLE);
        } else if (maxLines > 0 && target.getLineCount() > maxLines) {
            // Example: with maxLines 3, a line end of 120 and a 9-character suffix, the text is
            // cut to its first 112 characters, leaving room for a space and the suffix.
            lineEndIndex = target.getLayout().getLineEnd(maxLines - 1);
            text = target.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
            target.setText(text);
            target.setMovementMethod(LinkMovementMethod.getInstance());
            target.setText(
                    owner.buildClickableSpan(Html.fromHtml(target.getText().toString()), target, maxLines, suffix, fullText, spanColor),
                    TextView.BufferType.SPANNABLE);
        } else if (maxLines > 0 && target.getLineCount() <= maxLines) {
            target.setText(fullText);
        } else {
            text = fullText + " " + suffix;
            target.setText(text);
            target.setMovementMethod(LinkMovementMethod.getInstance());
            target.setText(
                    owner.buildClickableSpan(Html.fromHtml(target.getText().toString()), target, maxLines, suffix, fullText, spanColor),
                    TextView.BufferType.SPANNABLE);
        }
    }
}
