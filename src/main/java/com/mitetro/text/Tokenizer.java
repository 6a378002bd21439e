/*
 * Splits text into tokens: runs of ASCII letters, hyphens and apostrophes become lowercase words,
 * and other non-separator characters are cut into chunks of exactly max_chinese_length. nextToken
 * reads one token at a given index but does not report where it ended, so the caller must advance
 * the index itself. findToken applies the same word rules to find a whole-word, case-insensitive
 * match, and uses isAllEnglish to choose between that and a plain substring search.
 */
package com.mitetro.text;

public class Tokenizer {
	protected int max_chinese_length = 1;
	protected static final String letter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-'";
	/**
	 * A character found here ends or rejects a token; the digits in it mean numbers never form
	 * tokens.
	 */
	protected String simbol = "\u2035\u201d\u300c\u300d\u300e\u300f\uff0c\u3002\uff01\uff20\uff03\uff04\uff05\ufe3f\uff06\uff0a\uff08\uff09\uff0b\uff1d\uff0d\u2571\u2572\uff1f\uff1a\uff1b\u3001\uff5c\u3000\u301d\u301e\u3015\u3014\u3011\u3010\u300b\u300a\u3009\u3008\uff5e\u02cd\u2019\u2500\uff0e\u2215\uf6c5\uf6bd\uf6ce\uf6c2\u02d9\uf752\uf6b1\uf751\u3128\u311b\u3113\uf6be\uf6b6\uf756\uf6cb\uf772\u3117\ufe5b\u3126\uf6ba\ufe57\ufe31\u2026\u2014\ufe56\ufe30~\"/[]{}<>,.!@#$%^&*()+=?:;| _\n\r\t\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19\uff101234567890\u2027\u2161\u2193\u2018\u2103\u203b\u2192\u2162\u201c\u222b\u2225\u2223\u25cb\u25c6\u338e\u2510\u250c\u2518\u2514\u253c\u2573\u25b3\u25b2\u25bc\u25a0\u2605\u2299\u2606\u25ce\u3124\u3125\u3105\u3127\u311d\uf6ea\u3119\u311e\u3108\u3116\u33c4\u338f\u33a1\u339c\ufe55\ufe5e\ufe40\ufe42\ufe41\ufe50\ufe54\ufe35\u3107\u311a\u311f\u310b\u3122\u3110\uff21\uff22\uff23\uff24\uff25\uff26\uff27\uff28\uff29\uff2a\uff2b\uff2c\uff2d\uff2e\uff2f\uff30\uff31\uff32\uff33\uff34\uff35\uff36\uff37\uff38\uff39\uff3a\uff41\uff42\uff43\uff44\uff45\uff46\uff47\uff48\uff49\uff4a\uff4b\uff4c\uff4d\uff4e\uff4f\uff50\uff51\uff52\uff53\uff54\uff55\uff56\uff57\uff58\uff59\uff5a";

