/*
 * Holds one integration entry as plain get/set properties and is Serializable, so instances can go
 * through Java serialization. The static isIntegrationUrl helper compares a URL's host with the
 * host parsed from each entry's value. No state is shared between instances, and no call order is
 * required.
 */
package privaza.android.baselib.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntegrationsModel implements Serializable {
    /**
     * Pinned so that serialized instances still read back after compatible class changes; changing
     * it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1488186317184287748L;
    private String id;
    private String event;
    private String extra_details;

    private String type;
    private String url;
    private String integration_id;

    private String position;
    private String version;
    private String error_message;
    private String label;
    private boolean required;
    /**
     * Starts as an empty string rather than null, so an entry whose value was never set parses to
     * no host and cannot match in isIntegrationUrl.
     */
    private String value = "";
    private ArrayList<ObserverModel> observerModelArrayList;
    private String default_values;

    public Object getDetailsObject() {
        return detailsObject;
    }

    public void setDetailsObject(Object detailsObject) {
        this.detailsObject = detailsObject;
    }

    /**
     * Typed as Object, so serializing this model throws NotSerializableException if the object
     * stored here is not itself serializable.
     */
    private Object detailsObject;


    public String getDefault_values() {
        return default_values;
    }

    public void setDefault_values(String default_values) {
        this.default_values = default_values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getValue() {
        return value;
    }

    /** Whether the url is on the host of one of these integrations, the only pages trusted with customer data. */
    public static boolean isIntegrationUrl(List<IntegrationsModel> integrations, String url) {
        // A null url gives a null host, and so does a URL with no host part, such as a relative
        // path; either way the method returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (integrations != null && host != null) {
            for (IntegrationsModel integration : integrations) {
                // Only hosts are compared, ignoring letter case, so scheme, port, path and query
                // never matter; hosts differing only in capitals match, and the first match ends
                // the loop.
                if (host.equalsIgnoreCase(Uri.parse(integration.getValue()).getHost()))
                    return true;
            }
        }
        // Also reached for a null or empty list and for lists where no entry's value host matches.
        return false;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }


    public ArrayList<ObserverModel> getObserverModelArrayList() {
        return observerModelArrayList;
    }

    public void setObserverModelArrayList(ArrayList<ObserverModel> observerModelArrayList) {
        this.observerModelArrayList = observerModelArrayList;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntegration_id() {
        return integration_id;
    }

    public void setIntegration_id(String integration_id) {
        this.integration_id = integration_id;
    }
}
