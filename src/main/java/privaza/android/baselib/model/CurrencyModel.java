/*
 * Carries a currency's code, display format, decimal count and rate, plus update bookkeeping, and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, because a Parcel stores
 * values without names.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyModel implements Parcelable {
    private String currency_code;
    private String currency_format;
    private int decimal;
    private double rate;
    private long lastUpdatedTime;
    private boolean apiCalled;

    public CurrencyModel() {
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCurrency_format() {
        return currency_format;
    }

    public int getDecimal() {
        return decimal;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setApiCalled(boolean apiCalled) {
        this.apiCalled = apiCalled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor exactly, so a new field
        // has to go in at the same position in both.
        dest.writeString(this.currency_code);
        dest.writeString(this.currency_format);
        dest.writeInt(this.decimal);
        dest.writeDouble(this.rate);
        dest.writeLong(this.lastUpdatedTime);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.apiCalled ? (byte) 1 : (byte) 0);
    }

    protected CurrencyModel(Parcel in) {
        this.currency_code = in.readString();
        this.currency_format = in.readString();
        this.decimal = in.readInt();
        this.rate = in.readDouble();
        this.lastUpdatedTime = in.readLong();
        // Any nonzero byte reads back as true.
        this.apiCalled = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<CurrencyModel> CREATOR = new Parcelable.Creator<CurrencyModel>() {
        @Override
        public CurrencyModel createFromParcel(Parcel source) {
            return new CurrencyModel(source);
        }

        @Override
        public CurrencyModel[] newArray(int size) {
            return new CurrencyModel[size];
        }
    };
}
