/*
 * Formats an exception report for Google Analytics as the thread name with all digits removed,
 * plus the full stack trace; thread "pool-3-thread-12" becomes "pool--thread-".
 */
package unnamed;

import com.google.android.gms.analytics.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionDescriber implements ExceptionParser
{
   @Override
   public final String getDescription(String thread, Throwable t)
   {
      String threadForExceptionAccumulation = thread;
      if (threadForExceptionAccumulation != null)
      {
         threadForExceptionAccumulation = threadForExceptionAccumulation.replaceAll("[0123456789]", "").trim();
      }
      StringWriter stringWriter = new StringWriter();
      // printStackTrace includes the cause chain, so the description carries the whole trace.
      t.printStackTrace(new PrintWriter(stringWriter));
      return String.format("Thread: %s, Exception: %s", threadForExceptionAccumulation, stringWriter.toString());
   }
}
