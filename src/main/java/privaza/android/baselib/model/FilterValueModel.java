/*
 * Holds one selectable value of a filter: id, label and value text, a display view string, a
 * position, a map from keys to string lists, and required and enabled flags. It implements
 * Serializable because FilterModel is Serializable and holds lists of these, and Java
 * serialization needs every element to be serializable. It also implements Parcelable so
 * FilterModel can parcel its lists through this class's CREATOR, with write and read following one
 * fixed field order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FilterValueModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String label;
    private String value;
    private String display_view;
    private int position;
    /**
     * HashMap and ArrayList are both Serializable, which lets the whole map be written in one
     * writeSerializable call.
     */
    private HashMap<String,ArrayList<String>> mapping;
    private boolean required;
    private boolean is_enabled;

    public FilterValueModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplay_view() {
        return display_view;
    }

    public void setDisplay_view(String display_view) {
        this.display_view = display_view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public HashMap<String,ArrayList<String>> getMapping() {
        return mapping;
    }

    public void setMapping(HashMap<String,ArrayList<String>> mapping) {
        this.mapping = mapping;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(boolean is_enabled) {
        this.is_enabled = is_enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.display_view);
        dest.writeInt(this.position);
        // The map goes through Java serialization inside the Parcel, so every string list is
        // copied in full; a null map is written as null and read back as null.
        dest.writeSerializable(this.mapping);
        // Two flags, one byte each, in the order required then is_enabled; swapping these lines in
        // only one of the two methods would silently exchange the flags.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_enabled ? (byte) 1 : (byte) 0);
    }

    protected FilterValueModel(Parcel in) {
        this.id = in.readString();
        this.label = in.readString();
        this.value = in.readString();
        this.display_view = in.readString();
        this.position = in.readInt();
        // An unchecked cast from the Serializable that readSerializable returns; it fails here
        // only if the object is not a HashMap, since the generic key and list types are not
        // checked at runtime.
        this.mapping = (HashMap<String,ArrayList<String>>) in.readSerializable();
        this.required = in.readByte() != 0;
        this.is_enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FilterValueModel> CREATOR = new Parcelable.Creator<FilterValueModel>() {
        @Override
        public FilterValueModel createFromParcel(Parcel source) {
            return new FilterValueModel(source);
        }

        @Override
        public FilterValueModel[] newArray(int size) {
            return new FilterValueModel[size];
        }
    };
}
