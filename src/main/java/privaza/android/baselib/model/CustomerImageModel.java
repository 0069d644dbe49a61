/*
 * Mutable holder for one image record: its URL, two like counts, ids, owner details, a status,
 * timestamp strings and a JSON object of customer details. It has no parcelling or serialization
 * support and does no validation, since every setter stores its argument unchanged, nulls
 * included.
 */
package privaza.android.baselib.model;

import org.json.JSONObject;

public class CustomerImageModel {
    private String image_url;
    private int image_likes_count;
    private int my_image_likes_count;
    private int id;
    private int customer_id;
    private String customer_email;
    private String userName;
    private String app_key;
    private String status;
    /**
     * Timestamps are kept as raw strings, and nothing here parses or checks their format.
     */
    private String created_at;
    private String updated_at;
    private String deleted_at;
    /**
     * The setter stores the reference it is given, so later changes made to that JSONObject
     * elsewhere show through this field.
     */
    private JSONObject customer_details;

    public CustomerImageModel() {
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getImage_likes_count() {
        return image_likes_count;
    }

    public void setImage_likes_count(int image_likes_count) {
        this.image_likes_count = image_likes_count;
    }

    public int getMy_image_likes_count() {
        return my_image_likes_count;
    }

    public void setMy_image_likes_count(int my_image_likes_count) {
        this.my_image_likes_count = my_image_likes_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * From this class's side, customer id, email, user name, app key, status and the timestamps
     * can be set but not read back, because they have setters and no getters.
     */
    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setCustomer_details(JSONObject customer_details) {
        this.customer_details = customer_details;
    }

}
