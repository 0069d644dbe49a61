/*
 * Display settings for categories: a theme, two thumbnail type strings, a title line limit and
 * four show flags. It travels between Android components as a Parcelable. The write side stores a
 * nested ThemeModel, two strings, an int and four one-byte booleans, and the Parcel constructor
 * reads them back in exactly that order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryConfigModel implements Parcelable {
    private ThemeModel theme_model;
    private String thumbnail_type;
    private String thumbnail_view_type;
    /**
     * Stays 0 unless set; this class puts no range check on it.
     */
    private int title_max_line_count;
    private boolean show_title;
    private boolean show_sub_title;
    private boolean show_thumbnail_on_root;
    private boolean show_thumbnail_on_children;

    /**
     * Leaves the theme null, the strings null and the line count 0, so all four show flags read
     * false on an unconfigured instance.
     */
    public CategoryConfigModel() {
    }

    public ThemeModel getTheme_model() {
        return theme_model;
    }

    public void setTheme_model(ThemeModel theme_model) {
        this.theme_model = theme_model;
    }

    public String getThumbnail_type() {
        return thumbnail_type;
    }

    public void setThumbnail_type(String thumbnail_type) {
        this.thumbnail_type = thumbnail_type;
    }

    public String getThumbnail_view_type() {
        return thumbnail_view_type;
    }

    public void setThumbnail_view_type(String thumbnail_view_type) {
        this.thumbnail_view_type = thumbnail_view_type;
    }

    public int getTitle_max_line_count() {
        return title_max_line_count;
    }

    public void setTitle_max_line_count(int title_max_line_count) {
        this.title_max_line_count = title_max_line_count;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public void setShow_title(boolean show_title) {
        this.show_title = show_title;
    }

    public boolean isShow_sub_title() {
        return show_sub_title;
    }

    public void setShow_sub_title(boolean show_sub_title) {
        this.show_sub_title = show_sub_title;
    }

    public boolean isShow_thumbnail_on_root() {
        return show_thumbnail_on_root;
    }

    public void setShow_thumbnail_on_root(boolean show_thumbnail_on_root) {
        this.show_thumbnail_on_root = show_thumbnail_on_root;
    }

    public boolean isShow_thumbnail_on_children() {
        return show_thumbnail_on_children;
    }

    public void setShow_thumbnail_on_children(boolean show_thumbnail_on_children) {
        this.show_thumbnail_on_children = show_thumbnail_on_children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // theme_model may be null. writeParcelable writes a null marker for it, and the reader
        // gets null back.
        dest.writeParcelable(this.theme_model, flags);
        dest.writeString(this.thumbnail_type);
        dest.writeString(this.thumbnail_view_type);
        dest.writeInt(this.title_max_line_count);
        // Each boolean takes one byte. The four must keep this order, because the reader matches
        // them by position, not by name.
        dest.writeByte(this.show_title ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_sub_title ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_thumbnail_on_root ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_thumbnail_on_children ? (byte) 1 : (byte) 0);
    }

    protected CategoryConfigModel(Parcel in) {
        // ThemeModel's own class loader lets readParcelable find the class named ahead of the
        // nested data.
        this.theme_model = in.readParcelable(ThemeModel.class.getClassLoader());
        this.thumbnail_type = in.readString();
        this.thumbnail_view_type = in.readString();
        this.title_max_line_count = in.readInt();
        this.show_title = in.readByte() != 0;
        this.show_sub_title = in.readByte() != 0;
        this.show_thumbnail_on_root = in.readByte() != 0;
        this.show_thumbnail_on_children = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<CategoryConfigModel> CREATOR = new Parcelable.Creator<CategoryConfigModel>() {
        @Override
        public CategoryConfigModel createFromParcel(Parcel source) {
            return new CategoryConfigModel(source);
        }

        @Override
        public CategoryConfigModel[] newArray(int size) {
            return new CategoryConfigModel[size];
        }
    };
}
