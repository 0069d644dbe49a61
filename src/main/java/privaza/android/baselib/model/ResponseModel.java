/*
 * Holds a response body, its numeric code and a code string as a plain mutable holder. The strings
 * start null and the code starts at 0 until the setters fill them.
 */
package privaza.android.baselib.model;

public class ResponseModel {
    private String response;
    private int response_code;
    private String responseCodeString;

    public ResponseModel() {
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setResponseCodeString(String responseCodeString) {
        this.responseCodeString = responseCodeString;
    }

}
