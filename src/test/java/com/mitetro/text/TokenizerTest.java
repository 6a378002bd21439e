/*
 * Checks Tokenizer on one mixed English and CJK text. nextToken returns the token that starts at
 * an offset as a pair of the lower-cased text and a flag, TRUE for a fixed-length CJK chunk and
 * FALSE for a word, or null if no token starts there. findToken returns where a whole-word,
 * case-insensitive match begins, or -1.
 */
package com.mitetro.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokenizerTest {
	// 0 "Don't", 5 ' ', 11 中文, 13 分詞, 15 的, 16 測試, 19 "a", 21 "-cat", length 25
	private static final String TEXT = "Don't stop \u4e2d\u6587\u5206\u8a5e\u7684\u6e2c\u8a66 a -cat";

	@Test
	public void nextTokenSplitsWordsAndChunks() {
		// Offset 15 holds the character passed here and yields null below, and each CJK token
		// returned is two characters long, the same as the second argument.
		Tokenizer tokenizer = new Tokenizer("\u7684", 2);
		assertArrayEquals(new Object[] {"don't", Boolean.FALSE}, tokenizer.nextToken(TEXT, 0));
		// Offset 21 is the hyphen, yet the token is "cat", so a leading hyphen is skipped.
		assertArrayEquals(new Object[] {"cat", Boolean.FALSE}, tokenizer.nextToken(TEXT, 21));
		assertArrayEquals(new Object[] {"\u4e2d\u6587", Boolean.TRUE}, tokenizer.nextToken(TEXT, 11));
		assertArrayEquals(new Object[] {"\u6e2c\u8a66", Boolean.TRUE}, tokenizer.nextToken(TEXT, 16));
		assertNull(tokenizer.nextToken(TEXT, 5));
		assertNull(tokenizer.nextToken(TEXT, 15));
		assertNull(tokenizer.nextToken(TEXT, 19));
		// Chunks start at 11, 13 and 16, so offsets 14 and 17 sit inside a chunk and give null.
		assertNull(tokenizer.nextToken(TEXT, 14));
		assertNull(tokenizer.nextToken(TEXT, 17));
		assertNull(tokenizer.nextToken(TEXT, TEXT.length()));
		assertNull(new Tokenizer().nextToken("ab", 2));
	}

	@Test
	public void findTokenFindsWholeWordsIgnoringCase() {
		Tokenizer tokenizer = new Tokenizer("\u7684", 2);
		assertEquals(22, tokenizer.findToken("CAT", TEXT, 0));
		assertEquals(0, tokenizer.findToken("don't", TEXT, 0));
		// "top" only appears inside "stop", so no whole-word match is found.
		assertEquals(-1, tokenizer.findToken("top", TEXT, 0));
		assertEquals(-1, tokenizer.findToken("a", TEXT, 0));
		assertEquals(13, tokenizer.findToken("\u5206\u8a5e", TEXT, 0));
		assertTrue(tokenizer.isAllEnglish("rock-'n'-roll"));
		assertFalse(tokenizer.isAllEnglish("\u5206\u8a5e"));
	}
}
