// Stand-in store's catalogue, shared by the Google Play Billing and Amazon IAP stand-ins: the
// SKUs and USD prices of store_catalogue.properties on the classpath.
package store;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Properties;

public class Catalogue {
    private static Properties sPrices;

    /** The USD price of sku, or null when the store has no such item. */
    public static synchronized BigDecimal price(String sku) {
        if (sPrices == null) {
            sPrices = new Properties();
            try (InputStream in = Catalogue.class.getClassLoader().getResourceAsStream("store_catalogue.properties")) {
                sPrices.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String price = sPrices.getProperty(sku);
        return price == null ? null : new BigDecimal(price);
    }
}
