/*
 * Parcelable creator for ScrollHideListener.ScrollState. It rebuilds one state through that
 * state's Parcel constructor and allocates typed arrays of states.
 */
package privaza.android.baselib.customView;

import android.os.Parcel;
import android.os.Parcelable;

class ScrollStateCreator implements Parcelable.Creator<ScrollHideListener.ScrollState> {

    @Override
    public ScrollHideListener.ScrollState createFromParcel(Parcel parcel) {
        return new ScrollHideListener.ScrollState(parcel);
    }

    @Override
    public ScrollHideListener.ScrollState[] newArray(int size) {
        return new ScrollHideListener.ScrollState[size];
    }
}
