/*
 * Checks PlobalFunctions' price formatting against client infos that Gson builds from small JSON
 * strings. It covers rounding and flooring to the store format, conversion to a selected currency,
 * the fallbacks when no conversion or no format applies, and the normalising of currency
 * placeholders.
 */
package privaza.android.baselib.analytics;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import privaza.android.baselib.model.ClientBasicInfo;
import standin.AppStatics;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriceFormatTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();

    private PlobalFunctions with(String clientJson) {
        // AppConfig.clientInfo is a static that PlobalFunctions reads, so it is replaced before
        // the instance is made. Gson accepts the unquoted keys and single quotes.
        AppConfig.clientInfo = new Gson().fromJson(clientJson, ClientBasicInfo.class);
        return new PlobalFunctions(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storeCurrency() {
        PlobalFunctions f = with("{currency:'USD',store_currency_original_format:'${{amount_with_comma_separator}}'}");
        // formatPrice rounds 12.345 up to 12.35, while formatCurrencyFloor cuts 12.349 down to
        // 12.34.
        assertEquals("$12.35", f.formatPrice("12.345"));
        assertEquals("$12.34", f.formatCurrencyFloor("12.349"));
    }

    @Test
    public void selectedCurrencyIsConverted() {
        PlobalFunctions f = with("{currency:'USD',currency_format:'{{amount}} EUR',"
                + "selectedCurrency:{currency_code:'EUR',rate:0.5,decimal:1}}");
        // 10.15 × rate 0.5 = 5.075, shown with 1 decimal as 5.1.
        assertEquals("5.1 EUR", f.formatCurrency("10.15"));
    }

    @Test
    public void unknownRateOrSameCurrencyIsNotConverted() {
        // A rate of 0 leaves 10.2 unconverted, shown with 0 decimals as 10. When the selected code
        // is the store currency, rate 2 is ignored and 10.2 shows as 10.20.
        assertEquals("10 EUR", with("{currency:'USD',currency_format:'{{amount}} EUR',"
                + "selectedCurrency:{currency_code:'EUR',rate:0,decimal:0}}").formatPrice("10.2"));
        assertEquals("$10.20", with("{currency:'USD',currency_format:'${{amount}}',"
                + "selectedCurrency:{currency_code:'USD',rate:2,decimal:2}}").formatPrice("10.2"));
    }

    @Test
    public void noFormat() {
        // With no format, the currency code and two decimals are used; input that is not a number
        // comes back unchanged.
        assertEquals("USD 3.00", with("{currency:'USD'}").formatPrice("3"));
        assertEquals("abc", with("{currency:'USD'}").formatPrice("abc"));
    }

    @Test
    public void placeholder() {
        PlobalFunctions f = with("{}");
        // Any amount placeholder becomes {{amount}}, and a format with no placeholder gets one
        // appended.
        assertEquals("Rs. {{amount}}", f.replaceCurrencyPlaceholder("Rs. {{ amount_no_decimals }}"));
        assertEquals("€{{amount}}", f.replaceCurrencyPlaceholder("€"));
    }
}
