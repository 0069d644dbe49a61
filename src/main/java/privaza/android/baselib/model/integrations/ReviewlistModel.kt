/*
 * Carries one review between Android components through a Parcel. The secondary constructor reads
 * fields in exactly the order writeToParcel writes them, and CREATOR routes the framework to that
 * constructor. Nullable counts travel through writeValue and readValue so null is preserved, while
 * strings fall back to an empty string when the parcel holds null.
 */
package privaza.android.baselib.model.integrations

import android.os.Parcel
import android.os.Parcelable

data class ReviewlistModel(

    var id: String,
    var score: Int? = null,
    var votes_up: Int? = null,
    var votes_down: Int? = null,
    var content: String,
    var title: String,
    var created_at: String,
    var product_id: String,
    var display_name: String
) : Parcelable {
    /**
     * Read order must match writeToParcel field for field, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // writeValue keeps a null count distinct from zero on the way back.
        dest.writeValue(score)
        dest.writeValue(votes_up)
        dest.writeValue(votes_down)
        dest.writeString(content)
        dest.writeString(title)
        dest.writeString(created_at)
        dest.writeString(product_id)
        dest.writeString(display_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for the Parcelable framework to find it and rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ReviewlistModel> {
        override fun createFromParcel(parcel: Parcel): ReviewlistModel {
            return ReviewlistModel(parcel)
        }

        override fun newArray(size: Int): Array<ReviewlistModel?> {
            return arrayOfNulls(size)
        }
    }
}
