// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): how a query uses the HTTP cache.
package com.shopify.buy3;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class HttpCachePolicy {
    private final boolean cacheFirst;
    private final boolean cacheOnFailure;
    private final boolean cacheOnly;
    private final long expireMillis;

    HttpCachePolicy(boolean cacheFirst, boolean cacheOnFailure, boolean cacheOnly, long expireMillis) {
        this.cacheFirst = cacheFirst;
        this.cacheOnFailure = cacheOnFailure;
        this.cacheOnly = cacheOnly;
        this.expireMillis = expireMillis;
    }

    boolean readsCacheFirst() {
        return cacheFirst || cacheOnly;
    }

    boolean readsCacheOnFailure() {
        return cacheOnFailure;
    }

    boolean isCacheOnly() {
        return cacheOnly;
    }

    boolean isFresh(File cached) {
        return cached.isFile() && (expireMillis <= 0 || System.currentTimeMillis() - cached.lastModified() < expireMillis);
    }

    public static final class Default extends HttpCachePolicy {
        public static final Default CACHE_ONLY = new Default(false, false, true);
        public static final Default NETWORK_ONLY = new Default(false, false, false);
        public static final Default CACHE_FIRST = new Default(true, false, false);
        public static final Default NETWORK_FIRST = new Default(false, true, false);

        private Default(boolean cacheFirst, boolean cacheOnFailure, boolean cacheOnly) {
            super(cacheFirst, cacheOnFailure, cacheOnly, 0);
        }

        public ExpirePolicy expireAfter(long expireTimeout, TimeUnit expireTimeUnit) {
            return new ExpirePolicy(this, expireTimeUnit.toMillis(expireTimeout));
        }
    }

    public static final class ExpirePolicy extends HttpCachePolicy {
        ExpirePolicy(Default policy, long expireMillis) {
            super(policy.readsCacheFirst() && !policy.isCacheOnly(), policy.readsCacheOnFailure(), policy.isCacheOnly(), expireMillis);
        }
    }
}
