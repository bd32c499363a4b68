package com.torritra;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that talk to the replacement server: it starts before the class's tests and stops after them.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestSupport.stopServer();
    }
}
