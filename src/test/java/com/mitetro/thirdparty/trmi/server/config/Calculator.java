package com.mitetro.thirdparty.trmi.server.config;

/**
 * Test service interface; a plain interface, as TRMI binds.
 */
public interface Calculator {
    int add(int a, int b);
}
