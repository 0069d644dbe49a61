// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): the card vault's answer.
package com.shopify.buy3;

public abstract class CardVaultResult {
    private CardVaultResult() {
    }

    public static final class Success extends CardVaultResult {
        private final String token;

        public Success(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public static final class Failure extends CardVaultResult {
        private final Exception exception;

        public Failure(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }
}
