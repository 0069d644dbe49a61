/*
 * Describes one cart line: a product, the chosen variant id and index, a quantity, ordered custom
 * attributes, a line id, a display note and two stock flags. It can travel between Android
 * components as a Parcelable and be stored through Java serialization. A parcel is read back by
 * position, so writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with matching types. CREATOR is what the platform calls to rebuild an item.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ShoppingCartItem implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private ProductModel product;
    private String variant_id;
    private int quantity;
    private int variantIndex;
    /**
     * LinkedHashMap keeps the attributes in insertion order, and that order survives parcelling
     * because the map itself is serialized whole.
     */
    private LinkedHashMap<String,String> customAttributes;
    private String line_item_unique_id;
    private String extra_display_note;
    private boolean availableForSale;
    private boolean isOutOfStock;

    public ShoppingCartItem() {
    }

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public void setVariantIndex(int variantIndex) {
        this.variantIndex = variantIndex;
    }

    public LinkedHashMap<String,String> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(LinkedHashMap<String,String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public String getLine_item_unique_id() {
        return line_item_unique_id;
    }

    public void setLine_item_unique_id(String line_item_unique_id) {
        this.line_item_unique_id = line_item_unique_id;
    }

    public String getExtra_display_note() {
        return extra_display_note;
    }

    public void setExtra_display_note(String extra_display_note) {
        this.extra_display_note = extra_display_note;
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public void setAvailableForSale(boolean availableForSale) {
        this.availableForSale = availableForSale;
    }

    public void setIsOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The product is written as a nested Parcelable. A null product is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.variant_id);
        dest.writeInt(this.quantity);
        dest.writeInt(this.variantIndex);
        // The map goes through Java serialization inside the parcel, so its keys and values must
        // stay serializable. Here both are String.
        dest.writeSerializable(this.customAttributes);
        dest.writeString(this.line_item_unique_id);
        dest.writeString(this.extra_display_note);
        // Each boolean takes one byte, 1 for true and 0 for false. The constructor reads any
        // non-zero byte as true.
        dest.writeByte(this.availableForSale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOutOfStock ? (byte) 1 : (byte) 0);
    }

    protected ShoppingCartItem(Parcel in) {
        // Passing ProductModel's class loader lets the nested parcelable's class be found when
        // unparcelling.
        this.product = in.readParcelable(ProductModel.class.getClassLoader());
        this.variant_id = in.readString();
        this.quantity = in.readInt();
        this.variantIndex = in.readInt();
        // This is an unchecked cast. The parcel holds whatever map writeToParcel wrote at this
        // same position.
        this.customAttributes = (LinkedHashMap<String,String>) in.readSerializable();
        this.line_item_unique_id = in.readString();
        this.extra_display_note = in.readString();
        this.availableForSale = in.readByte() != 0;
        this.isOutOfStock = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ShoppingCartItem> CREATOR = new Parcelable.Creator<ShoppingCartItem>() {
        @Override
        public ShoppingCartItem createFromParcel(Parcel source) {
            return new ShoppingCartItem(source);
        }

        @Override
        public ShoppingCartItem[] newArray(int size) {
            return new ShoppingCartItem[size];
        }
    };
}
