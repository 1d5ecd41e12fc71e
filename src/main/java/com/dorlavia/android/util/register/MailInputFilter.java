package com.dorlavia.android.util.register;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps out of an e-mail address what no address holds: spaces and other blank characters.
 */
public final class MailInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (!Character.isWhitespace(source.charAt(i))) {
				kept.append(source.charAt(i));
			}
		}
		return kept.length() == end - start ? null : kept;
	}
}
