/*
 * Interstitial that asks the user to rate the app in an alert dialog. The decision uses two values
 * in the "RatingService" preferences: a launch count raised by incrementLaunchCount, and an
 * opt-out flag. The dialog is due once the stored count plus one reaches INTERSTITIAL_RATING_COUNT
 * from InfosAppsManager, and load and isLoaded return that same decision. Rating or refusing
 * stores the opt-out. Cancelling removes the launch count, so the count starts over.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

public final class RatingInterstitial implements InterstitialAd2
{
   /**
    * Read from preferences in the constructor and set by the dialog buttons, so this instance
    * stops showing the dialog without rereading preferences.
    */
   boolean optedOut = false;
   final Context context;
   final InterstitialListenerAdapter listener;
   private final SharedPreferences prefs;

   public RatingInterstitial(Context context, InterstitialListenerAdapter listener)
   {
      this.context = context;
      this.listener = listener;
      this.prefs = context.getSharedPreferences("RatingService", Context.MODE_PRIVATE);
      optedOut = prefs.getBoolean("RATING_OPT_OUT", false);
      logDebug("optOut : " + optedOut);
   }

   public static void incrementLaunchCount(Context context)
   {
      SharedPreferences prefs = context.getSharedPreferences("RatingService", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      // Each call adds one to the stored count, starting from 0 when the count is absent.
      editor.putInt("RATING_LAUNCH_COUNT", prefs.getInt("RATING_LAUNCH_COUNT", 0) + 1);
      editor.commit();
   }

   static void logAction(String toast)
   {
      TrackerHolder.tracker.trackEvent("Rating Interstitial - " + toast, AdInstance.logTag);
   }

   private static void logDebug(String log)
   {
      if (AppConfig.isDebug())
      {
         Log.d(logTag, "Rating Interstitial - " + log);
      }
   }

   private boolean shouldShowRateDialog()
   {
      if (optedOut)
      {
         logDebug("shouldShowRateDialog : optOut : " + optedOut);
         return false;
      }
      // -1 is the default when no threshold is configured.
      int launchCountMax = InfosAppsManager.getInt(InfosDef.INTERSTITIAL_RATING_COUNT, -1);
      // The extra one counts the current launch: stored 4 with threshold 5 gives 5 >= 5, so the
      // dialog is due.
      int launchCount = 1 + prefs.getInt("RATING_LAUNCH_COUNT", 0);

      // A negative threshold disables the dialog.
      if (launchCountMax < 0)
      {
         logDebug("shouldShowRateDialog : launchCountMax : " + launchCountMax);
         return false;
      }
      logDebug("shouldShowRateDialog : launchCount >= launchCountMax : " + (launchCount >= launchCountMax) + " : " + launchCount + " " + launchCountMax);
      return launchCount >= launchCountMax;
   }

   @Override
   public final void resume()
   {
   }

   @Override
   public final boolean show(final Activity activity)
   {
      if (shouldShowRateDialog())
      {
         logAction("show");
         AppAlertDialog dialog = new AppAlertDialog(activity, Messages.getString("rating.title"));
         dialog.setMessage(Messages.getString("rating.msg"));
         dialog.setPositiveButton(Messages.getString("rating.ok"), new DialogInterface.OnClickListener()
         {
            @Override
            public void onClick(DialogInterface d, int which)
            {
               logAction("rate");
               Intent intent = new Intent(Intent.ACTION_VIEW);
               // Opens the app's store page for its package name; NEW_TASK lets a non-activity
               // context start it.
               intent.setData(MarketLinks.buildUri(RatingInterstitial.this.context.getPackageName()));
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               RatingInterstitial.this.context.startActivity(intent);

               SharedPreferences prefs = context.getSharedPreferences("RatingService", Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = prefs.edit();
               editor.putBoolean("RATING_OPT_OUT", true);
               editor.commit();
               // Updates the in-memory flag too, because the constructor read it only once.
               optedOut = true;
               listener.onAdDismissed(Ad.RATING);
            }
         });

         dialog.setNegativeButton(Messages.getString("rating.no"), new DialogInterface.OnClickListener()
         {
            @Override
            public void onClick(DialogInterface d, int which)
            {
               // Refusing stores the same opt-out as rating, without opening the store.
               logAction("no");
               SharedPreferences prefs = context.getSharedPreferences("RatingService", Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = prefs.edit();
               editor.putBoolean("RATING_OPT_OUT", true);
               editor.commit();
               optedOut = true;
               listener.onAdDismissed(Ad.RATING);
            }
         });

         dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
         {
            @Override
            public void onCancel(DialogInterface d)
            {
               logAction("cancel");
               SharedPreferences prefs = context.getSharedPreferences("RatingService", Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = prefs.edit();
               // The next check counts from zero: with threshold 5, four more incrementLaunchCount
               // calls make the dialog due again.
               editor.remove("RATING_LAUNCH_COUNT");
               editor.commit();
               listener.onAdDismissed(Ad.RATING);
            }
         });

         // Shown before the message view lookup below, which needs the dialog's views to exist.
         DialogUtils.showSafely(dialog);
         ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);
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
      // Reports the interstitial as available only when the dialog is due, unlike the other
      // interstitials.
      return shouldShowRateDialog();
   }

   @Override
   public final boolean isLoaded()
   {
      return shouldShowRateDialog();
   }
}
