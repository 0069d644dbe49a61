/*
 * Describes one image or video entry: two source strings, an image id, a video URL, a type, an id,
 * a position and two timestamp strings. It is both Parcelable and Serializable, and ProductModel
 * embeds it once as a single parcelled object and again as a typed list. Besides the no-argument
 * form, a three-argument constructor fills only the id and the two source strings.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String src;
    private String imageId;
    private String videoUrl;
    private String originalSrc;
    private String type;
    private String id;
    private int position;
    private String created_at;
    private String updated_at;

    public ImageInfo() {
    }

    /**
     * The arguments come in the order imageId, originalSrc, src, which is not the field
     * declaration order, so swapping the two source arguments still compiles but mixes them up;
     * videoUrl, type, id and the timestamps stay null and position stays 0.
     */
    public ImageInfo(String imageId, String originalSrc, String src) {
        this.imageId = imageId;
        this.originalSrc = originalSrc;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public void setOriginalSrc(String originalSrc) {
        this.originalSrc = originalSrc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * id, position and both timestamps have setters but no getters here, yet they are still
     * carried through parcelling.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values are written in declaration order and read back in that same order by the
        // Parcel constructor.
        dest.writeString(this.src);
        dest.writeString(this.imageId);
        dest.writeString(this.videoUrl);
        dest.writeString(this.originalSrc);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeInt(this.position);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
    }

    /**
     * Reached through CREATOR, including ProductModel's createTypedArrayList(ImageInfo.CREATOR)
     * call.
     */
    protected ImageInfo(Parcel in) {
        this.src = in.readString();
        this.imageId = in.readString();
        this.videoUrl = in.readString();
        this.originalSrc = in.readString();
        this.type = in.readString();
        this.id = in.readString();
        this.position = in.readInt();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
