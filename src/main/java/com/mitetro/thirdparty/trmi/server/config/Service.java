package com.mitetro.thirdparty.trmi.server.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

import trmi.Naming;
import trmi.RemoteObjectWrapper;

/**
 * Class Service.
 * 
 */
public class Service implements java.io.Serializable {
    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    /** Field _name */
    private String _name;

    /** Field _implementor */
    private String _implementor;

    /** Field _interfaceList */
    private java.util.ArrayList _interfaceList;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public Service() {
        // The interface list starts empty, never null, so the accessors and init work on a Service
        // with no interfaces.
        super();
        _interfaceList = new java.util.ArrayList();
    } // -- com.mitetro.thirdparty.trmi.server.config.Service()

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method addInterface.
     * 
     * @param vInterface
     * @throws IndexOutOfBoundsException
     */
    public void addInterface(final String vInterface) throws IndexOutOfBoundsException {
        // Duplicates and nulls are accepted; nothing here checks the names.
        _interfaceList.add(vInterface);
    } // -- void addInterface(java.lang.String)

    /**
     * Method addInterface.
     * 
     * @param index
     * @param vInterface
     * @throws IndexOutOfBoundsException
     */
    public void addInterface(final int index, final String vInterface) throws IndexOutOfBoundsException {
        // Valid positions run from 0 to the current size inclusive; later entries shift up by one.
        _interfaceList.add(index, vInterface);
    } // -- void addInterface(int, java.lang.String)

    /**
     * Method clearInterface.
     */
    public void clearInterface() {
        _interfaceList.clear();
    } // -- void clearInterface()

    /**
     * Method enumerateInterface.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateInterface() {
        // Enumerates the live list, so changing the list while enumerating follows ArrayList's
        // fail-fast iterator rules.
        return new org.exolab.castor.util.IteratorEnumeration(_interfaceList.iterator());
    } // -- java.util.Enumeration enumerateInterface()

    /**
     * Returns the value of field 'implementor'.
     * 
     * @return String
     */
    public String getImplementor() {
        return this._implementor;
    } // -- java.lang.String getImplementor()

