// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): why a call failed.
package com.shopify.buy3;

public class GraphError extends Exception {
    public GraphError(String message, Throwable cause) {
        super(message, cause);
    }

    public static final class HttpError extends GraphError {
        private final int code;

        public HttpError(int code, String message) {
            super("HTTP(" + code + ") " + message, null);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final class NetworkError extends GraphError {
        public NetworkError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final class ParseError extends GraphError {
        public ParseError(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
