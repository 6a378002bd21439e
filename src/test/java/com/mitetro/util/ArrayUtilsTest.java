/*
 * Checks that sortTop puts the n smallest or largest values in order in the first n slots.
 */
package com.mitetro.util;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class ArrayUtilsTest {

  @Test
  public void sortTopPutsTopNFirst() {
    Integer[] array = {11, 4, 70, 2, 5};
    ArrayUtils.sortTop(array, 2, true);
    assertArrayEquals(new Integer[] {2, 4}, Arrays.copyOf(array, 2));
    // From {2,4,...}, descending top 3 is 70, 11, 5. An n of 9, longer than the array, sorts the
    // whole array.
    ArrayUtils.sortTop(array, 3, false);
    assertArrayEquals(new Integer[] {70, 11, 5}, Arrays.copyOf(array, 3));
    ArrayUtils.sortTop(array, 9, true);
    assertArrayEquals(new Integer[] {2, 4, 5, 11, 70}, array);
  }
}
