/*
 * Declares the home screen's view handles as public final fields, so callers can reach each view
 * without looking it up by id. A subclass such as HomeBinding finds the views in the inflated
 * layout and hands them to the protected constructor in a fixed order. That constructor passes the
 * binding component, root and observable field count up to ViewDataBinding, then stores each view.
 * The fields are written only in that constructor and do not change afterwards.
 */
package obvirio.android.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import privaza.android.baselib.customView.FlowLayout;

/**
 * Abstract, so views can only arrive through a subclass, which also supplies the binding pass;
 * this layer only holds the references.
 */
public abstract class HomeBaseBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final RelativeLayout topPanel;
    @NonNull
    public final RelativeLayout middlePanel;
    @NonNull
    public final RelativeLayout bottomPanel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FlowLayout tagContainer;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final RelativeLayout imagePanel;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final RelativeLayout footerPanel;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final RelativeLayout emptyPanel;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final LinearLayout rowPanel;
    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;
    @NonNull
    public final TextView leftLabel;
    @NonNull
    public final RelativeLayout sidePanel;
    @NonNull
    public final TextView rightLabel;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final RelativeLayout detailPanel;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView footerText;


    /**
     * contactPanel through extraLabel are filled from the last four constructor arguments;
     * footerTextTmp and subtitleTextTmp end up in extraText and extraLabel.
     */
    @NonNull
    public final RelativeLayout contactPanel;
    @NonNull
    public final TextView contactText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final TextView extraLabel;


    /**
     * Arguments are matched to fields by position, not by name: titleText1 is stored in leftLabel,
     * dateText1 in summaryText, locationText in detailText and dateText2 in footerText. Any change
     * to this list must be mirrored in the order the subclass passes its views, or views of the
     * same type swap fields silently. _localFieldCount is the number of observable fields
     * ViewDataBinding tracks; HomeBinding passes 0.
     */
    protected HomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout titleBar
            , ImageView backButton
            , ImageView menuButton
            , ImageView shareButton
            , ImageView searchButton
            , RelativeLayout topPanel
            , RelativeLayout middlePanel
            , RelativeLayout bottomPanel
            , TextView titleText
            , FlowLayout tagContainer
            , TextView subtitleText
            , TextView priceText
            , TextView dateText
            , RelativeLayout imagePanel
            , Button submitButton
            , RelativeLayout footerPanel
            , TextView noticeText
            , RecyclerView itemList
            , RelativeLayout emptyPanel
            , TextView emptyText
            , LinearLayout rowPanel
            , RelativeLayout leftPanel
            , RelativeLayout rightPanel
            , TextView titleText1
            , RelativeLayout sidePanel
            , TextView subtitleText1
            , TextView dateText1
            , RelativeLayout contentDetailPanel
            , TextView locationText
            , TextView dateText2
            , RelativeLayout contentFooterPanel
            , TextView contactText
            , TextView footerTextTmp
            , TextView subtitleTextTmp
    ) {
        // Java requires the super call first; it gives ViewDataBinding the component, root and
        // field count before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.shareButton = shareButton;
        this.searchButton = searchButton;
        this.topPanel = topPanel;
        this.middlePanel = middlePanel;
        this.bottomPanel = bottomPanel;
        this.titleText = titleText;
        this.tagContainer = tagContainer;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.imagePanel = imagePanel;
        this.submitButton = submitButton;
        this.footerPanel = footerPanel;
        this.noticeText = noticeText;
        this.itemList = itemList;
        this.emptyPanel = emptyPanel;
        this.emptyText = emptyText;
        this.rowPanel = rowPanel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftLabel = titleText1;
        this.sidePanel = sidePanel;
        this.rightLabel = subtitleText1;
        this.summaryText = dateText1;
        this.detailPanel = contentDetailPanel;
        this.detailText = locationText;
        this.footerText = dateText2;
        this.contactPanel = contentFooterPanel;
        this.contactText = contactText;

        this.extraText = footerTextTmp;
        this.extraLabel = subtitleTextTmp;
    }
}
