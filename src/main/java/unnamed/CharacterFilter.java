/*
 * Android input filter that removes every character a subclass rejects through isAllowed, which
 * sees one character at a time as a one-character String. filter returns null, which keeps the
 * typed text unchanged, when every character passes. Otherwise it returns a copy without the
 * rejected characters, and keeps the spans when the source is Spanned.
 */
package unnamed;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

public abstract class CharacterFilter implements InputFilter {

	public abstract boolean isAllowed(String s);

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
		int count = start;
		while (count < end) {
			String s = String.valueOf(source.charAt(count));
			if (isAllowed(s)) {
				count++;
			} else {
				int i;
				if (source instanceof Spanned) {
					char[] b = new char[end - start];
					TextUtils.getChars(source, start, end, b, 0);
					String strResult = new String(b);
					SpannableStringBuilder sb = new SpannableStringBuilder(strResult);
					TextUtils.copySpansFrom((Spanned) source, start, end, null, sb, 0);
					// Walks backwards so that deleting at i does not shift the indices still to be
					// checked.
					for (i = end - start - 1; i >= 0; i--) {
						s = String.valueOf(sb.charAt(i));
						if (!isAllowed(s)) {
							sb.delete(i, i + 1);
						}
					}
					return sb;
				} else {
					StringBuilder filteredStringBuilder = new StringBuilder();
					int j;
					for (i = start; i < end; i = j) {
						s = String.valueOf(source.charAt(i));
						j = i + 1;
						if (isAllowed(s)) {
							filteredStringBuilder.append(s);
						}
					}
					return filteredStringBuilder.toString();
				}
			}
		}
		return null;
	}

}
