/*
 * Pairs a product with a flag saying whether it is available on the store, forming one wish list
 * entry. It is Parcelable and Serializable. writeToParcel writes the product as a nested
 * parcelable and then the flag as one byte, and the Parcel constructor reads them back in that
 * order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WishListItem implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private ProductModel product;
    private boolean isAvailable_onStore;

    public WishListItem() {
    }

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public boolean isAvailable_onStore() {
        return isAvailable_onStore;
    }

    public void setIsAvailable_onStore(boolean isAvailable_onStore) {
        this.isAvailable_onStore = isAvailable_onStore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.product, flags);
        dest.writeByte(this.isAvailable_onStore ? (byte) 1 : (byte) 0);
    }

    protected WishListItem(Parcel in) {
        // The product's class loader lets the nested parcelable be found. A product written as
        // null reads back as null, and the flag treats any non-zero byte as true.
        this.product = in.readParcelable(ProductModel.class.getClassLoader());
        this.isAvailable_onStore = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WishListItem> CREATOR = new Parcelable.Creator<WishListItem>() {
        @Override
        public WishListItem createFromParcel(Parcel source) {
            return new WishListItem(source);
        }

        @Override
        public WishListItem[] newArray(int size) {
            return new WishListItem[size];
        }
    };
}
