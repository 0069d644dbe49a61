/*
 * Holds one postal address plus the owner's contact details and ids, and can travel as an Android
 * Parcel or through Java serialization. writeToParcel and the protected Parcel constructor form a
 * pair that must stay in step. Both handle fifteen strings in a fixed order, then one byte for the
 * default flag. CREATOR calls that constructor when the platform unparcels an instance.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AddressModel implements Parcelable, Serializable {
    /**
     * Fixed, so serialized instances still read after compatible changes such as adding a field;
     * changing a field's type still breaks reading.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String first_name;
    private String last_name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String country_code;
    private String pincode;
    private String mobile;
    private String company;
    private String email;
    private String user_id;
    private String encoded_id;
    /**
     * Starts false. Its accessors are isDefault() and setIsDefault(boolean).
     */
    private boolean isDefault;

    /**
     * Leaves every string null and isDefault false; callers fill the fields afterwards through the
     * setters.
     */
    public AddressModel() {
    }

    /**
     * The parameter order differs from the field order, so take care when passing arguments by
     * position: mobile and company come before the names, and pincode comes before country, city
     * and state. email, user_id and encoded_id stay null and isDefault stays false.
     */
    public AddressModel(String id, String address1, String address2, String mobile, String company, String first_name,
                        String last_name, String pincode, String country, String city, String state, String country_code) {
        this.id = id;
        this.address1 = address1;
        this.address2 = address2;
        this.mobile = mobile;
        this.company = company;
        this.first_name = first_name;
        this.last_name = last_name;
        this.pincode = pincode;
        this.country = country;
        this.city = city;
        this.state = state;
        this.country_code = country_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEncoded_id() {
        return encoded_id;
    }

    public void setEncoded_id(String encoded_id) {
        this.encoded_id = encoded_id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * flags is not used, because only strings and a byte are written. writeString accepts null and
     * readString gives back null, so unset fields survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.country_code);
        dest.writeString(this.pincode);
        dest.writeString(this.mobile);
        dest.writeString(this.company);
        dest.writeString(this.email);
        dest.writeString(this.user_id);
        dest.writeString(this.encoded_id);
        // One byte, 1 or 0; the reader treats any non-zero value as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read exactly the sequence written above. The first fifteen values are all strings, so
     * swapping two reads would quietly move values between fields.
     */
    protected AddressModel(Parcel in) {
        this.id = in.readString();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.country_code = in.readString();
        this.pincode = in.readString();
        this.mobile = in.readString();
        this.company = in.readString();
        this.email = in.readString();
        this.user_id = in.readString();
        this.encoded_id = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel source) {
            return new AddressModel(source);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}
