/*
 * Carries one layout block of a screen as a Parcelable: a source URL, paging and grid numbers,
 * type and identifiers, a cache switch, extra details, nested banner, product and child layout
 * lists, a category and three progress flags. The accessors only store and return values.
 * writeToParcel and the protected Parcel constructor form a matched pair that flattens and
 * rebuilds every field in one fixed order, and CREATOR lets Android rebuild instances, including
 * those nested inside layoutModels.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LayoutModel implements Parcelable {
    /**
     * Public no-argument constructor for building an instance and filling it through setters; the
     * Parcel constructor below stays protected for CREATOR.
     */
    public LayoutModel() {
    }

    private String url;
    /**
     * Six int fields in one declaration; each is zero until set or read back from a Parcel.
     */
    private int limit, originalLimit, position, shelf_multiplier, rowCount, selected_postion;
    private String type;
    private String timer;
    private String id;
    private String layout_id;
    private String name;
    private boolean cache_disabled;
    private String extra_details;
    private ArrayList<BannerModel> list;
    private ArrayList<ProductModel> productModel;
    /**
     * Child layouts of the same type, so one instance can hold a tree of layouts that parcel
     * recursively.
     */
    private ArrayList<LayoutModel> layoutModels;
    /**
     * These three flags start false and are carried through parcelling as single bytes.
     */
    private boolean is_request_sent = false;
    private boolean is_api_request_sent = false;
    private boolean is_item_decorated = false;
    private CategoryModel categoryModel;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOriginalLimit() {
        return originalLimit;
    }

    public void setOriginalLimit(int originalLimit) {
        this.originalLimit = originalLimit;
    }

    public int getShelf_multiplier() {
        return shelf_multiplier;
    }

    public void setShelf_multiplier(int shelf_multiplier) {
        this.shelf_multiplier = shelf_multiplier;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getSelected_postion() {
        return selected_postion;
    }

    public void setSelected_postion(int selected_postion) {
        this.selected_postion = selected_postion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayout_id() {
        return layout_id;
    }

    public void setLayout_id(String layout_id) {
        this.layout_id = layout_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCache_disabled() {
        return cache_disabled;
    }

    public void setCache_disabled(boolean cache_disabled) {
        this.cache_disabled = cache_disabled;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public ArrayList<BannerModel> getList() {
        return list;
    }

    public void setList(ArrayList<BannerModel> list) {
        this.list = list;
    }

    public ArrayList<ProductModel> getProductModel() {
        return productModel;
    }

    public void setProductModel(ArrayList<ProductModel> productModel) {
        this.productModel = productModel;
    }

    public ArrayList<LayoutModel> getLayoutModels() {
        return layoutModels;
    }

    public void setLayoutModels(ArrayList<LayoutModel> layoutModels) {
        this.layoutModels = layoutModels;
    }

    public boolean isIs_request_sent() {
        return is_request_sent;
    }

    public void setIs_request_sent(boolean is_request_sent) {
        this.is_request_sent = is_request_sent;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isIs_api_request_sent() {
        return is_api_request_sent;
    }

    public void setIs_api_request_sent(boolean is_api_request_sent) {
        this.is_api_request_sent = is_api_request_sent;
    }

    public boolean isIs_item_decorated() {
        return is_item_decorated;
    }

    public void setIs_item_decorated(boolean is_item_decorated) {
        this.is_item_decorated = is_item_decorated;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.limit);
        dest.writeInt(this.originalLimit);
        dest.writeInt(this.shelf_multiplier);
        dest.writeInt(this.rowCount);
        dest.writeInt(this.selected_postion);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.layout_id);
        dest.writeString(this.name);
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.cache_disabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.extra_details);
        // writeTypedList accepts a null list and marks it, so createTypedArrayList gives back null
        // rather than an empty list.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.productModel);
        dest.writeTypedList(this.layoutModels);
        // writeParcelable records the class name before the object, which is why the reader needs
        // a class loader to rebuild it; a null category round-trips as null.
        dest.writeParcelable(this.categoryModel, flags);
        // position is written after the category rather than with the other ints; the constructor
        // reads it at this same point.
        dest.writeInt(this.position);
        dest.writeByte(this.is_request_sent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_api_request_sent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_item_decorated ? (byte) 1 : (byte) 0);
        dest.writeString(this.timer);
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them.
     */
    protected LayoutModel(Parcel in) {
        this.url = in.readString();
        this.limit = in.readInt();
        this.originalLimit = in.readInt();
        this.shelf_multiplier = in.readInt();
        this.rowCount = in.readInt();
        this.selected_postion = in.readInt();
        this.type = in.readString();
        this.id = in.readString();
        this.layout_id = in.readString();
        this.name = in.readString();
        this.cache_disabled = in.readByte() != 0;
        this.extra_details = in.readString();
        this.list = in.createTypedArrayList(BannerModel.CREATOR);
        this.productModel = in.createTypedArrayList(ProductModel.CREATOR);
        // Reads nested layouts through this class's own CREATOR, so the recursion mirrors how they
        // were written.
        this.layoutModels = in.createTypedArrayList(LayoutModel.CREATOR);
        this.categoryModel = in.readParcelable(CategoryModel.class.getClassLoader());
        this.position = in.readInt();
        this.is_request_sent = in.readByte() != 0;
        this.is_api_request_sent = in.readByte() != 0;
        this.is_item_decorated = in.readByte() != 0;
        this.timer = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, including the
     * elements of typed lists.
     */
    public static final Parcelable.Creator<LayoutModel> CREATOR = new Parcelable.Creator<LayoutModel>() {
        @Override
        public LayoutModel createFromParcel(Parcel source) {
            return new LayoutModel(source);
        }

        @Override
        public LayoutModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new LayoutModel[size];
        }
    };
}
