/*
 * Checked exception thrown by Service.init and TrmiServices.getInstance, carrying either a message
 * or the underlying cause.
 */
package com.mitetro.thirdparty.trmi.server.config;

public class ServiceConfigureException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceConfigureException(String msg) {
        super(msg);
    }

    public ServiceConfigureException(Throwable t) {
        super(t);
    }

}
