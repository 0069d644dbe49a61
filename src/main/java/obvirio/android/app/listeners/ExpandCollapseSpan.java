/*
 * Clickable span that toggles a TextView between collapsed and expanded by calling
 * makeTextExpandable again with swapped arguments.
 */
package obvirio.android.app.listeners;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

class ExpandCollapseSpan extends ClickableSpan {
    final CartFragment2 owner;
    final TextView textView;
    /**
     * Line limit in effect when this span was built; -1 marks the expanded state.
     */
    final int lines;
    final String suffix;
    final int collapsedLines;

    ExpandCollapseSpan(CartFragment2 owner, TextView textView, int lines, String suffix, int collapsedLines) {
        this.owner = owner;
        this.textView = textView;
        this.lines = lines;
        this.suffix = suffix;
        this.collapsedLines = collapsedLines;
    }

    @Override
    public void onClick(View widget) {
        // Re-applying the same layout params requests a new layout, and invalidate requests a
        // redraw, so the text is measured again.
        textView.setLayoutParams(textView.getLayoutParams());
        textView.invalidate();
        if (lines != -1) {
            owner.makeTextExpandable(textView, -1, owner.getString(R.string.view_less), suffix, collapsedLines);
        } else {
            owner.makeTextExpandable(textView, collapsedLines, owner.getString(R.string.view_more), suffix, collapsedLines);
        }
    }
}
