/*
 * Holds a category node: ids and names, tags, an image, a configuration string and, recursively,
 * its child categories along with a list of layout models. It is Parcelable, and parcelling walks
 * the whole subtree. writeTypedList writes each child CategoryModel with this same writeToParcel,
 * and the Parcel constructor rebuilds each child through CREATOR. A tree n levels deep therefore
 * nests n calls in each direction. The write and read sides list the eighteen fields in the same
 * order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryModel implements Parcelable {
    private String category_id;
    private String category_name;
    private String categoryType;
    private String parent_id;
    private String tags;
    private String handle;
    private String sortOrder;
    private String sub_title;
    private ImageInfo imageInfo;
    /**
     * Kept as a String and parcelled with writeString; this class never parses it.
     */
    private String configurationJsonObject;
    /**
     * Children of the same type, which is what makes parcelling recursive. The list may be null.
     */
    private ArrayList<CategoryModel> subCategories;
    /**
     * Parcelled with its own count and read back with LayoutModel.CREATOR; this class does not tie
     * its size or order to subCategories.
     */
    private ArrayList<LayoutModel> subCategorieLayoutModels;
    private ArrayList<String> tagsForCategory;
    private int position;
    private String description;
    private String published_at;
    private String updated_at;
    private boolean isAvailable;

    /**
     * Every field starts null, 0 or false, including both child lists.
     */
    public CategoryModel() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getConfigurationJsonObject() {
        return configurationJsonObject;
    }

    public void setConfigurationJsonObject(String configurationJsonObject) {
        this.configurationJsonObject = configurationJsonObject;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this model and in any later
     * parcel.
     */
    public ArrayList<CategoryModel> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<CategoryModel> subCategories) {
        this.subCategories = subCategories;
    }

    public ArrayList<LayoutModel> getSubCategorieLayoutModels() {
        return subCategorieLayoutModels;
    }

    public void setSubCategorieLayoutModels(ArrayList<LayoutModel> subCategorieLayoutModels) {
        this.subCategorieLayoutModels = subCategorieLayoutModels;
    }

    public ArrayList<String> getTagsForCategory() {
        return tagsForCategory;
    }

    public void setTagsForCategory(ArrayList<String> tagsForCategory) {
        this.tagsForCategory = tagsForCategory;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
        dest.writeString(this.categoryType);
        dest.writeString(this.parent_id);
        dest.writeString(this.tags);
        dest.writeString(this.handle);
        dest.writeString(this.sortOrder);
        dest.writeString(this.sub_title);
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeString(this.configurationJsonObject);
        // writeTypedList writes the size, or -1 for a null list, then each element without a class
        // name. Every element must therefore be readable by the CREATOR given on the read side. A
        // null list comes back null, and a null element comes back as a null entry.
        dest.writeTypedList(this.subCategories);
        dest.writeTypedList(this.subCategorieLayoutModels);
        // writeStringList and createStringArrayList keep both null entries and a null list.
        dest.writeStringList(this.tagsForCategory);
        dest.writeInt(this.position);
        dest.writeString(this.description);
        dest.writeString(this.published_at);
        dest.writeString(this.updated_at);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }

    protected CategoryModel(Parcel in) {
        this.category_id = in.readString();
        this.category_name = in.readString();
        this.categoryType = in.readString();
        this.parent_id = in.readString();
        this.tags = in.readString();
        this.handle = in.readString();
        this.sortOrder = in.readString();
        this.sub_title = in.readString();
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.configurationJsonObject = in.readString();
        // Calls CategoryModel.CREATOR, and through it this constructor, once for each child.
        this.subCategories = in.createTypedArrayList(CategoryModel.CREATOR);
        // Must come right after subCategories. Reading the two typed lists in the other order
        // would hand one type's data to the other's CREATOR.
        this.subCategorieLayoutModels = in.createTypedArrayList(LayoutModel.CREATOR);
        this.tagsForCategory = in.createStringArrayList();
        this.position = in.readInt();
        this.description = in.readString();
        this.published_at = in.readString();
        this.updated_at = in.readString();
        this.isAvailable = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
