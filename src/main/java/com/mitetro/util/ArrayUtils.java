/*
 * Partially sorts an array in place by selection. Only the first min(topSize, length) slots end up
 * holding the smallest (ascending) or largest (descending) elements in order, and the rest keep
 * whatever order the swaps left. Elements are cast to Comparable, so each must implement it and be
 * non-null. The main method shows a descending top-4 on nine Integers.
 */
package com.mitetro.util;

public class ArrayUtils {
  /**
   * Each pass scans from i to the end, remembers the index of the extreme element and swaps it
   * into slot i. The strict comparison keeps the first of equal values. A topSize of zero or less
   * does no passes. The cost is about topSize times length comparisons.
   */
  public static void sortTop(Object array[], int topSize, boolean isAscending) {
    if (array == null || array.length == 0) {
      return;
    }

    Object temp;
    Comparable c, max, min;
    // Clamps the pass count, so a topSize larger than the array still sorts all of it.
    int returnSize = (topSize < array.length) ? topSize : array.length;
    int pos;

    if (isAscending) {
      for (int i = 0; i < returnSize; i++) {
        min = (Comparable) array[i];
        pos = i;
        for (int j = i; j < array.length; j++) {
          c = (Comparable) array[j];
          if (c.compareTo(min) < 0) {
            min = c;
            pos = j;
          }
        }
        temp = array[i];
        array[i] = array[pos];
        array[pos] = temp;
      }
    }
    else {
      for (int i = 0; i < returnSize; i++) {
        max = (Comparable) array[i];
        pos = i;
        for (int j = i; j < array.length; j++) {
          c = (Comparable) array[j];
          if (c.compareTo(max) > 0) {
            max = c;
            pos = j;
          }
        }
        temp = array[i];
        array[i] = array[pos];
        array[pos] = temp;
      }
    }
  }

  public static void main(String[] args) {
    Comparable[] ii = new Integer[] {
                                            new Integer(11),
                                            new Integer(4),
                                            new Integer(70),
                                            new Integer(2),
                                            new Integer(5),
                                            new Integer(18),
                                            new Integer(33),
                                            new Integer(61),
                                            new Integer(9)};
    // Trace: the first pass swaps 70 into slot 0, then 61, 33 and 18 follow, so the output is 70,
    // 61, 33, 18, 5, 2, 11, 4, 9.
    ArrayUtils.sortTop(ii, 4, false);
    for(int i=0;i<ii.length;i++) {
      System.out.println(ii[i]);
    }


  }
}
