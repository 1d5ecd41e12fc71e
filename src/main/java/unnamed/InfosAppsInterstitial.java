/*
 * Interstitial that opens InfosAppsActivity when startIfAppsAvailable allows it. It needs no
 * loading, so load and isLoaded always return true and the lifecycle methods are empty. show
 * tracks a "Show" event first and returns whether the activity was started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosAppsActivity;

public final class InfosAppsInterstitial implements InterstitialAd2
{
   private final Context context;
   public static InterstitialListenerAdapter listener;

   public InfosAppsInterstitial(Context context, InterstitialListenerAdapter listener)
   {
      this.context = context;
      // The listener is kept in a static field, so each new instance replaces it for all
      // instances.
      InfosAppsInterstitial.listener = listener;
   }

   @Override
   public final void resume()
   {
   }

   @Override
   public final boolean show(Activity activity)
   {
      TrackerHolder.tracker.trackEvent("InfosApps Interstitial - " + "Show", AdInstance.logTag);
      if (InfosAppsActivity.startIfAppsAvailable(activity))
      {
         return true;
      }
      return false;
   }

   @Override
   public final void pause()
   {
   }

   @Override
   public final void destroy()
   {
   }

   @Override
   public final boolean load()
   {
      return true;
   }

   @Override
   public final boolean isLoaded()
   {
      return true;
   }
}
