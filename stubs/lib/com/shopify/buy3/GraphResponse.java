// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): the data and errors of a GraphQL answer.
package com.shopify.buy3;

import com.shopify.graphql.support.Error;

import java.util.Collections;
import java.util.List;

public final class GraphResponse<T> {
    private final T data;
    private final List<Error> errors;

    public GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors != null ? errors : Collections.<Error>emptyList();
    }

    public T getData() {
        return data;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public boolean getHasErrors() {
        return !errors.isEmpty();
    }
}
