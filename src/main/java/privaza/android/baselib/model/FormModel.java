/*
 * Holds one configurable form field as a plain Serializable bean: identity, label, how it is shown
 * and typed, its order, whether it is required, its current value and optional range bounds. Every
 * member is a getter or setter with no validation, so any required, range or dependency checks
 * happen in the code that reads these objects.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class FormModel implements Serializable {
    /**
     * Fixed so that serialized instances keep deserializing while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -1488186317184287748L;
    private String id;
    private String key;
    private String label;

    private String display_view;
    private String input_type;
    private String default_values;

    private int position;
    private boolean required;
    /**
     * Defaults to true, so a field is editable during address changes unless a setter turns it
     * off.
     */
    private boolean editable_while_address_modification = true;
    /**
     * Starts as an empty string rather than null, so callers can read the value before any setter
     * runs; setValue(null) can still make it null.
     */
    private String value = "";
    /**
     * Package-private unlike the other fields, so code in this package can read it without the
     * accessor.
     */
    int dependent_on;
    /**
     * Bounds are kept as text; nothing here parses them or compares them against value.
     */
    private String maximum_range;
    private String minimum_range;

    public String getDefault_values() {
        return default_values;
    }

    public void setDefault_values(String default_values) {
        this.default_values = default_values;
    }

    public int getDependent_on() {
        return dependent_on;
    }

    public void setDependent_on(int dependent_on) {
        this.dependent_on = dependent_on;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMaximum_range() {
        return maximum_range;
    }

    public void setMaximum_range(String maximum_range) {
        this.maximum_range = maximum_range;
    }

    public String getMinimum_range() {
        return minimum_range;
    }

    public void setMinimum_range(String minimum_range) {
        this.minimum_range = minimum_range;
    }

    public String getValue() {
        return value;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDisplay_view() {
        return display_view;
    }

    public void setDisplay_view(String display_view) {
        this.display_view = display_view;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isEditable_while_address_modification() {
        return editable_while_address_modification;
    }

    public void setEditable_while_address_modification(boolean editable_while_address_modification) {
        this.editable_while_address_modification = editable_while_address_modification;
    }
}
