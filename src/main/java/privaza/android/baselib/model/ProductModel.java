/*
 * Mutable record of one product: ids, title, text fields, variant and option lists, a main image
 * and an image list, JSON kept as strings, timestamps, linked collection ids and two status flags.
 * It also has five public fields for a selected language's title and description and the current
 * option and variant choice. It can be sent between Android components as a Parcelable, rebuilding
 * nested lists through the CREATORs of Variant, ProductOptions and ImageInfo. writeToParcel and
 * the Parcel constructor handle all twenty-eight fields in one fixed order, and clone returns a
 * shallow copy that shares every list, array and nested object with the original.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductModel implements Parcelable, Cloneable {
    /**
     * These five fields are public and skip accessors, so any holder of the object can change them
     * directly; they are still parcelled and copied by clone.
     */
    public String product_selected_lang_title;
    public String product_selected_lang_description;
    public boolean language_api_called;
    /**
     * clone copies this array by reference, so writing an element through a clone changes the
     * original's selection too.
     */
    public String[] selected_option_list;
    public String selectedVariantId;
    private String product_id;
    private String title;
    private ArrayList<Variant> variantList;
    private ArrayList<ProductOptions> optionList;
    private ImageInfo imageInfo;
    private ArrayList<ImageInfo> imageInfoList;
    private String tags;
    private String product_type;
    private String productHandle;
    private String productURL;
    private String published_at;
    private String description;
    private String excludeProperties;
    private String hiddenProductPrice;
    /**
     * A plain String that this class never parses, so any content is stored and parcelled as is;
     * the same holds for size_chart_Json.
     */
    private String jsonObject;
    private String cursor;
    private String size_chart_Json;
    private String created_at;
    private String updated_at;
    private String vendor;
    private ArrayList<String> linked_collection_ids;
    private boolean isAllDetailsAvailable;
    private boolean isOutOfStock;

    public ProductModel() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Variant> getVariantList() {
        return variantList;
    }

    public void setVariantList(ArrayList<Variant> variantList) {
        this.variantList = variantList;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ProductOptions> optionList) {
        this.optionList = optionList;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ArrayList<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(ArrayList<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProductHandle() {
        return productHandle;
    }

    public void setProductHandle(String productHandle) {
        this.productHandle = productHandle;
    }

    public String getProductURL() {
        return productURL;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExcludeProperties() {
        return excludeProperties;
    }

    public void setExcludeProperties(String excludeProperties) {
        this.excludeProperties = excludeProperties;
    }

    public String getHiddenProductPrice() {
        return hiddenProductPrice;
    }

    public void setHiddenProductPrice(String hiddenProductPrice) {
        this.hiddenProductPrice = hiddenProductPrice;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getSize_chart_Json() {
        return size_chart_Json;
    }

    public void setSize_chart_Json(String size_chart_Json) {
        this.size_chart_Json = size_chart_Json;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setLinked_collection_ids(ArrayList<String> linked_collection_ids) {
        this.linked_collection_ids = linked_collection_ids;
    }

    public boolean isAllDetailsAvailable() {
        return isAllDetailsAvailable;
    }

    public void setIsAllDetailsAvailable(boolean isAllDetailsAvailable) {
        this.isAllDetailsAvailable = isAllDetailsAvailable;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    /**
     * Does the same as setOutOfStock below, since both write isOutOfStock.
     */
    public void setIsOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    public void setOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field values only, so variantList, optionList, imageInfoList,
        // linked_collection_ids, selected_option_list and imageInfo are the same objects in both
        // copies, and editing a variant through the clone edits the original. Copy these first
        // when the original must stay intact.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor; adding,
        // removing or reordering a field in only one place shifts every later value.
        dest.writeString(this.product_selected_lang_title);
        dest.writeString(this.product_selected_lang_description);
        dest.writeByte(this.language_api_called ? (byte) 1 : (byte) 0);
        // A null array is written as length -1 and read back by createStringArray as null, not as
        // an empty array.
        dest.writeStringArray(this.selected_option_list);
        dest.writeString(this.selectedVariantId);
        dest.writeString(this.product_id);
        dest.writeString(this.title);
        // Typed lists hold a count and each element's own data without class names, which is why
        // the read side needs the matching CREATOR; a null list comes back as null.
        dest.writeTypedList(this.variantList);
        dest.writeTypedList(this.optionList);
        // Unlike the list, the single image goes through writeParcelable, which writes its class
        // name first and allows null.
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeTypedList(this.imageInfoList);
        dest.writeString(this.tags);
        dest.writeString(this.product_type);
        dest.writeString(this.productHandle);
        dest.writeString(this.productURL);
        dest.writeString(this.published_at);
        dest.writeString(this.description);
        dest.writeString(this.excludeProperties);
        dest.writeString(this.hiddenProductPrice);
        dest.writeString(this.jsonObject);
        dest.writeString(this.cursor);
        dest.writeString(this.size_chart_Json);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.vendor);
        // Like vendor and the two timestamps above, this list has a setter but no getter in this
        // class, yet it is still carried across the Parcel.
        dest.writeStringList(this.linked_collection_ids);
        dest.writeByte(this.isAllDetailsAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOutOfStock ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must mirror writeToParcel field for field, since a mismatch can leave fields holding
     * shifted values or fail partway through.
     */
    protected ProductModel(Parcel in) {
        this.product_selected_lang_title = in.readString();
        this.product_selected_lang_description = in.readString();
        this.language_api_called = in.readByte() != 0;
        this.selected_option_list = in.createStringArray();
        this.selectedVariantId = in.readString();
        this.product_id = in.readString();
        this.title = in.readString();
        this.variantList = in.createTypedArrayList(Variant.CREATOR);
        this.optionList = in.createTypedArrayList(ProductOptions.CREATOR);
        // The ImageInfo class loader lets the Parcel resolve the class name that writeParcelable
        // stored, and a written null comes back as null.
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.imageInfoList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.tags = in.readString();
        this.product_type = in.readString();
        this.productHandle = in.readString();
        this.productURL = in.readString();
        this.published_at = in.readString();
        this.description = in.readString();
        this.excludeProperties = in.readString();
        this.hiddenProductPrice = in.readString();
        this.jsonObject = in.readString();
        this.cursor = in.readString();
        this.size_chart_Json = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.vendor = in.readString();
        this.linked_collection_ids = in.createStringArrayList();
        this.isAllDetailsAvailable = in.readByte() != 0;
        this.isOutOfStock = in.readByte() != 0;
    }

    /**
     * The platform's entry point for unparcelling; newArray only allocates, leaving every slot
     * null.
     */
    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
