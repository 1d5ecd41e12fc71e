/*
 * Interstitial that shows a server-supplied message, taken from InfosAppsManager.getInfosApps, in
 * an alert dialog. A message is eligible when the app's version code lies in the message's min/max
 * range and its stored show count does not exceed the configured count. show rechecks eligibility,
 * increments the count, and builds the dialog. Every button and cancellation reports dismissal to
 * the listener. show returns true once the dialog is shown; any exception is reported and yields
 * false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

import java.util.Map;

public final class MessagerInterstitial implements InterstitialAd2
{
   final InterstitialListenerAdapter listener;
   /**
    * Preferences from the application context, mapping each message id, as a string, to the number
    * of times it has been shown.
    */
   private final SharedPreferences prefs;

   public MessagerInterstitial(Context context, InterstitialListenerAdapter listener)
   {
      this.listener = listener;
      prefs = context.getApplicationContext().getSharedPreferences("INFO_APP_MESSAGER", Context.MODE_PRIVATE);
   }

   private static void logDebug(String message)
   {
      if (AppConfig.isDebug())
      {
         Log.d(logTag, "Messager " + message);
      }
   }

   @SuppressWarnings("boxing")
   private boolean isMessageEligible(Context context)
   {
      try
      {
         Map<String, Object> newInfos = InfosAppsManager.getInfosApps();
         if (newInfos != null)
         {
            Integer msgVcMin = (Integer) newInfos.get(InfosDef.MESSAGE_VERSION_CODE_MIN.toString());
            Integer msgVcMax = (Integer) newInfos.get(InfosDef.MESSAGE_VERSION_CODE_MAX.toString());
            if (msgVcMin != null && msgVcMax != null)
            {
               PackageManager pm = context.getPackageManager();
               int productVC = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
               // The range is inclusive: min 10 and max 20 accept version codes 10 through 20.
               if (productVC >= msgVcMin && productVC <= msgVcMax)
               {
                  Integer msgId = (Integer) newInfos.get(InfosDef.MESSAGE_ID.toString());
                  Integer msgCount = (Integer) newInfos.get(InfosDef.MESSAGE_COUNT.toString());
                  // An id never shown reads 0; a null id becomes the key "null".
                  int msgOcc = prefs.getInt(String.valueOf(msgId), 0);
                  // A count of zero or less means no limit; with count 3, stored counts 0 to 3
                  // pass.
                  if (msgCount <= 0 || msgOcc <= msgCount)
                  {
                     return true;
                  }
                  else
                  {
                     logDebug("message already show " + msgOcc + " times, so skip it");
                  }
               }
               else
               {
                  logDebug(productVC + " >= " + msgVcMin + " && " + productVC + " <= " + msgVcMax);
               }
            }
            else
            {
               logDebug("no message to show " + msgVcMin + " " + msgVcMax);
            }
         }
         else
         {
            logDebug("no message to show newInfos == null");
         }
      }
      catch (Exception e)
      {
         // Failures are reported and logged, and the message is treated as not eligible.
         TrackerHolder.tracker.logException(e, true);
         ErrorLogger.logError(logTag, e);
      }
      return false;
   }

   @Override
   public final void resume()
   {
   }

   @Override
   public final boolean show(final Activity activity)
   {
      try
      {
         if (isMessageEligible(activity))
         {
            // Eligibility returned only a flag, so the values are read again for the dialog.
            Map<String, Object> newInfos = InfosAppsManager.getInfosApps();
            Integer msgId = (Integer) newInfos.get(InfosDef.MESSAGE_ID.toString());
            int msgOcc = prefs.getInt(String.valueOf(msgId), 0);
            logDebug("show message for " + msgOcc + " times");
            // The count rises before the dialog is shown, so a later failure in this method still
            // counts as a show.
            prefs.edit().putInt(String.valueOf(msgId), msgOcc + 1).commit();

            String title = (String) newInfos.get(InfosDef.MESSAGE_TITLE.toString());
            String content = (String) newInfos.get(InfosDef.MESSAGE_CONTENT.toString());
            final String linkOk = (String) newInfos.get(InfosDef.MESSAGE_LINK_OK.toString());

            AppAlertDialog dialog = new AppAlertDialog(activity, title);
            // OK reports dismissal, then opens the message link if one is set.
            dialog.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface d, int which)
               {
                  listener.onAdDismissed(Ad.MESSAGER);
                  if (linkOk != null)
                  {
                     AppLinkHelper.openUrl(activity, linkOk);
                  }
               }
            });

            // A Cancel button is added only when a link exists, and it only reports dismissal.
            if (linkOk != null)
            {
               dialog.setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface d, int which)
                  {
                     listener.onAdDismissed(Ad.MESSAGER);
                  }
               });
            }

            // Back-press cancellation also reaches the listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
               @Override
               public void onCancel(DialogInterface d)
               {
                  listener.onAdDismissed(Ad.MESSAGER);
               }
            });

            // The content is parsed as HTML before display.
            dialog.setMessage(Html.fromHtml(content));
            DialogUtils.showSafely(dialog);
            // Looked up after showSafely; centering is skipped when the view is missing or is not
            // a TextView.
            View message = dialog.findViewById(android.R.id.message);
            if (message instanceof TextView)
            {
               ((TextView) message).setGravity(Gravity.CENTER);
            }
            return true;
         }
      }
      catch (Exception e)
      {
         TrackerHolder.tracker.logException(e, true);
         ErrorLogger.logError(logTag, e);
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
