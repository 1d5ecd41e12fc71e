package unnamed;

import android.content.SharedPreferences;

import com.dorlavia.android.util.camera.flash.FlashMode;

public final class FlashPreferences
{
   private static final String backgroundKeyName = null;
   private static final String flashKeyName = null;
   private static final String unusedKeyC = null;
   private static final String unusedKeyD = null;

   public static FlashMode getFlashMode(SharedPreferences prefs, FlashMode defaultMode)
   {
      // Flash mode is stored by its integer id. Without a stored value the default's id is used,
      // so defaultMode must not be null.
      return FlashMode.fromId(prefs.getInt("flash.key", defaultMode.id));
   }

   public static boolean isBackgroundTransparent(SharedPreferences prefs)
   {
      // Defaults to not transparent.
      return prefs.getBoolean("background.transparent", false);
   }

   public static void setBackgroundTransparent(SharedPreferences prefs, boolean transparent)
   {
      // commit writes synchronously.
      prefs.edit().putBoolean("background.transparent", transparent).commit();
   }

   public static void setFlashMode(SharedPreferences prefs, FlashMode flashMode)
   {
      prefs.edit().putInt("flash.key", flashMode.id).commit();
   }
}
