/*
 * Builds store links by appending a package id to the market's URI prefix; the market is resolved
 * from the app store configuration on first use and cached.
 */
package unnamed;

import android.net.Uri;

import com.dorlavia.android.util.social.Market;

public final class MarketLinks {

    private static Market market;

    public static Uri buildUri(String packageId) {
        return Uri.parse(getMarket().uri + packageId);
    }


    public static Market getMarket() {
        if (market == null) {
            market = Market.fromName(AppConfig.getStore().getString("market"));
        }
        return market;
    }
}
