// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): posts a card to the shop's card vault
// (paymentSettings.cardVaultUrl) and hands back the vault session id used by checkoutCompleteWithCreditCardV2.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CardClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient httpClient;

    public CardClient() {
        this(new OkHttpClient());
    }

    public CardClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public CreditCardVaultCall vault(CreditCard creditCard, String vaultServerUrl) {
        // Each enqueue posts the card again. This call has no cancel, which the SDK's
        // CreditCardVaultCall offers.
        return (handler, callback) -> {
            JsonObject card = new JsonObject();
            card.addProperty("number", creditCard.getNumber());
            card.addProperty("first_name", creditCard.getFirstName());
            card.addProperty("last_name", creditCard.getLastName());
            card.addProperty("month", creditCard.getExpireMonth());
            card.addProperty("year", creditCard.getExpireYear());
            card.addProperty("verification_value", creditCard.getVerificationCode());
            JsonObject body = new JsonObject();
            body.add("credit_card", card);
            Request request = new Request.Builder().url(vaultServerUrl).post(RequestBody.create(JSON, body.toString())).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    GraphClient.deliver(handler, callback, new CardVaultResult.Failure(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    CardVaultResult result;
                    try (Response r = response) {
                        String text = r.body() != null ? r.body().string() : "";
                        JsonElement id = r.isSuccessful() ? JsonParser.parseString(text).getAsJsonObject().get("id") : null;
                        result = id != null && !id.isJsonNull()
                                ? new CardVaultResult.Success(id.getAsString())
                                : new CardVaultResult.Failure(new IOException("Card vault failed: HTTP(" + r.code() + ") " + text));
                    } catch (Exception e) {
                        result = new CardVaultResult.Failure(e);
                    }
                    GraphClient.deliver(handler, callback, result);
                }
            });
        };
    }
}
