/*
 * Orders strings by String.compareTo; Big5StringComparator overrides compare.
 */
package com.mitetro.util;

public class StringComparator {

  public StringComparator() {
  }

	public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}
}
