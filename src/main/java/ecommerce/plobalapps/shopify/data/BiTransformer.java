package ecommerce.plobalapps.shopify.data;

/**
 * Function of two inputs that returns a result; callers supply it as a lambda.
 */
public interface BiTransformer<T, U, R> {
    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param u the second function argument
     * @return the function result
     */
    R apply(T t, U u);
}
