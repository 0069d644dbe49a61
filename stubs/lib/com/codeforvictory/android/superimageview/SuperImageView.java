// Stand-in for SuperImageView (com.codeforvictory.android:superimageview): an ImageView; the app only sets
// bitmaps and drawables on it.
package com.codeforvictory.android.superimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SuperImageView extends ImageView {

    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
