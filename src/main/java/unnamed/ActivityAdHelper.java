/*
 * Plays enter and exit animations on views and as activity transitions, using the anim resources
 * "activity_enter" and "activity_exit". hasAnimations looks both ids up once and caches them in
 * static fields. Each public method acts only when both ids were found, and applyTransition
 * otherwise returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ActivityAdHelper
{
   private static int enterAnimId = -1;
   /**
    * Null until the first lookup, then caches whether both anim ids are non-negative.
    */
   private static Boolean animationsAvailable;
   private static int exitAnimId = -1;

   public static void animateEnter(Context context, View button)
   {
      if (hasAnimations(context))
      {
         startAnimation(context, button, enterAnimId);
      }
   }

   public static void animateExit(Context context, View button)
   {
      if (hasAnimations(context))
      {
         startAnimation(context, button, exitAnimId);
      }
   }

   public static boolean applyTransition(Activity activity)
   {
      if (hasAnimations(activity))
      {
         activity.overridePendingTransition(enterAnimId, exitAnimId);
         return true;
      }
      return false;
   }

   private static boolean hasAnimations(Context context)
   {
      if (animationsAvailable == null)
      {
         enterAnimId = ResourceUtils.getAnimId(context, "activity_enter");
         // The exit id is looked up only when the enter id is valid, so exitAnimId can stay -1.
         animationsAvailable = enterAnimId >= 0 && (exitAnimId = ResourceUtils.getAnimId(context, "activity_exit")) >= 0;
      }
      return animationsAvailable;
   }

   private static void startAnimation(Context context, View button, int animId)
   {
      Animation anim = AnimationUtils.loadAnimation(context, animId);
      // Keeps the view in the animation's final state after it ends.
      anim.setFillAfter(true);
      anim.reset();
      button.clearAnimation();
      button.startAnimation(anim);
   }
}
