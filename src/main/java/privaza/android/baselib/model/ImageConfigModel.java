/*
 * Mutable settings for showing an image: a view type string, an alignment type string and an
 * integer named half_width_px. Values are stored as given, with no check on the strings and no
 * range check on the integer.
 */
package privaza.android.baselib.model;

public class ImageConfigModel {
    private String image_view_type;
    private String image_alignment_type;
    private int half_width_px;

    public ImageConfigModel() {
    }

    public String getImage_view_type() {
        return image_view_type;
    }

    public void setImage_view_type(String image_view_type) {
        this.image_view_type = image_view_type;
    }

    public String getImage_alignment_type() {
        return image_alignment_type;
    }

    public void setImage_alignment_type(String image_alignment_type) {
        this.image_alignment_type = image_alignment_type;
    }

    public int getHalf_width_px() {
        return half_width_px;
    }

    public void setHalf_width_px(int half_width_px) {
        this.half_width_px = half_width_px;
    }

}
