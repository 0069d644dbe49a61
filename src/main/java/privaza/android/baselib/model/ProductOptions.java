/*
 * Describes one product option: its name, position, option and product ids, a list of value
 * strings, a translated name and translated value list, and a variant id. ProductModel keeps a
 * list of these and rebuilds it through CREATOR when unparcelling, and the class can also go
 * through Java serialization. writeToParcel and the Parcel constructor handle the eight fields in
 * the same order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductOptions implements Parcelable, Serializable {
    /**
     * Version tag for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private int position;
    private String options_id;
    private String product_id;
    private ArrayList<String> values;
    private String translated_name;
    /**
     * Set-only in this class, but still written and read along with the other fields.
     */
    private ArrayList<String> translated_values;
    private String variant_id;

    public ProductOptions() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getOptions_id() {
        return options_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are visible through
     * getValues.
     */
    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public String getTranslated_name() {
        return translated_name;
    }

    public void setTranslated_name(String translated_name) {
        this.translated_name = translated_name;
    }

    public void setTranslated_values(ArrayList<String> translated_values) {
        this.translated_values = translated_values;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.position);
        dest.writeString(this.options_id);
        dest.writeString(this.product_id);
        // String lists are written as a count and then each entry; a null list is written as -1
        // and createStringArrayList returns null, so an empty list and a null list stay distinct.
        dest.writeStringList(this.values);
        dest.writeString(this.translated_name);
        dest.writeStringList(this.translated_values);
        dest.writeString(this.variant_id);
    }

    /**
     * Reads in the exact write order: name, position, options_id, product_id, values,
     * translated_name, translated_values, variant_id. Moving one line shifts every later field.
     */
    protected ProductOptions(Parcel in) {
        this.name = in.readString();
        this.position = in.readInt();
        this.options_id = in.readString();
        this.product_id = in.readString();
        this.values = in.createStringArrayList();
        this.translated_name = in.readString();
        this.translated_values = in.createStringArrayList();
        this.variant_id = in.readString();
    }

    /**
     * Used by ProductModel's createTypedArrayList call to rebuild its option list.
     */
    public static final Parcelable.Creator<ProductOptions> CREATOR = new Parcelable.Creator<ProductOptions>() {
        @Override
        public ProductOptions createFromParcel(Parcel source) {
            return new ProductOptions(source);
        }

        @Override
        public ProductOptions[] newArray(int size) {
            return new ProductOptions[size];
        }
    };
}
