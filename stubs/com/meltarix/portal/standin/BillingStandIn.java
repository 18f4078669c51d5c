// Stand-in for the app store's billing client library, which the registry does not serve (nor can its
// store be reached from here). The app's purchase activity asks it for an entry point's product and
// lets the user buy it. It offers no products and sells nothing unless a test's own call sets
// a product or a purchase.
package com.meltarix.portal.standin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BillingStandIn {
    private static final Set<String> products = ConcurrentHashMap.newKeySet();
    private static final Set<String> purchases = ConcurrentHashMap.newKeySet();

    private BillingStandIn() {
    }

    /** Offers the product and lets the user with this obfuscated id buy it. */
    public static void setPurchase(String productId, String obfuscatedUserId) {
        products.add(productId);
        purchases.add(productId + "/" + obfuscatedUserId);
    }

    /** Back to no products and no purchases. */
    public static void reset() {
        products.clear();
        purchases.clear();
    }

    public static boolean hasProduct(String productId) {
        return products.contains(productId);
    }

    /** The store's purchase flow: true when the user bought the product, false when they left it. */
    public static boolean purchase(String productId, String obfuscatedUserId) {
        return purchases.contains(productId + "/" + obfuscatedUserId);
    }
}
