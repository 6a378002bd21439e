/*
 * Compares strings character by character. Two differing characters are ordered by a Big5-derived
 * key when both pass a lead-byte range test, and by UTF-16 code otherwise. The key comes from the
 * nested Big5Char, which encodes a character to Big5, keeps its two bytes and looks up a stroke
 * value in one of two static anchor tables. Characters sort by stroke value, then by their Big5
 * bytes. The tables are filled in a static block with fixed stroke values, so their own entries
 * never need the lookup.
 */
package com.mitetro.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Big5StringComparator extends StringComparator {

	/**
	 * The first differing position decides. When one string is a prefix of the other, the shorter
	 * sorts first: "ab" against "abc" gives 2 - 3 = -1. Null arguments throw.
	 */
	public int compare(String str1, String str2) {
		int len = Math.min(str1.length(), str2.length());
		char[] charAry1 = str1.toCharArray();
		char[] charAry2 = str2.toCharArray();
		char char1, char2;
		for (int i = 0; i < len; i++) {
			char1 = charAry1[i];
			char2 = charAry2[i];
			if (char1 != char2) {
				// Mixed pairs, such as an ASCII letter against a Big5 character, fall through to
				// plain code subtraction.
				if (isBig5Char(char1) && isBig5Char(char2)) {
					Big5Char big5Char1 = new Big5Char(char1);
					Big5Char big5Char2 = new Big5Char(char2);
					return big5Char1.compareTo(big5Char2);
				}
				else
					return char1 - char2;
			}
		}
		return str1.length() - str2.length();
	}

	/**
	 * Encoding to Big5 and decoding the bytes as ISO-8859-1 maps each byte to one char in 0..255,
	 * so charAt(0) is the first encoded byte. A single-byte result such as an ASCII letter is
	 * below both ranges and gives false.
	 */
	private boolean isBig5Char(char theChar) {
		String str = String.valueOf(theChar);
		try {
			str = new String(str.getBytes("big5"), "ISO-8859-1");
			int code = str.charAt(0);
			return (code >= 0xA4 && code <= 0xC6 || code >= 0xC9 && code <= 0xF9);
		}
		catch (UnsupportedEncodingException ex) {
			return false;
		}
	}

	/**
	 * Holds a char, its two Big5 bytes and a stroke value that is looked up lazily. Equal stroke
	 * values are broken by the high byte, then by the low byte.
	 */
	private static class Big5Char implements Comparable {
		private char theChar = 0;
		private int highCode = 0;
		private int lowCode = 0;
		private int stroke = 0;

		public Big5Char(char theChar) {
			this.theChar = theChar;
			String str = String.valueOf(theChar);
			try {
				// charAt(1) assumes a two-byte encoding. compare builds instances only for chars
				// whose first byte passed isBig5Char, and the static tables build them only for
				// their fixed anchors.
				str = new String(str.getBytes("big5"), "ISO-8859-1");
				highCode = str.charAt(0);
				lowCode = str.charAt(1);
			}
			catch (UnsupportedEncodingException ex) {;
			}
		}

		public Big5Char(char theChar, int stroke) {
			this(theChar);
			this.stroke = stroke;
		}

		/**
		 * Zero means the value has not been looked up yet. A high byte in 0xA4..0xC6 picks the
		 * normal table, and any other picks the rare table. If no anchor matches, stroke stays
		 * zero and the lookup repeats on the next call.
		 */
		public int getStroke() {
			if (stroke == 0) {
				if (highCode >= 0xA4 && highCode <= 0xC6)
					setStrokeByCharTable(NORMAL_CHAR_TABLE);
				else
					setStrokeByCharTable(RARE_CHAR_TABLE);
			}
			return stroke;
		}

		/**
		 * Takes the stroke of the first anchor, in list order, whose byte pair is at or above this
		 * char's, so each anchor closes a run of codes that share its value. Example: for a char
		 * coded A5 40 with anchors coded A4 60 then A6 21, the first anchor fails both tests and
		 * the second matches on its higher high byte.
		 */
		private void setStrokeByCharTable(List charTable) {
			Big5Char anchor;
			for (int i = 0; i < charTable.size(); i++) {
				anchor = (Big5Char) charTable.get(i);
				if (this.highCode < anchor.highCode) {
					this.stroke = anchor.stroke;
					break;
				}
				else if (this.highCode == anchor.highCode && this.lowCode <= anchor.lowCode) {
					this.stroke = anchor.stroke;
					break;
				}
			}
		}

		public int compareTo(Object obj) {
			Big5Char other = (Big5Char) obj;
			// Example: stroke values 3 and 5 give -2 before any byte is compared.
			int rtnVal = this.getStroke() - other.getStroke();
			if (rtnVal == 0)
				rtnVal = this.highCode - other.highCode;
			if (rtnVal == 0)
				rtnVal = this.lowCode - other.lowCode;
			return rtnVal;
		}
	}

	/**
	 * Anchor lists that setStrokeByCharTable scans in insertion order. They are filled only in the
	 * static block below and are not changed afterwards.
	 */
	private final static List NORMAL_CHAR_TABLE = new ArrayList();
	private final static List RARE_CHAR_TABLE = new ArrayList();
	static {
		NORMAL_CHAR_TABLE.add(new Big5Char('\u4e59', 1));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u53c8', 2));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u624d', 3));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u738b', 4));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u7acb', 5));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9621', 6));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u962c', 7));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u975e', 8));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9999', 9));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9b3c', 10));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9ebb', 11));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9ed1', 12));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f20', 13));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f4a', 14));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f52', 15));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f9c', 16));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f4b', 17));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f2c', 18));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u56a8', 19));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f61', 20));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f66', 21));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f94', 22));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9ef4', 23));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9f72', 24));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9ecc', 25));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9a65', 26));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9ef7', 27));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9e1a', 28));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9e1b', 29));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u9e1e', 30));
		NORMAL_CHAR_TABLE.add(new Big5Char('\u7c72', 32));

		
		RARE_CHAR_TABLE.add(new Big5Char('\u5382', 2));
		RARE_CHAR_TABLE.add(new Big5Char('\u5f73', 3));
		RARE_CHAR_TABLE.add(new Big5Char('\u723f', 4));
		RARE_CHAR_TABLE.add(new Big5Char('\u961e', 5));
		RARE_CHAR_TABLE.add(new Big5Char('\u9623', 6));
		RARE_CHAR_TABLE.add(new Big5Char('\u962d', 7));
		RARE_CHAR_TABLE.add(new Big5Char('\u9643', 8));
		RARE_CHAR_TABLE.add(new Big5Char('\u964e', 9));
		RARE_CHAR_TABLE.add(new Big5Char('\u9b2f', 10));
		RARE_CHAR_TABLE.add(new Big5Char('\u9997', 11));
		RARE_CHAR_TABLE.add(new Big5Char('\u9ef9', 12));
		RARE_CHAR_TABLE.add(new Big5Char('\u50e6', 13));
		RARE_CHAR_TABLE.add(new Big5Char('\u9ea7', 14));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f10', 15));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f3d', 16));
		RARE_CHAR_TABLE.add(new Big5Char('\u9fa0', 17));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f55', 18));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f58', 19));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f91', 20));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f92', 21));
		RARE_CHAR_TABLE.add(new Big5Char('\u9fa2', 22));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f6f', 23));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f76', 24));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f79', 25));
		RARE_CHAR_TABLE.add(new Big5Char('\u9fa4', 26));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f48', 27));
		RARE_CHAR_TABLE.add(new Big5Char('\u9e19', 28));
		RARE_CHAR_TABLE.add(new Big5Char('\u9eb7', 29));
		RARE_CHAR_TABLE.add(new Big5Char('\u9e1d', 30));
		RARE_CHAR_TABLE.add(new Big5Char('\u7069', 31));
		RARE_CHAR_TABLE.add(new Big5Char('\u706a', 32));
		RARE_CHAR_TABLE.add(new Big5Char('\u9ea4', 33));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f7e', 35));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f49', 36));
		RARE_CHAR_TABLE.add(new Big5Char('\u9f98', 48));
	}
}
