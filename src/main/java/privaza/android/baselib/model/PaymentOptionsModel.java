/*
 * Holds a payment option's name, id and label and passes them between components as a Parcelable.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentOptionsModel implements Parcelable {
    private String name;
    private String id;
    /**
     * Set-only here because there is no getter, though the value is still written to and read from
     * the Parcel.
     */
    private String label;

    public PaymentOptionsModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings in the order name, id, label; the constructor below must read them in that
        // same order, since a Parcel stores no field names.
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.label);
    }

    protected PaymentOptionsModel(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<PaymentOptionsModel> CREATOR = new Parcelable.Creator<PaymentOptionsModel>() {
        @Override
        public PaymentOptionsModel createFromParcel(Parcel source) {
            return new PaymentOptionsModel(source);
        }

        @Override
        public PaymentOptionsModel[] newArray(int size) {
            return new PaymentOptionsModel[size];
        }
    };
}
