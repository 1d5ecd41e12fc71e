/*
 * Writes tracked events to the Android log and passes exceptions to ErrorLogger. Logging is on
 * only after startSession has read AppConfig's debug flag; intents and screens are never logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DebugLogger implements Tracker2 {

  private boolean enabled;

  @Override
  public void startSession(Context context) {
    enabled = AppConfig.isDebug();
  }

  @Override
  public void logIntent(Context context, Intent intent) {

  }

  @Override
  public void trackScreen(String name) {

  }

  @Override
  public void trackEvent(String event, String category) {
    if (enabled) {
      Log.d(category, event);
    }
  }

  @Override
  public void trackEventWithLabel(String event, String category, String label) {
    if (enabled) {
      // Here the label becomes the log tag, and the category follows the event in the message.
      Log.d(label, event + " " + category);
    }
  }

  @Override
  public final void logException(Throwable throwable, boolean fatal) {
    logErrorWithTag(throwable, fatal, TAG);
  }

  public void logErrorWithTag(Throwable throwable, boolean fatal, String tag) {
    if (enabled) {
      ErrorLogger.logError(tag, throwable);
    }
  }
}
