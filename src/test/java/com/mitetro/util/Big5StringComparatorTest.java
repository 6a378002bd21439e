/*
 * Checks Big5StringComparator: by stroke count, then by Big5 code, plus how Latin text and
 * prefixes are ordered.
 */
package com.mitetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class Big5StringComparatorTest {

	@Test
	public void ordersByStrokesThenBig5CodeThenUtf16() {
		final Big5StringComparator comparator = new Big5StringComparator();
		// 龜 16 strokes, 王 4, 厂 2 (rare, C944), 刀 2 (A44D), 乙 1
		List<String> names = Arrays.asList("\u9f9c", "\u738b", "\u5382", "\u5200", "\u4e59");
		names.sort(new Comparator<String>() {
			public int compare(String a, String b) {
				return comparator.compare(a, b);
			}
		});
		// The two 2-stroke characters tie, and the lower Big5 code (A44D) comes first.
		assertEquals(Arrays.asList("\u4e59", "\u5200", "\u5382", "\u738b", "\u9f9c"), names);
		// "ab" comes before "b", so characters are compared one by one, not length first. A string
		// that extends another sorts after it.
		assertTrue(comparator.compare("ab", "b") < 0);
		assertTrue(comparator.compare("a", "\u4e59") < 0);
		assertTrue(comparator.compare("\u4e2d\u6587", "\u4e2d") > 0);
	}
}
