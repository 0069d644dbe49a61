/*
 * A mutable holder of one notification's fields, with a no-argument constructor and a plain getter
 * and setter per field. Nothing is validated or defaulted, so strings start null and pushTime and
 * days start at 0. Two groups of fields sit side by side: the push-prefixed ones and the plain
 * title, message, image_url, value and id. Nothing here links a push field to its plain
 * counterpart.
 */
package privaza.android.baselib;

public class NotificationModel {
    private String pushCode;
    private String pushTitle;
    private String pushBody;
    private long pushTime;
    private String imageUrl;
    private String type;
    private String resourceTitle;
    private String title;
    private String message;
    /**
     * This field is separate from imageUrl; setting either one leaves the other unchanged.
     */
    private String image_url;
    /**
     * Set only through setDays; nothing here derives it from pushTime.
     */
    private long days;
    private String value;
    private String id;

    public NotificationModel() {
    }

    public String getPushCode() {
        return pushCode;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushBody() {
        return pushBody;
    }

    public void setPushBody(String pushBody) {
        this.pushBody = pushBody;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
