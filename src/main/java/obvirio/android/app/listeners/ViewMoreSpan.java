/*
 * A clickable "view more" or "view less" link that switches a cart TextView between full and
 * collapsed text. It keeps the line limit that was in effect when the span was built. On click it
 * asks CartFragment.setupViewMore to rebuild the text with the opposite limit and label.
 */
package obvirio.android.app.listeners;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

class ViewMoreSpan extends ClickableSpan {
    final CartFragment owner;
    final TextView textView;
    final int maxLines;
    final String fullText;
    final int collapsedLines;

    ViewMoreSpan(CartFragment cartFragment, TextView view, int currentMaxLines, String text, int collapsedLineCount) {
        owner = cartFragment;
        textView = view;
        maxLines = currentMaxLines;
        fullText = text;
        collapsedLines = collapsedLineCount;
    }

    @Override
    public void onClick(View widget) {
        // Setting the same layout params again, plus invalidate, asks for a relayout before the
        // text is rebuilt.
        textView.setLayoutParams(textView.getLayoutParams());
        textView.invalidate();
        // -1 marks expanded text: a limited view expands with no line limit and the "view less"
        // label, and an expanded one collapses back to collapsedLines with "view more".
        if (maxLines != -1) {
            owner.setupViewMore(textView, -1, owner.getString(R.string.view_less), fullText, collapsedLines);

        } else {
            owner.setupViewMore(textView, collapsedLines, owner.getString(R.string.view_more), fullText, collapsedLines);
        }
    }


}
