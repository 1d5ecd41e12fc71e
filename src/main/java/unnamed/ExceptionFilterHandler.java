/*
 * Uncaught-exception handler placed in front of another handler; it reports some crashes instead
 * of passing them on. A crash is kept here when its thread name starts with "AdWorker". It is also
 * kept when its cause is a NullPointerException whose top two frames match the class and method
 * fragments checked below. Kept crashes go to the analytics tracker and the log. Other crashes are
 * handed to the previous handler when there is one.
 */
package unnamed;

import android.util.Log;

public class ExceptionFilterHandler implements Thread.UncaughtExceptionHandler
{
   private static final String TAG = ErrorLogger.createTag("max-u ", ExceptionFilterHandler.class);
   private final Thread.UncaughtExceptionHandler previousHandler;

   public ExceptionFilterHandler(Thread.UncaughtExceptionHandler previousHandler)
   {
      this.previousHandler = previousHandler;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable exception)
   {
      // A null thread leaves an empty name, which fails the "AdWorker" test and falls through to
      // the cause check.
      String threadName = "";
      if (thread != null)
      {
         threadName = thread.getName();
      }
      // Crashes on ad worker threads and one known binder NullPointerException are reported, not rethrown
      boolean hasException = true;
      if (threadName == null || !threadName.startsWith("AdWorker"))
      {
         if (exception != null)
         {
            Throwable cause = exception.getCause();
            if (cause != null && (cause instanceof NullPointerException))
            {
               StackTraceElement[] trace = cause.getStackTrace();
               // Fewer than two frames, or any null frame, class name or method name, means no
               // match, so the crash is passed on.
               if (trace != null && trace.length >= 2)
               {
                  StackTraceElement t0 = trace[0];
                  StackTraceElement t1 = trace[1];
                  if (t0 == null || t0.getClassName() == null || t0.getMethodName() == null || t1 == null || t1.getClassName() == null || t1.getMethodName() == null)
                  {
                     hasException = false;
                  }
                  else
                  {
                     hasException = t0.getClassName().contains("acm") && t0.getMethodName().contains("a") && t1.getClassName().contains("acz") && t1.getMethodName().contains("onTransact");
                  }
               }
               else
               {
                  hasException = false;
               }
            }
            else
            {
               hasException = false;
            }
         }
         else
         {
            hasException = false;
         }
      }
      if (hasException)
      {
         // Only a GoogleAnalyticsTracker can send the crash, but the log line is written either
         // way.
         if (TrackerHolder.tracker instanceof GoogleAnalyticsTracker)
         {
            ((GoogleAnalyticsTracker) TrackerHolder.tracker).sendException(exception, false, thread);
         }
         Log.e(TAG, "catched", exception);
      }
      else if (this.previousHandler != null)
      {
         // With no previous handler, a non-matching crash goes nowhere further.
         this.previousHandler.uncaughtException(thread, exception);
      }
   }
}
