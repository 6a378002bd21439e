package trmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stands in for the TRMI library's Naming; the real library replaces it. Only rebind is here,
 * as Service calls it.
 */
public class Naming {

    /**
     * Exports a wrapper around service, binds it under url and returns the exported wrapper, so
     * the caller can unexport it again.
     */
    public static RemoteObjectWrapper rebind(final String url, final Object service, final Class[] interfaces)
            throws RemoteException, MalformedURLException {
        final RemoteObjectWrapper wrapper = new Wrapper(service, interfaces);
        java.rmi.Naming.rebind(url, wrapper);
        return wrapper;
    }

    /**
     * Calls on the service only the methods that one of its interfaces declares.
     */
    private static class Wrapper extends UnicastRemoteObject implements RemoteObjectWrapper {
        private static final long serialVersionUID = 1L;

        private final Object service;

        private final Class[] interfaces;

        Wrapper(final Object service, final Class[] interfaces) throws RemoteException {
            super();
            this.service = service;
            this.interfaces = interfaces;
        }

        public Object invoke(final String methodName, final Class[] parameterTypes, final Object[] args)
                throws RemoteException {
            for (int i = 0; i < interfaces.length; i++) {
                final Method method;
                try {
                    method = interfaces[i].getMethod(methodName, parameterTypes);
                } catch (final NoSuchMethodException e) {
                    continue;
                }
                try {
                    return method.invoke(service, args);
                } catch (final InvocationTargetException e) {
                    throw new RemoteException("Method [" + methodName + "] failed.", e.getTargetException());
                } catch (final IllegalAccessException e) {
                    throw new RemoteException("Method [" + methodName + "] can't be called.", e);
                }
            }
            throw new RemoteException("No interface declares method [" + methodName + "].");
        }
    }
}
