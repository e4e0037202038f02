/*
 * Transliterates text one character at a time. Each character found in alphabet is replaced by a
 * Latin string from a fixed if-else chain, and every other character is copied unchanged. The two
 * conversions share this logic and differ only in their output tables: toKeyboardLatin gives plain
 * ASCII letters where it can, while toLatinDigraphs uses digraphs and accented letters. Both build
 * their result in the static buffer, resetting it first. capitalizeFirst upper-cases the first
 * character of any string.
 */
package com.lanlenex.weitopin.update;

import android.util.Log;

public class ArabicLatinConverter {
	/**
	 * Shared by both conversions: each call clears it, appends to it and returns its final value.
	 */
	private static String buffer = "";
	/**
	 * Used only as a membership test; a character listed here that matches no branch below adds
	 * nothing to the output.
	 */
	static String alphabet = "\u0686\u06cb\u06d0\u0631\u062a\u064a\u06c7\u06ad\u0648\u067e\u06be\u0633\u062f\u0627\u06d5\u0649\u0642\u0643\u0644\u0632\u0634\u063a\u06c8\u0628\u0646\u0645\u06c6\u062c\u062e\u06af\u0641\u0698\u0626";

	/**
	 * Converts Uyghur Arabic script to Latin script, mapping each letter to
	 * a single keyboard letter where possible
	 *
	 * @param str
	 *            a string in Uyghur Arabic script
	 * @return a string in Latin script
	 */
	public static String toKeyboardLatin(String str) {
		// Cleared so that text from the previous call does not stay at the front of the result.
		buffer = "";
		int len = str.length();
		for (int i = 0; i < len; i++) {
			String d = str.substring(i, i + 1);
			// Logs every input character with its index at info level.
			Log.i("DanZi ", i + "  " + d);
			// Characters outside alphabet, such as spaces, digits and Latin letters, skip the
			// chain and are copied at the else branch.
			if (alphabet.indexOf(d) >= 0) {
				if (d.equals("\u0686")) {
					buffer += "q";
				} else if (d.equals("\u06cb")) {
					buffer += "w";
				} else if (d.equals("\u06d0")) {
					buffer += "e";
				} else if (d.equals("\u0631")) {
					buffer += "r";
				} else if (d.equals("\u062a")) {
					buffer += "t";
				} else if (d.equals("\u064a")) {
					buffer += "y";
				} else if (d.equals("\u06c7")) {
					buffer += "u";
				} else if (d.equals("\u0649")) {
					buffer += "i";
				} else if (d.equals("\u0648")) {
					buffer += "o";
				} else if (d.equals("\u067e")) {
					buffer += "p";
				} else if (d.equals("\u0627")) {
					buffer += "a";
				} else if (d.equals("\u0633")) {
					buffer += "s";
				} else if (d.equals("\u062f")) {
					buffer += "d";
				} else if (d.equals("\u06af")) {
					buffer += "g";
				} else if (d.equals("\u0641")) {
					buffer += "f";
				} else if (d.equals("\u062e")) {
					buffer += "h";
				} else if (d.equals("\u062c")) {
					buffer += "j";
				} else if (d.equals("\u0643")) {
					buffer += "k";
				} else if (d.equals("\u0644")) {
					buffer += "l";
				} else if (d.equals("\u0632")) {
					buffer += "z";
				} else if (d.equals("\u0634")) {
					buffer += "x";
				} else if (d.equals("\u0628")) {
					buffer += "b";
				} else if (d.equals("\u0646")) {
					buffer += "n";
				} else if (d.equals("\u0645")) {
					buffer += "m";
				} else if (d.equals("\u06ad")) {
					// One input character yields two output letters here, so the result can be
					// longer than the input.
					buffer += "ng";
				} else if (d.equals("\u06be")) {
					// Several source characters share one output letter (h here and above; k, g,
					// u, o, z, a likewise), so the keyboard form cannot be mapped back uniquely.
					buffer += "h";
				} else if (d.equals("\u0642")) {
					buffer += "k";
				} else if (d.equals("\u063a")) {
					buffer += "g";
				} else if (d.equals("\u06c8")) {
					buffer += "u";
				} else if (d.equals("\u06c6")) {
					buffer += "o";
				} else if (d.equals("\u0698")) {
					buffer += "z";
				} else if (d.equals("\u06d5")) {
					buffer += "a";
				} else if (d.equals("\u0626")) {
					// This character is dropped: it is recognised, but an empty string is
					// appended.
					buffer += "";
				}
			} else {
				// For example, "A1 b" comes back unchanged because none of its characters is in
				// alphabet.
				buffer += d;
			}

		}
		return buffer;

	}

