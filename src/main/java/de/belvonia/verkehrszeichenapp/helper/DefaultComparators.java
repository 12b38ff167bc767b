/*
 * Provides a shared comparator that orders characters by their upper-case forms, so 'a' and 'A'
 * compare as equal.
 */
package de.belvonia.verkehrszeichenapp.helper;

import java.util.Comparator;

public class DefaultComparators {
	public static final Comparator<Character> CASE_INSENSITIVE_ORDER = new Comparator<Character>() {
		@Override
		public int compare(Character ch1, Character ch2) {
			Character val1 = Character.toUpperCase(ch1);
			Character val2 = Character.toUpperCase(ch2);
			return val1.compareTo(val2);
		}
	};
}
