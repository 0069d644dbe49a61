package privaza.android.baselib.network.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.ProductModel;
import standin.SampleConfig;
import standin.StandInServer;

/** A shopper's currency and language: the rate against the store's currency, and product titles in the language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreCurrencyAndLanguageTest {
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void selectedCurrencyGetsItsRate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleConfig.load(context, app -> app.put("selectedCurrency",
                new JSONObject().put("currency_code", "GBP").put("currency_format", "&pound;{{amount}}").put("decimal", 2)));
        new CurrencyRateManager(context, null).fetchRates().blockingFirst();
        assertEquals(0.72, AppConfig.clientInfo.getSelectedCurrency().getRate(), 1e-9);
        assertEquals("0.72", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("GBPCURRENCY_RATE", ""));
    }

    @Test
    public void productTitleShowsInTheSelectedLanguage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleConfig.load(context, app -> app.put("selectedLanguage",
                new JSONObject().put("country_code", "fr").put("name", "Français").put("language_namespace", "fr")));
        ProductModel parka = new ProductModel();
        parka.setProduct_id("2");
        parka.setTitle("Down Parka");
        TextView title = new TextView(context);
        PlobalFunctions.getInstance(context).setProductTitle(parka, title);
        for (int i = 0; i < 200 && !"Parka en duvet".contentEquals(title.getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Parka en duvet", title.getText().toString());
    }
}
