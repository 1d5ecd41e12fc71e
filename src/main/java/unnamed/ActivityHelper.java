/*
 * Defers an activity's helper setup and resume work while, in the full version,
 * OrientationPreference.applyNativeOrientation returns true. The activity forwards its lifecycle
 * calls to onCreate, onResume, onPause and onDestroy. Deferred work is recorded in pendingCreate
 * and pendingResume. The retry runnable then runs it through runPendingAsync on the handler,
 * re-posting itself every 2.5 seconds while the keyguard is locked. Pause and destroy skip the
 * helper callbacks while work is pending.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorlavia.android.util.widget.preference.OrientationPreference;

public final class ActivityHelper
{
   private final ActivityHelperCallbacks callbacks;
   final Activity activity;
   private final String logTag;
   public final SharedPreferences preferences;
   /**
    * Created on the constructing thread, which must have a Looper; retries run on that thread.
    */
   private final Handler handler = new Handler();
   private boolean pendingCreate;
   private boolean pendingResume;
   private final Runnable retryRunnable = new Runnable()
   {
      @Override
      public final void run()
      {
         // While the keyguard is locked, the deferred work keeps being postponed.
         if (ResourceUtils.isKeyguardLocked(activity))
         {
            scheduleRetry();
         }
         else
         {
            runPendingAsync();
         }
      }
   };

   public interface ActivityHelperCallbacks
   {
      void initHelper();

      void releaseHelpers();

      void onPauseHelpers();

      void onResumeHelpers();

      boolean isFullVersion();
   }

   /**
    * The activity must implement the callbacks itself, so one object serves as both.
    */
   public <T extends Activity & ActivityHelperCallbacks> ActivityHelper(T activity)
   {
      this.logTag = ErrorLogger.createTag("max-u ", activity.getClass());
      this.activity = activity;
      this.callbacks = activity;
      this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
   }

   private void log(String msg)
   {
      if (AppConfig.isDebug())
      {
         Log.d(this.logTag, msg);
      }
   }

   public final synchronized void onCreate()
   {
      if (!this.callbacks.isFullVersion() || !OrientationPreference.applyNativeOrientation(this.activity, this.preferences))
      {
         log("create");
         this.callbacks.initHelper();
         return;
      }
      log("create skip");
      // runPendingAsync calls initHelper later, once a retry finds the keyguard unlocked.
      this.pendingCreate = true;
      scheduleRetry();
   }

   public final synchronized void onPause()
   {
      if (this.pendingCreate || this.pendingResume)
      {
         log("pause skip");
      }
      else
      {
         log("pause");
         this.callbacks.onPauseHelpers();
      }
      // Cancels any queued retry, so deferred work waits until the next onResume schedules one.
      this.handler.removeCallbacks(this.retryRunnable);
   }

   public final synchronized void onResume()
   {
      if ((this.callbacks.isFullVersion() && OrientationPreference.applyNativeOrientation(this.activity, this.preferences)) || this.pendingCreate)
      {
         log("resume skip");
         this.pendingResume = true;
         // Also while create is pending: a pause may have cancelled the retry that onCreate
         // scheduled.
         scheduleRetry();
         return;
      }
      log("resume");
      this.callbacks.onResumeHelpers();
   }

   public final void onDestroy()
   {
      // Release is skipped while create or resume is still deferred.
      if (!this.pendingCreate && !this.pendingResume)
      {
         this.callbacks.releaseHelpers();
      }
   }

   final void scheduleRetry()
   {
      // Removing first keeps at most one retry queued and restarts the 2500 ms delay.
      this.handler.removeCallbacks(this.retryRunnable);
      this.handler.postDelayed(this.retryRunnable, 2500);
   }

   public final synchronized void runPendingAsync()
   {
      // Create runs before resume, so helpers are initialized before onResumeHelpers.
      if (this.pendingCreate)
      {
         this.pendingCreate = false;
         log("create async");
         this.callbacks.initHelper();
      }
      if (this.pendingResume)
      {
         this.pendingResume = false;
         log("resume async");
         this.callbacks.onResumeHelpers();
      }
   }
}
