/*
 * Collects the data for submitting one review: app key and domain, product identity (sku, title,
 * description, url, image url), the reviewer's email and display name, and the review title, text
 * and score. It is a plain mutable holder in which every field has a getter and setter and nothing
 * is checked. Fields start null or 0 until set.
 */
package privaza.android.baselib.model.integrations;

public class ReviewWriteModel {
    /**
     * The app key and domain are stored as given. This class does not read them from any
     * configuration.
     */
    private String appkey;
    private String domain;
    private String sku;
    /**
     * The email and display name identify the reviewer as entered, and nothing validates the email
     * format.
     */
    private String email;
    private String display_name;
    private String product_title;
    private String product_description;
    private String product_url;
    private String product_image_url;
    /**
     * The review title and content are free text stored unchanged.
     */
    private String review_title;
    private String review_content;
    /**
     * The score is an int with no range check here, and an unset score stays 0.
     */
    private int review_score;

    public ReviewWriteModel() {
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public String getReview_title() {
        return review_title;
    }

    public void setReview_title(String review_title) {
        this.review_title = review_title;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public int getReview_score() {
        return review_score;
    }

    public void setReview_score(int review_score) {
        this.review_score = review_score;
    }

}
