/*
 * Describes one purchasable variant of a product: its id, prices and discount, option values,
 * images, stock quantity and position, shipping and tax details, weight, timestamps, and flags
 * such as default selection and added-to-cart. It implements both Parcelable and Serializable.
 * writeToParcel writes the parcel form field by field in one fixed order, and the Parcel
 * constructor reads it back in that same order, with CREATOR as the factory. The two methods must
 * therefore always change together.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Variant implements Parcelable, Serializable {
    /**
     * Java serialization writes every non-transient field, including both lists and their
     * elements. The fixed serialVersionUID keeps the stream identifier stable when the class
     * changes compatibly.
     */
    private static final long serialVersionUID = 1L;
    private String variants_Id;
    /**
     * The prices, discount, shipping charges, weight and tax are floats stored exactly as given.
     * The class derives none of them from another, so setting price, for example, leaves
     * total_discount unchanged.
     */
    private float price;
    private float original_price;
    private float total_discount;
    /**
     * Either list may be null. In the parcel, a null list is written as a length of -1, and the
     * constructor turns that back into null rather than an empty list.
     */
    private ArrayList<ProductOptions> optionList;
    private ArrayList<ImageInfo> imageInfoArrayList;
    private int quantity;
    private int position;
    private String title;
    private String barcode;
    private float shippingCharges;
    private boolean quantityCheck;
    private boolean shippingRequires;
    private boolean defaultSelected;
    private String product_id;
    private String sku;
    private String weight_unit;
    /**
     * The timestamps are kept as raw strings. No date parsing happens here.
     */
    private String created_at;
    private String updated_at;
    private float weight;
    private float productTax;
    private boolean taxable;
    private boolean addedToCart;

    public Variant() {
    }

    public String getVariants_Id() {
        return variants_Id;
    }

    public void setVariants_Id(String variants_Id) {
        this.variants_Id = variants_Id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public float getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(float total_discount) {
        this.total_discount = total_discount;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ProductOptions> optionList) {
        this.optionList = optionList;
    }

    public ArrayList<ImageInfo> getImageInfoArrayList() {
        return imageInfoArrayList;
    }

    public void setImageInfoArrayList(ArrayList<ImageInfo> imageInfoArrayList) {
        this.imageInfoArrayList = imageInfoArrayList;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public float getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(float shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public boolean isQuantityCheck() {
        return quantityCheck;
    }

    public void setQuantityCheck(boolean quantityCheck) {
        this.quantityCheck = quantityCheck;
    }

    public boolean isShippingRequires() {
        return shippingRequires;
    }

    public void setShippingRequires(boolean shippingRequires) {
        this.shippingRequires = shippingRequires;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setProductTax(float productTax) {
        this.productTax = productTax;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, three prices, two lists, two ints, two strings, shipping, three
        // flags, five strings, weight, tax and two flags. Any mismatch with the constructor shifts
        // every later read.
        dest.writeString(this.variants_Id);
        dest.writeFloat(this.price);
        dest.writeFloat(this.original_price);
        dest.writeFloat(this.total_discount);
        // writeTypedList writes only each element's own parcel data, without class names. The
        // reader must therefore supply the element's CREATOR, as the constructor does with
        // ProductOptions.CREATOR and ImageInfo.CREATOR.
        dest.writeTypedList(this.optionList);
        dest.writeTypedList(this.imageInfoArrayList);
        dest.writeInt(this.quantity);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.barcode);
        dest.writeFloat(this.shippingCharges);
        dest.writeByte(this.quantityCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shippingRequires ? (byte) 1 : (byte) 0);
        dest.writeByte(this.defaultSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.product_id);
        dest.writeString(this.sku);
        dest.writeString(this.weight_unit);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.productTax);
        dest.writeByte(this.taxable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.addedToCart ? (byte) 1 : (byte) 0);
    }

    protected Variant(Parcel in) {
        this.variants_Id = in.readString();
        this.price = in.readFloat();
        this.original_price = in.readFloat();
        this.total_discount = in.readFloat();
        // createTypedArrayList builds a fresh ArrayList using the element's creator, or returns
        // null when -1 was written for a null list.
        this.optionList = in.createTypedArrayList(ProductOptions.CREATOR);
        this.imageInfoArrayList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.quantity = in.readInt();
        this.position = in.readInt();
        this.title = in.readString();
        this.barcode = in.readString();
        this.shippingCharges = in.readFloat();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
        this.quantityCheck = in.readByte() != 0;
        this.shippingRequires = in.readByte() != 0;
        this.defaultSelected = in.readByte() != 0;
        this.product_id = in.readString();
        this.sku = in.readString();
        this.weight_unit = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.weight = in.readFloat();
        this.productTax = in.readFloat();
        // The last two bytes are taxable and then addedToCart. Reading them in the other order
        // would silently swap the two flags.
        this.taxable = in.readByte() != 0;
        this.addedToCart = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Variant> CREATOR = new Parcelable.Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel source) {
            return new Variant(source);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };
}
