/*
 * Carries theme settings: background, text, secondary text and icon colors, a layout type, a
 * submenu depth, and flags for the drawer and the tab bar. It is Parcelable, so it can travel in
 * Intents or Bundles. writeToParcel and the Parcel constructor walk the eight fields in the same
 * order, and CREATOR rebuilds instances from a parcel.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeModel implements Parcelable {
    /**
     * The colors are kept as strings exactly as given. Nothing here parses or checks them.
     */
    private String bg_color;
    private String text_color;
    private String secondary_text_color;
    private String icon_color;
    private String layout_type;
    /**
     * This is a plain int that stays 0 when unset. No range is enforced.
     */
    private int submenu_levels;
    private boolean drawer;
    private boolean hide_tabbar;

    public ThemeModel() {
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getSecondary_text_color() {
        return secondary_text_color;
    }

    public void setSecondary_text_color(String secondary_text_color) {
        this.secondary_text_color = secondary_text_color;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public int getSubmenu_levels() {
        return submenu_levels;
    }

    public void setSubmenu_levels(int submenu_levels) {
        this.submenu_levels = submenu_levels;
    }

    public boolean getDrawer() {
        return drawer;
    }

    public void setDrawer(boolean drawer) {
        this.drawer = drawer;
    }

    public boolean getHide_tabbar() {
        return hide_tabbar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bg_color);
        dest.writeString(this.text_color);
        dest.writeString(this.secondary_text_color);
        dest.writeString(this.icon_color);
        dest.writeString(this.layout_type);
        dest.writeInt(this.submenu_levels);
        // Each flag is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        // These two bytes must stay last and in this order to match the constructor.
        dest.writeByte(this.drawer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hide_tabbar ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields are read in the order writeToParcel wrote them. A new field must be added at the same
     * position in both methods.
     */
    protected ThemeModel(Parcel in) {
        this.bg_color = in.readString();
        this.text_color = in.readString();
        this.secondary_text_color = in.readString();
        this.icon_color = in.readString();
        this.layout_type = in.readString();
        this.submenu_levels = in.readInt();
        this.drawer = in.readByte() != 0;
        this.hide_tabbar = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ThemeModel> CREATOR = new Parcelable.Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel source) {
            return new ThemeModel(source);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };
}
