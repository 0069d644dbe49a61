/*
 * Describes one filter: its id, name and type, the full list of its values, the list of selected
 * values and a separate selected count. It can travel as a Parcelable, go through Java
 * serialization, or be copied with clone. Each value list is parcelled through FilterValueModel's
 * own writeToParcel and CREATOR.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterModel implements Parcelable, Serializable, Cloneable {
    /**
     * Version tag for Java serialization; changing it makes previously serialized instances fail
     * to load.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String type;
    private ArrayList<FilterValueModel> values;
    private ArrayList<FilterValueModel> selectedValues;
    /**
     * Stored on its own and not computed from selectedValues, so it only matches that list's size
     * if callers keep the two in step.
     */
    private int values_selected_count;

    public FilterModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FilterValueModel> getValues() {
        return values;
    }

    public void setValues(ArrayList<FilterValueModel> values) {
        this.values = values;
    }

    public ArrayList<FilterValueModel> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(ArrayList<FilterValueModel> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public int getValues_selected_count() {
        return values_selected_count;
    }

    public void setValues_selected_count(int values_selected_count) {
        this.values_selected_count = values_selected_count;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy from Object.clone, so the clone shares the same values and selectedValues
        // lists and adding to a list through the clone also changes the original.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // Each list is written as a length followed by its elements; a null list is written as -1
        // and comes back as null rather than empty.
        dest.writeTypedList(this.values);
        dest.writeTypedList(this.selectedValues);
        dest.writeInt(this.values_selected_count);
    }

    protected FilterModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        // Reads must follow the write order exactly: id, name, type, values, selectedValues, then
        // the count.
        this.values = in.createTypedArrayList(FilterValueModel.CREATOR);
        this.selectedValues = in.createTypedArrayList(FilterValueModel.CREATOR);
        this.values_selected_count = in.readInt();
    }

    public static final Parcelable.Creator<FilterModel> CREATOR = new Parcelable.Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel source) {
            return new FilterModel(source);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };
}
