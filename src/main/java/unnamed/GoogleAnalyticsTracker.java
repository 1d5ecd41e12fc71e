/*
 * Extends DebugLogger so that screens, events and exceptions are also sent to a Google Analytics
 * tracker. startSession creates the tracker once from the "analytics.tracker.id" config value. It
 * also installs a handler chain: ExceptionFilterHandler first, then the library's
 * ExceptionReporter, then the previous default handler. Each track and log method calls the
 * DebugLogger version first and sends a hit only when the tracker exists. Calls made before
 * startSession, in test mode, or without an id reach only the superclass.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public final class GoogleAnalyticsTracker extends DebugLogger
{
   private final ExceptionDescriber exceptionDescriber = new ExceptionDescriber();
   /**
    * Null until startSession succeeds; each send checks it.
    */
   private Tracker tracker;

   @Override
   public final void startSession(Context context)
   {
      super.startSession(context);
      // Skips creation on repeat calls and in test mode.
      if (this.tracker == null && !AppConfig.isTestMode())
      {
         String trackerId = AppConfig.getStore().getString("analytics.tracker.id");
         if (trackerId != null && trackerId.trim().length() > 0)
         {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(context.getApplicationContext());
            if (AppConfig.isTestMode())
            {
               ga.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
               ga.setDryRun(true);
            }
            this.tracker = ga.newTracker(trackerId);
            // The reporter formats crashes with exceptionDescriber and forwards them to the
            // handler that was the default before this call.
            ExceptionReporter exceptionReporter = new ExceptionReporter(this.tracker, Thread.getDefaultUncaughtExceptionHandler(), context);
            exceptionReporter.setExceptionParser(this.exceptionDescriber);
            // The filter sits in front of the reporter, so crashes it keeps never reach the
            // reporter or the earlier handler.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionFilterHandler(exceptionReporter));
            // Queued hits are dispatched every 30 seconds.
            GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(30);
            this.tracker.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("appstart").build());
         }
      }
   }

   @Override
   public final void logIntent(Context context, Intent intent)
   {
      try
      {
         if (AppConfig.isDebug())
         {
            GoogleAnalytics.getInstance(context).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
         }
         // Hands the intent to the library's campaign receiver; any failure is logged as a
         // non-fatal exception instead of thrown.
         new CampaignTrackingReceiver().onReceive(context, intent);
      }
      catch (Throwable e)
      {
         logException(e, false);
      }
   }

   @Override
   public final void trackScreen(String screenName)
   {
      super.trackScreen(screenName);
      if (this.tracker != null)
      {
         this.tracker.setScreenName(screenName);
         this.tracker.send(new HitBuilders.AppViewBuilder().build());
      }
   }

   @Override
   public final void trackEvent(String eventName, String value)
   {
      super.trackEvent(eventName, value);
      if (this.tracker != null)
      {
         this.tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction(eventName).build());
      }
   }

   @Override
   public final void trackEventWithLabel(String eventName, String label, String value)
   {
      super.trackEventWithLabel(eventName, label, value);
      if (this.tracker != null)
      {
         this.tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction(eventName).setLabel(label).build());
      }
   }

   @Override
   public final void logErrorWithTag(Throwable throwable, boolean crash, String tag)
   {
      super.logErrorWithTag(throwable, crash, tag);
      sendException(throwable, crash, Thread.currentThread());
   }

   final void sendException(Throwable throwable, boolean crash, Thread t)
   {
      if (this.tracker != null)
      {
         // Empty name when no thread is given; ExceptionDescriber strips digits from it.
         String threadName = "";
         if (t != null)
         {
            threadName = t.getName();
         }
         this.tracker.send(new HitBuilders.ExceptionBuilder().setDescription(this.exceptionDescriber.getDescription(threadName, throwable)).setFatal(crash).build());
      }
   }
}
