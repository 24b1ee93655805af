// Stand-in for the app store's billing service behind the maker's purchase SDK (com.eco.sadpurchase),
// which no package registry serves. Written from its callers; not the maker's code. It answers unpaid:
// nothing is owned unless a test calls purchase(). It never calls the network.
package com.eco.sadpurchase;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseStore {

    // The app's subscription ids and their prices.
    private static final Map<String, String> products = new LinkedHashMap<>();
    static {
        products.put("12msub", "9.99");
        products.put("1msub", "1.99");
    }
    private static final Map<String, Boolean> owned = new HashMap<>(); // product id -> bought as trial
    private static boolean available = true;
    private static int queryCount;

    private PurchaseStore() {
    }

    /** Whether the store answers. */
    public static synchronized boolean isAvailable() {
        return available;
    }

    /** Price text for each known product asked for; empty while the store does not answer. */
    public static synchronized Map<String, String> queryPrices(List<String> productIds) {
        queryCount++;
        Map<String, String> prices = new LinkedHashMap<>();
        if (!available || productIds == null) {
            return prices;
        }
        for (String id : productIds) {
            String price = products.get(id);
            if (price != null) {
                prices.put(id, price);
            }
        }
        return prices;
    }

    public static synchronized boolean isOwned(String productId) {
        return owned.containsKey(productId);
    }

    public static synchronized boolean isTrial(String productId) {
        return Boolean.TRUE.equals(owned.get(productId));
    }

    /** How often queryPrices was called since the last reset. */
    public static synchronized int getQueryCount() {
        return queryCount;
    }

    // Test-only setters.

    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public static synchronized void purchase(String productId, boolean trial) {
        owned.put(productId, trial);
    }

    public static synchronized void reset() {
        owned.clear();
        available = true;
        queryCount = 0;
    }
}
