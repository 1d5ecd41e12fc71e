/*
 * Static helpers that set window flags on activities and dialogs. They also finish an activity
 * started from the launcher when it is not the root of its task.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

public class ActivityWindowUtils
{
   protected static String logTag = ErrorLogger.createTag("max-u ", ActivityWindowUtils.class);

   public static void keepScreenOn(Activity activity)
   {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }

   public static void applyDialogFlags(Dialog dialog)
   {
      // keep screen on, show when locked, turn screen on, dismiss keyguard
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
   }

   public static void makeFullscreen(Dialog dialog)
   {
      // requestWindowFeature must be called before the dialog's content is created, so call this
      // before showing the dialog.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }

   public static boolean finishDuplicateLauncher(Activity activity)
   {
      // Finishes only when the activity is not the task root and its intent has the launcher
      // category with action MAIN; it returns true in that case and false otherwise.
      if (!activity.isTaskRoot())
      {
         Intent intent = activity.getIntent();
         String intentAction = intent.getAction();
         if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN))
         {
            activity.finish();
            return true;
         }
      }
      return false;
   }
}
