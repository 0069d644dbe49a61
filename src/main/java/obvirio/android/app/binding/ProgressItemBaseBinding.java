/*
 * Holds the view handles for a layout of several panels with labels, check boxes and progress
 * bars, plus a content layout, two dividers, an image frame and a thumbnail. A subclass such as
 * ProgressItemBinding finds the views and passes them to the protected constructor in a fixed
 * order. The constructor hands the binding component, root and observable field count to
 * ViewDataBinding, then stores each view in a public final field. The fields are set only there.
 */
package obvirio.android.app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.refactor.library.SmoothCheckBox;

public abstract class ProgressItemBaseBinding extends ViewDataBinding {
        @NonNull
        public final SmoothCheckBox firstCheckBox;
        @NonNull
        public final RelativeLayout firstPanel;
        @NonNull
        public final TextView firstLabel;
        @NonNull
        public final ProgressBar firstProgress;
        @NonNull
        public final RelativeLayout secondPanel;
        @NonNull
        public final TextView secondLabel;
        @NonNull
        public final SmoothCheckBox secondCheckBox;
        @NonNull
        public final RelativeLayout thirdPanel;
        @NonNull
        public final TextView thirdLabel;
        @NonNull
        public final ProgressBar thirdProgress;
        @NonNull
        public final RelativeLayout fourthPanel;
        @NonNull
        public final TextView fourthLabel;
        @NonNull
        public final SmoothCheckBox fourthCheckBox;
        @NonNull
        public final RelativeLayout fifthPanel;
        @NonNull
        public final TextView titleLabel;
        @NonNull
        public final TextView subtitleLabel;
        @NonNull
        public final TextView valueLabel;
        @NonNull
        public final ConstraintLayout contentLayout;
        @NonNull
        public final RelativeLayout footerPanel;
        @NonNull
        public final TextView footerLabel;
        @NonNull
        public final View headerDivider;
        @NonNull
        public final View bottomDivider;
        @NonNull
        public final FrameLayout imageFrame;
        @NonNull
        public final ImageView thumbnail;



        /**
         * Arguments map to fields by position, and most parameter names differ from the field they
         * fill: eventCheckbox goes to firstCheckBox, userPanel to firstPanel, sevenLabel to
         * titleLabel and eventDivider to bottomDivider. Reordering parameters of the same type
         * without reordering the subclass's arguments swaps views between fields silently.
         */
        protected ProgressItemBaseBinding(Object _bindingComponent,View _root,int _localFieldCount
                , View headerDivider
                , FrameLayout imageFrame
                , ImageView thumbnail
                , SmoothCheckBox eventCheckbox
                , RelativeLayout userPanel
                , TextView userLabel
                , ProgressBar userProgress
                , RelativeLayout diseasePanel
                , TextView dailyLabel
                , SmoothCheckBox dailyCheckbox
                , RelativeLayout eventPanel
                , TextView eventLabel
                , ProgressBar eventProgress
                , RelativeLayout dailyPanel
                , TextView sixthLabel
                , SmoothCheckBox sixthCheckbox
                , RelativeLayout sixthPanel
                , TextView sevenLabel
                , TextView diseaseLabel
                , TextView dateLabel
                , ConstraintLayout contentLayout
                , RelativeLayout eventInfoPanel
                , TextView eventInfoLabel
                , View eventDivider
        ) {
            // Must be the first statement. _localFieldCount is the number of observable fields
            // ViewDataBinding tracks, and ProgressItemBinding passes 0.
            super(_bindingComponent, _root, _localFieldCount);
            // The three leading parameters, headerDivider, imageFrame and thumbnail, are stored
            // first even though their fields are declared near the end of the class.
            this.headerDivider = headerDivider;
            this.imageFrame = imageFrame;
            this.thumbnail = thumbnail;
            this.firstCheckBox = eventCheckbox;
            this.firstPanel = userPanel;
            this.firstLabel = userLabel;
            this.firstProgress = userProgress;
            this.secondPanel = diseasePanel;
            this.secondLabel = dailyLabel;
            this.secondCheckBox = dailyCheckbox;
            this.thirdPanel = eventPanel;
            this.thirdLabel = eventLabel;
            this.thirdProgress = eventProgress;
            this.fourthPanel = dailyPanel;
            this.fourthLabel = sixthLabel;
            this.fourthCheckBox = sixthCheckbox;
            this.fifthPanel = sixthPanel;
            this.titleLabel = sevenLabel;
            this.subtitleLabel = diseaseLabel;
            this.valueLabel = dateLabel;
            this.contentLayout = contentLayout;
            this.footerPanel = eventInfoPanel;
            this.footerLabel = eventInfoLabel;
            this.bottomDivider = eventDivider;
        }

}
