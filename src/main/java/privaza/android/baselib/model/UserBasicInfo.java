/*
 * Keeps a user id, an access token and a user name in static fields, so the whole process shares
 * one value of each. The setters overwrite these values, which start null and are not persisted by
 * this class.
 */
package privaza.android.baselib.model;

public class UserBasicInfo {

    private static String plobalUserId;
    private static String plobalAccessToken;
    private static String fbUserName;

    public static String getPlobalUserId() {
        return plobalUserId;
    }

    public static void setPlobalUserId(String plobalUserId) {
        UserBasicInfo.plobalUserId = plobalUserId;
    }

    public static String getPlobalAccessToken() {
        return plobalAccessToken;
    }

    public static void setPlobalAccessToken(String plobalAccessToken) {
        UserBasicInfo.plobalAccessToken = plobalAccessToken;
    }

    public static String getFbUserName() {
        return fbUserName;
    }

    public static void setFbUserName(String fbUserName) {
        UserBasicInfo.fbUserName = fbUserName;
    }

}
