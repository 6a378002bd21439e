package com.mitetro.thirdparty.trmi.server.config;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Class TrmiServices.
 * 
 */
public class TrmiServices implements java.io.Serializable {
    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    /** Field _port */
    private int _port = 1099;

    /** keeps track of state for field: _port */
    private boolean _has_port;

    /** Field _serviceList */
    private java.util.ArrayList _serviceList;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public TrmiServices() {
        // The port starts at 1099 with the has-port flag false until setPort is called.
        super();
        _serviceList = new java.util.ArrayList();
    } // -- com.mitetro.thirdparty.trmi.server.config.TrmiServices()

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method addService.
     * 
     * @param vService
     * @throws IndexOutOfBoundsException
     */
    public void addService(final com.mitetro.thirdparty.trmi.server.config.Service vService)
            throws IndexOutOfBoundsException {
        _serviceList.add(vService);
    } // -- void addService(com.mitetro.thirdparty.trmi.server.config.Service)

    /**
     * Method addService.
     * 
     * @param index
     * @param vService
     * @throws IndexOutOfBoundsException
     */
    public void addService(final int index,
            final com.mitetro.thirdparty.trmi.server.config.Service vService) throws IndexOutOfBoundsException {
        _serviceList.add(index, vService);
    } // -- void addService(int,
      // com.mitetro.thirdparty.trmi.server.config.Service)

    /**
     * Method clearService.
     */
    public void clearService() {
        _serviceList.clear();
    } // -- void clearService()

    /**
     * Method deletePort.
     */
    public void deletePort() {
        // Clears only the flag; getPort still returns the last value, 1099 if never set.
        this._has_port = false;
    } // -- void deletePort()

    /**
     * Method enumerateService.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateService() {
        // Enumerates the live list; it is subject to ArrayList fail-fast rules.
        return new org.exolab.castor.util.IteratorEnumeration(_serviceList.iterator());
    } // -- java.util.Enumeration enumerateService()

    /**
     * Returns the value of field 'port'.
     * 
     * @return int
     */
    public int getPort() {
        return this._port;
    } // -- int getPort()

    /**
     * Method getService.
     * 
     * @param index
     * @throws IndexOutOfBoundsException
     * @return Service
     */
    public com.mitetro.thirdparty.trmi.server.config.Service getService(final int index)
            throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _serviceList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (com.mitetro.thirdparty.trmi.server.config.Service) _serviceList.get(index);
    } // --
      // com.mitetro.thirdparty.trmi.server.config.Service
      // getService(int)

    /**
     * Method getService.Returns the contents of the collection in an Array.
     * 
     * @return Service
     */
    public com.mitetro.thirdparty.trmi.server.config.Service[] getService() {
        final int size = _serviceList.size();
        final com.mitetro.thirdparty.trmi.server.config.Service[] mArray =
                new com.mitetro.thirdparty.trmi.server.config.Service[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.mitetro.thirdparty.trmi.server.config.Service) _serviceList.get(index);
        }
        // A fresh array; init and shutdown iterate this copy, not the list.
        return mArray;
    } // --
      // com.mitetro.thirdparty.trmi.server.config.Service[]
      // getService()

    /**
     * Method getServiceCount.
     * 
     * @return int
     */
    public int getServiceCount() {
        return _serviceList.size();
    } // -- int getServiceCount()

    /**
     * Method hasPort.
     * 
     * @return boolean
     */
    public boolean hasPort() {
        return this._has_port;
    } // -- boolean hasPort()

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid() {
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
     * Method removeService.
     * 
     * @param vService
     * @return boolean
     */
    public boolean removeService(final com.mitetro.thirdparty.trmi.server.config.Service vService) {
        // Service does not override equals, so only the same instance is removed.
        boolean removed = _serviceList.remove(vService);
        return removed;
    } // -- boolean
      // removeService(com.mitetro.thirdparty.trmi.server.config.Service)

    /**
     * Sets the value of field 'port'.
     * 
     * @param port
     *            the value of field 'port'.
     */
    public void setPort(final int port) {
        this._port = port;
        // Marks the port as explicitly set, which hasPort reports.
        this._has_port = true;
    } // -- void setPort(int)

    /**
     * Method setService.
     * 
     * @param index
     * @param vService
     * @throws IndexOutOfBoundsException
     */
    public void setService(final int index,
            final com.mitetro.thirdparty.trmi.server.config.Service vService) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _serviceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _serviceList.set(index, vService);
    } // -- void setService(int,
      // com.mitetro.thirdparty.trmi.server.config.Service)

    /**
     * Method setService.
     * 
     * @param serviceArray
     */
    public void setService(final com.mitetro.thirdparty.trmi.server.config.Service[] _serviceArray) {
        // -- copy array
        _serviceList.clear();

        for (int i = 0; i < _serviceArray.length; i++) {
            _serviceList.add(_serviceArray[i]);
        }
    } // -- void setService(com.mitetro.thirdparty.trmi.server.config.Service[])

    /**
     * Method unmarshal.
     * 
     * @param
     * @throws org.exolab.castor.xml.MarshalException
     * @throws org.exolab.castor.xml.ValidationException
     * @return TrmiServices
     */
    public static com.mitetro.thirdparty.trmi.server.config.TrmiServices unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds the whole configuration, including the nested Service entries, from XML.
        return (com.mitetro.thirdparty.trmi.server.config.TrmiServices) org.exolab.castor.xml.Unmarshaller.unmarshal(
                com.mitetro.thirdparty.trmi.server.config.TrmiServices.class, reader);
    } // -- com.mitetro.thirdparty.trmi.server.config.TrmiServices
      // unmarshal(java.io.Reader)

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } // -- void validate()

    private static Logger log = Logger.getLogger(TrmiServices.class);

    /**
     * Reads the file with FileReader, so the platform default charset applies. Parse, validation
     * and missing-file errors are all wrapped in ServiceConfigureException.
     */
    public static TrmiServices getInstance(final String cfgFilePath) throws ServiceConfigureException {
        try {
            return unmarshal(new FileReader(cfgFilePath));
        } catch (final MarshalException e) {
            throw new ServiceConfigureException(e);
        } catch (final ValidationException e) {
            throw new ServiceConfigureException(e);
        } catch (final FileNotFoundException e) {
            throw new ServiceConfigureException(e);
        }
    }

    /**
     * The registry must exist before any service binds to it. If creating it fails, the error is
     * logged and rethrown and no service is touched. Services then start in list order; one
     * failure stops the rest, and those already bound stay bound.
     */
    public void init() throws java.rmi.RemoteException, java.net.MalformedURLException,
            ServiceConfigureException {
        try {
            LocateRegistry.createRegistry(getPort());
            log.info("Create RMI registry on port[" + getPort() + "] successfully.");
        } catch (final RemoteException e) {
            log.error("Unable to create RMI registry on port[" + getPort() + "]", e);
            throw e;
        }

        final Service[] services = getService();

        for (int i = 0; i < services.length; i++) {
            // Every service binds on localhost at the registry's port.
            services[i].init("localhost", getPort());
        }
    }

    /**
     * Each service is attempted; a failure is only logged, so the remaining services are still
     * unexported.
     */
    public void shutdown() {
        final Service[] services = getService();
        for (int i = 0; i < services.length; i++) {
            try {
                services[i].shutdown();
            } catch (final Exception e) {
                log.warn("Error shutting down TRMI service [" + services[i].getName() + "]", e);
            }
        }
    }
}
