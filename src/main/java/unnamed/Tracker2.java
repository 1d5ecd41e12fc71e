/*
 * Analytics contract for starting a session and logging intents, screens, events with or without a
 * label, and exceptions marked fatal or not; also holds a log tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface Tracker2 
{
    public static final String TAG = ErrorLogger.createTag("max-u ", Tracker2.class);
    
    void startSession(Context context);
    
    void logIntent(Context context, Intent intent);
    
    void trackScreen(String name);
    
    void trackEvent(String category, String action);
    
    void trackEventWithLabel(String category, String action, String label);

    void logException(Throwable exception, boolean fatal);
}
