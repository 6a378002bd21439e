package trmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stands in for the TRMI library's RemoteObjectWrapper; the real library replaces it. It is what
 * Naming.rebind binds in the registry, and a client calls the wrapped service through it.
 */
public interface RemoteObjectWrapper extends Remote {

    /**
     * Runs the named method, declared by one of the bound interfaces, on the wrapped service and
     * returns its result.
     */
    Object invoke(String methodName, Class[] parameterTypes, Object[] args) throws RemoteException;
}
