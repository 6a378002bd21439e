/*
 * Loads TRMI service settings from src/test/resources/trmi-services.xml and checks the values
 * read. It also binds the services, calls the remote Calculator through the RMI registry and shuts
 * them down. Two more tests check that a missing implementor class is refused and that marshal
 * writes what unmarshal reads back.
 */
package com.mitetro.thirdparty.trmi.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;

import org.junit.Test;

import trmi.RemoteObjectWrapper;

public class TrmiServicesTest {

    private static final String CONFIG = "src/test/resources/trmi-services.xml";

    /**
     * Looks up the bound wrapper and calls add by name. The wrapper finds the method on one of the
     * bound interfaces from the int.class parameter types and runs it on the service. The ints are
     * boxed, and so is the result, which is why the test compares it with 5 as an Object.
     */
    private static Object add(final int port, final int a, final int b) throws Exception {
        final RemoteObjectWrapper calculator =
                (RemoteObjectWrapper) java.rmi.Naming.lookup("//localhost:" + port + "/Calculator");
        return calculator.invoke("add", new Class[] {int.class, int.class}, new Object[] {a, b});
    }

    @Test
    public void loadsAndValidatesConfiguration() throws Exception {
        final TrmiServices services = TrmiServices.getInstance(CONFIG);
        assertTrue(services.isValid());
        // The port and service values come from the XML file; a path that doesn't exist must raise
        // ServiceConfigureException.
        assertEquals(18099, services.getPort());
        assertEquals("Calculator", services.getService(0).getName());
        assertEquals(Calculator.class.getName(), services.getService(0).getInterface(0));
        try {
            TrmiServices.getInstance("src/test/resources/missing.xml");
            fail();
        } catch (final ServiceConfigureException expected) {
        }
    }

    @Test
    public void initBindsServicesAndShutdownStopsThem() throws Exception {
        final TrmiServices services = TrmiServices.getInstance(CONFIG);
        services.init();
        assertEquals(5, add(18099, 2, 3));
        // After shutdown the same lookup and call must fail with a RemoteException.
        services.shutdown();
        try {
            add(18099, 2, 3);
            fail();
        } catch (final RemoteException expected) {
        }
    }

    @Test
    public void initRefusesMissingImplementor() throws Exception {
        final TrmiServices services = TrmiServices.getInstance(CONFIG);
        // Port 18100 differs from the 18099 the binding test uses. The implementor class named
        // next doesn't exist, so init must raise ServiceConfigureException.
        services.setPort(18100);
        services.getService(0).setImplementor("com.example.NoSuchImpl");
        try {
            services.init();
            fail();
        } catch (final ServiceConfigureException expected) {
        }
    }

    @Test
    public void marshalWritesWhatUnmarshalReads() throws Exception {
        final StringWriter out = new StringWriter();
        TrmiServices.getInstance(CONFIG).marshal(out);
        // Reading back what marshal wrote must give the same port, one service, its implementor
        // and exactly one interface.
        final TrmiServices read = TrmiServices.unmarshal(new StringReader(out.toString()));
        assertEquals(18099, read.getPort());
        assertEquals(1, read.getServiceCount());
        final Service service = read.getService(0);
        assertEquals("Calculator", service.getName());
        assertEquals(CalculatorImpl.class.getName(), service.getImplementor());
        assertEquals(Calculator.class.getName(), service.getInterface(0));
        assertEquals(1, service.getInterfaceCount());
    }
}