	/**
	 * Converts Uyghur Arabic script to its Latin equivalent, using 1-to-2
	 * (digraph) character mappings
	 *
	 * @param str
	 *            a string in Uyghur Arabic script
	 * @return a string in Latin script
	 */
	public static String toLatinDigraphs(String str) {
		// Same reset as in toKeyboardLatin, since the same static buffer is reused.
		buffer = "";
		int len = str.length();
		for (int i = 0; i < len; i++) {
			String d = str.substring(i, i + 1);
			Log.i("DanZi ", i + "  " + d);
			if (alphabet.indexOf(d) >= 0) {
				if (d.equals("\u0686")) {
					// Unlike the keyboard form, which gives "q" here, this table gives a
					// two-letter digraph.
					buffer += "ch";
				} else if (d.equals("\u06cb")) {
					buffer += "w";
				} else if (d.equals("\u06d0")) {
					// Outputs a non-ASCII accented letter, so the result is not limited to
					// keyboard letters.
					buffer += "\u00eb";
				} else if (d.equals("\u0631")) {
					buffer += "r";
				} else if (d.equals("\u062a")) {
					buffer += "t";
				} else if (d.equals("\u064a")) {
					buffer += "y";
				} else if (d.equals("\u06c7")) {
					buffer += "u";
				} else if (d.equals("\u0649")) {
					buffer += "i";
				} else if (d.equals("\u0648")) {
					buffer += "o";
				} else if (d.equals("\u067e")) {
					buffer += "p";
				} else if (d.equals("\u0627")) {
					buffer += "a";
				} else if (d.equals("\u0633")) {
					buffer += "s";
				} else if (d.equals("\u062f")) {
					buffer += "d";
				} else if (d.equals("\u06af")) {
					buffer += "g";
				} else if (d.equals("\u0641")) {
					buffer += "f";
				} else if (d.equals("\u062e")) {
					buffer += "h";
				} else if (d.equals("\u062c")) {
					buffer += "j";
				} else if (d.equals("\u0643")) {
					buffer += "k";
				} else if (d.equals("\u0644")) {
					buffer += "l";
				} else if (d.equals("\u0632")) {
					buffer += "z";
				} else if (d.equals("\u0634")) {
					buffer += "sh";
				} else if (d.equals("\u0628")) {
					buffer += "b";
				} else if (d.equals("\u0646")) {
					buffer += "n";
				} else if (d.equals("\u0645")) {
					buffer += "m";
				} else if (d.equals("\u06ad")) {
					buffer += "ng";
				} else if (d.equals("\u06be")) {
					buffer += "h";
				} else if (d.equals("\u0642")) {
					// The keyboard form gives "k" for this character, while this form gives "q",
					// which keeps it apart from the "k" above.
					buffer += "q";
				} else if (d.equals("\u063a")) {
					buffer += "gh";
				} else if (d.equals("\u06c8")) {
					buffer += "\u00fc";
				} else if (d.equals("\u06c6")) {
					buffer += "\u00f6";
				} else if (d.equals("\u0698")) {
					buffer += "zh";
				} else if (d.equals("\u06d5")) {
					buffer += "e";
				} else if (d.equals("\u0626")) {
					// Dropped, as in the keyboard form.
					buffer += "";
				}
			} else {
				buffer += d;
			}

		}
		return buffer;

	}

	/**
	 * An empty string is returned as it is, and "abc" becomes "Abc"; a null argument throws
	 * NullPointerException at toCharArray.
	 */
	public static String capitalizeFirst(String s) {
		char[] b = s.toCharArray();
		if (b.length == 0) {
			return s;
		}
		// Upper-case the first letter
		b[0] = Character.toUpperCase(b[0]);
		return new String(b);
	}
}
