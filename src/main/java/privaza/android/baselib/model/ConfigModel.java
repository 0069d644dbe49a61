/*
 * Plain holder of four untyped public fields, with no behaviour beyond defaults.
 */
package privaza.android.baselib.model;

public class ConfigModel {
    public Object object1;
    public Object object2;
    public Object object3;
    public Object object4;

    public ConfigModel() {
    }

}
