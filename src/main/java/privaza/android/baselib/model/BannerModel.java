/*
 * Describes one banner: its ids, name and links, type strings, start and end times, an optional
 * image and category, and bookkeeping fields. It is Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor walk the seventeen fields in the same order
 * and nest ImageInfo and CategoryModel as Parcelables. description, parent_id, published_at,
 * updated_at, position and isAvailable have setters only, yet they still travel through the
 * parcel.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
    private String banner_id;
    private String banner_name;
    private String banner_url;
    private String type_of_banner;
    private String image_type;
    private String view_type;
    private String web_url;
    /**
     * start_time and end_time stay raw strings; nothing in this class parses or compares them.
     */
    private String start_time;
    private String end_time;
    /**
     * Both nested objects may be null. writeParcelable records a null marker for them, and
     * readParcelable turns that marker back into null.
     */
    private ImageInfo imageInfo;
    private CategoryModel categoryModel;
    private String description;
    private String parent_id;
    private String published_at;
    private String updated_at;
    private int position;
    private boolean isAvailable;

    /**
     * Every field starts null, 0 or false until a setter or the Parcel constructor fills it.
     */
    public BannerModel() {
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getType_of_banner() {
        return type_of_banner;
    }

    public void setType_of_banner(String type_of_banner) {
        this.type_of_banner = type_of_banner;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on to the nested Parcelables so they see the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.banner_id);
        dest.writeString(this.banner_name);
        dest.writeString(this.banner_url);
        dest.writeString(this.type_of_banner);
        dest.writeString(this.image_type);
        dest.writeString(this.view_type);
        dest.writeString(this.web_url);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // writeParcelable stores the concrete class name ahead of the data, so the reader can
        // rebuild the right type.
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeParcelable(this.categoryModel, flags);
        dest.writeString(this.description);
        dest.writeString(this.parent_id);
        dest.writeString(this.published_at);
        dest.writeString(this.updated_at);
        // Plain int; 0 when never set.
        dest.writeInt(this.position);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the write order. The two readParcelable calls must stay between end_time and
     * description, exactly where they were written.
     */
    protected BannerModel(Parcel in) {
        this.banner_id = in.readString();
        this.banner_name = in.readString();
        this.banner_url = in.readString();
        this.type_of_banner = in.readString();
        this.image_type = in.readString();
        this.view_type = in.readString();
        this.web_url = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        // Passing the expected type's class loader lets readParcelable find the class named in the
        // parcel.
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.categoryModel = in.readParcelable(CategoryModel.class.getClassLoader());
        this.description = in.readString();
        this.parent_id = in.readString();
        this.published_at = in.readString();
        this.updated_at = in.readString();
        this.position = in.readInt();
        this.isAvailable = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR. Its createFromParcel delegates to the protected constructor above.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
