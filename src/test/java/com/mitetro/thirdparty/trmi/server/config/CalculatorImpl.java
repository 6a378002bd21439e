/*
 * Adds two ints; the test configuration names this class as the Calculator implementor.
 */
package com.mitetro.thirdparty.trmi.server.config;

public class CalculatorImpl implements Calculator {
    public int add(final int a, final int b) {
        return a + b;
    }
}