	public Tokenizer() {
		this("", 1);
	}
	public Tokenizer(String stopword) {
		this(stopword, 1);
	}
	public Tokenizer(int max_chinese_length) {
		this("", max_chinese_length);
	}
	public Tokenizer(String stopword, int max_chinese_length) {
		// Each character of stopword becomes an extra separator for this instance only.
		simbol += stopword;
		this.max_chinese_length = max_chinese_length;
	}
	/**
	 * Element 0 holds the token and element 1 is true only for a fixed-size chunk. Null means the
	 * index is out of range, the character at index is a separator, or the word or chunk fails its
	 * length rule.
	 */
	public Object[] nextToken(String data, int index) {
		if (index < 0 || index >= data.length()) {
			return null;
		}
		boolean letter_mode = false, fixed_size = false;
		String token = "";
		Object [] object = new Object[2];

		String ch = data.substring(index, index + 1);
		if (simbol.indexOf(ch) != -1) {
			return null;
		} else if (letter.indexOf(ch) != -1) {
			letter_mode = true;
		} else {
			letter_mode = false;
		}

		if (letter_mode) {
			for (token += ch, index++; index < data.length(); index++) {
				ch = data.substring(index, index + 1);
				if (simbol.indexOf(ch) == -1 && (letter.indexOf(ch) != -1)) {
					token += ch;
				} else {
					break;
				}
			}
			// strip leading and trailing apostrophes and hyphens
			while ("'-".indexOf(token.substring(0, 1)) != -1) {
				if (token.length() > 1) {
					token = token.substring(1);
				} else {
					// A run made only of apostrophes and hyphens yields nothing.
					return null;
				}
			}
			while ("'-".indexOf(token.substring(token.length() - 1)) != -1) {
				if (token.length() > 1) {
					token = token.substring(0, token.length() - 1);
				} else {
					return null;
				}
			}
			// Single letters are dropped, so "Don't-" gives "don't" but "a" gives null.
			if (token.length() > 1) {
				object[0] = token.toLowerCase();
				object[1] = Boolean.valueOf(fixed_size);				
			} else {
				return null;
			}
		} else {
			// Stops once the chunk reaches max_chinese_length characters.
			for (token += ch, index++; index < data.length() && token.length() < max_chinese_length; index++) {
				ch = data.substring(index, index + 1);
				if (simbol.indexOf(ch) == -1 && letter.indexOf(ch) == -1) {
					token += ch;
				} else {
					break;
				}
			}
			// Only a full chunk counts. With length 2, a lone character followed by a separator, a
			// letter or the end of text gives null, and a length below 1 rejects every chunk.
			if (token.length() == max_chinese_length) {
				fixed_size = true;
				object[0] = token;
				object[1] = Boolean.valueOf(fixed_size);
			} else {
				return null;
			}
		}

		return object;
	}
	public int findToken(String target, String data, int index) {
		while (index >= 0 && index < data.length()) {
			int find_at = -1;
			boolean letter_mode = false;
			if (!isAllEnglish(target)) {
				return data.indexOf(target, index);
			}
			String token = "", ch = data.substring(index, index + 1);
			if (simbol.indexOf(ch) != -1) {
				index++;
				continue;
			} else if (letter.indexOf(ch) != -1) {
				letter_mode = true;
			} else {
				index++;
			}
			if (letter_mode) {
				find_at = index;
				for (token += ch, index++; index < data.length(); index++) {
					ch = data.substring(index, index + 1);
					if (simbol.indexOf(ch) == -1 && (letter.indexOf(ch) != -1)) {
						token += ch;
					} else {
						break;
					}
				}
				boolean forget_me = false;
				// strip leading and trailing apostrophes and hyphens
				while ("'-".indexOf(token.substring(0, 1)) != -1) {
					if (token.length() > 1) {
						token = token.substring(1);
					} else {
						forget_me = true;
						break;
					}
					// find_at follows the stripped leading characters, so for target "dont" in "x
					// -dont'" the result is 3, not 2.
					find_at++;
				}
				if (forget_me) {
					continue;
				}
				while ("'-".indexOf(token.substring(token.length() - 1)) != -1) {
					if (token.length() > 1) {
						token = token.substring(0, token.length() - 1);
					} else {
						forget_me = true;
						break;
					}
				}
				// Whole runs are compared, so "cat" is not found inside "concatenate", and a
				// one-letter target never matches.
				if (!forget_me && (token.length() > 1 && token.equalsIgnoreCase(target))) {
					return find_at;
				}
			}
		}
		return -1;
	}
	/**
	 * True when every character is an ASCII letter, hyphen or apostrophe; empty input counts as
	 * true.
	 */
	public boolean isAllEnglish(String target) {
		char chars[] = target.toCharArray();
		boolean isAllEnglish = true;
		for (int i = 0; i < chars.length ; i++) {
			isAllEnglish = isAllEnglish
			&& (letter.indexOf(chars[i]) != -1);
		}
		return isAllEnglish;
	}
}
