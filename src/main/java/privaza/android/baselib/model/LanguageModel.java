/*
 * Getter-only holder for a language namespace, country code and name; nothing in the class assigns
 * them.
 */
package privaza.android.baselib.model;

public class LanguageModel {
    private String language_namespace;
    private String country_code;
    private String name;

    public LanguageModel() {
    }

    public String getLanguage_namespace() {
        return language_namespace;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getName() {
        return name;
    }

}