    /**
     * Method getInterface.
     * 
     * @param index
     * @throws IndexOutOfBoundsException
     * @return String
     */
    public String getInterface(final int index) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _interfaceList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (String) _interfaceList.get(index);
    } // -- java.lang.String getInterface(int)

    /**
     * Method getInterface.Returns the contents of the collection in an Array.
     * 
     * @return String
     */
    public String[] getInterface() {
        int size = _interfaceList.size();
        String[] mArray = new String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (String) _interfaceList.get(index);
        }
        // A fresh array each call; writing to it does not change the stored list.
        return mArray;
    } // -- java.lang.String[] getInterface()

    /**
     * Method getInterfaceCount.
     * 
     * @return int
     */
    public int getInterfaceCount() {
        return _interfaceList.size();
    } // -- int getInterfaceCount()

    /**
     * Returns the value of field 'name'.
     * 
     * @return String
     */
    public String getName() {
        return this._name;
    } // -- java.lang.String getName()

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid() {
        // Turns any Castor validation failure into false instead of an exception.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } // -- boolean isValid()

    /**
     * Method marshal.
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } // -- void marshal(java.io.Writer)

    /**
     * Method marshal.
     * 
     * @param handler
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void marshal(final org.xml.sax.DocumentHandler handler)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } // -- void marshal(org.xml.sax.DocumentHandler)

    /**
     * Method removeInterface.
     * 
     * @param vInterface
     * @return boolean
     */
    public boolean removeInterface(final String vInterface) {
        // Removes only the first equal entry, so a name added twice stays once.
        boolean removed = _interfaceList.remove(vInterface);
        return removed;
    } // -- boolean removeInterface(java.lang.String)

    /**
     * Sets the value of field 'implementor'.
     * 
     * @param implementor
     *            the value of field 'implementor'.
     */
    public void setImplementor(final String implementor) {
        this._implementor = implementor;
    } // -- void setImplementor(java.lang.String)

    /**
     * Method setInterface.
     * 
     * @param index
     * @param vInterface
     * @throws IndexOutOfBoundsException
     */
    public void setInterface(final int index, final String vInterface) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _interfaceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _interfaceList.set(index, vInterface);
    } // -- void setInterface(int, java.lang.String)

    /**
     * Method setInterface.
     * 
     * @param interfaceArray
     */
    public void setInterface(final String[] _interfaceArray) {
        // -- copy array
        _interfaceList.clear();

        // The list is cleared before the loop, so a null array leaves it empty when the
        // NullPointerException is thrown.
        for (int i = 0; i < _interfaceArray.length; i++) {
            _interfaceList.add(_interfaceArray[i]);
        }
    } // -- void setInterface(java.lang.String[])

    /**
     * Sets the value of field 'name'.
     * 
     * @param name
     *            the value of field 'name'.
     */
    public void setName(final String name) {
        this._name = name;
    } // -- void setName(java.lang.String)

    /**
     * Method unmarshal.
     * 
     * @param
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     * @return Service
     */
    public static com.mitetro.thirdparty.trmi.server.config.Service unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds the object from XML read through the given reader.
        return (com.mitetro.thirdparty.trmi.server.config.Service) org.exolab.castor.xml.Unmarshaller.unmarshal(
                com.mitetro.thirdparty.trmi.server.config.Service.class, reader);
    } // -- com.mitetro.thirdparty.trmi.server.config.Service unmarshal(java.io.Reader)

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } // -- void validate()

    private static Logger log = Logger.getLogger(Service.class);

    /**
     * Assigned only by a successful init; shutdown unexports whatever it holds.
     */
    private Remote remoteObject;

    /**
     * Loads the implementor and resolves every interface name before binding, so a bad class name
     * binds nothing. Class loading failures are logged with the service name and wrapped; errors
     * from the bind itself propagate unchanged.
     */
    void init(final String host, final int port) throws java.rmi.RemoteException,
            java.net.MalformedURLException, ServiceConfigureException {
        Object implementor = null;
        String[] interfaceNames = null;
        Class[] interfaces = null;

        try {
            implementor = obtainInstance();
            interfaceNames = getInterface();
            // With no interfaces configured this is an empty array, which is still passed to the
            // bind.
            interfaces = new Class[interfaceNames.length];
            for (int i = 0; i < interfaceNames.length; i++) {
                interfaces[i] = Class.forName(interfaceNames[i]);
            }
        } catch (Exception e) {
            log.error("Failed to initialize [" + getName() + "].", e);
            throw new ServiceConfigureException(e);
        }

        // The URL is built from host, port and name, e.g. "localhost", 1099, "Foo" gives
        // "//localhost:1099/Foo".
        remoteObject = rebindService(host, port, getName(), implementor, interfaces);
        log.info(getName() + " initialized successfully...");
    }

    /**
     * Passing true unexports at once, even while remote calls are still running.
     */
    void shutdown() throws java.rmi.RemoteException, java.net.MalformedURLException, java.rmi.NotBoundException {
        // Unexport immediately, even if calls are in progress
        UnicastRemoteObject.unexportObject(remoteObject, true);
    }

    /**
     * A public no-argument getInstance method is preferred. Only when none exists is the
     * no-argument constructor used, so singletons keep their single instance.
     */
    private Object obtainInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            InvocationTargetException {
        final Class implClazz = Class.forName(getImplementor());
        Method getInst = null;
        try {
            getInst = implClazz.getMethod("getInstance");
            // The null target means getInstance is expected to be static.
            return getInst.invoke(null);
        } catch (final NoSuchMethodException e) {
            return implClazz.newInstance();
        }

    }

    private static RemoteObjectWrapper rebindService(final String host, final int port,
            final String serviceName, final Object service, final Class[] interfaces) throws RemoteException,
            MalformedURLException {
        // Rebinding replaces any earlier binding under the same name, so a restart does not fail
        // on a stale entry.
        return Naming.rebind("//" + host + ":" + port + "/" + serviceName, service, interfaces);
    }
}
