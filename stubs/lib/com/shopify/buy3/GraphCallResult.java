// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): the result handed to a call's callback.
package com.shopify.buy3;

public abstract class GraphCallResult<T> {
    private GraphCallResult() {
    }

    public static final class Success<T> extends GraphCallResult<T> {
        private final GraphResponse<T> response;

        public Success(GraphResponse<T> response) {
            this.response = response;
        }

        public GraphResponse<T> getResponse() {
            return response;
        }
    }

    public static final class Failure<T> extends GraphCallResult<T> {
        private final GraphError error;

        public Failure(GraphError error) {
            this.error = error;
        }

        public GraphError getError() {
            return error;
        }
    }
}
