/*
 * Holds one order line: a name, an id, a float amount and a flag named isAdd, sent between
 * components as a Parcelable. The Parcel constructor reads the four values in the order
 * writeToParcel writes them.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailsItemModel implements Parcelable {
    private String name;
    private String id;
    /**
     * A float keeps only about seven significant digits, so 12345.67 is stored as 12345.669921875;
     * parcelling passes that float value through unchanged.
     */
    private float amount;
    private boolean isAdd;

    public OrderDetailsItemModel() {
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

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeFloat(this.amount);
        // The flag is one byte written after the float, and any nonzero byte reads back as true.
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    protected OrderDetailsItemModel(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.amount = in.readFloat();
        this.isAdd = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderDetailsItemModel> CREATOR = new Parcelable.Creator<OrderDetailsItemModel>() {
        @Override
        public OrderDetailsItemModel createFromParcel(Parcel source) {
            return new OrderDetailsItemModel(source);
        }

        @Override
        public OrderDetailsItemModel[] newArray(int size) {
            return new OrderDetailsItemModel[size];
        }
    };
}
