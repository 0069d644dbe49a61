/*
 * Static helpers for the data package: a null check that returns its argument for chaining, and a
 * list mapper.
 */
package ecommerce.plobalapps.shopify.data;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class Preconditions {

    private Preconditions() {
    }

    static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * A null source gives an empty list, and each result is added as returned, nulls included.
     */
    static <S, T> List<T> mapItems(List<S> source, Function<S, T> transformer) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (S item : source) {
                result.add(transformer.apply(item));
            }
        }
        return result;
    }
}
