/*
 * Receives an ad once it has finished loading.
 */
package unnamed;

import com.dorlavia.android.util.gps.Ad;

public interface AdLoadCallback 
{
    void onAdReady(Ad ad);
}
