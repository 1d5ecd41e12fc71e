/*
 * Abstract contract for a fragment host: finding a fragment by tag, reporting resumed state,
 * returning its transaction object, setting a current index and dumping state.
 */
package unnamed;

import android.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentHost 
{
	public abstract Fragment findFragmentByTag(String string);
	public abstract boolean isResumed();
	public abstract FragmentTransaction getFragmentManager();
	public abstract void setCurrentIndex(int currentInd);
	public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
