package com.torritra;

import com.torritra.application.ChatApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests that talk to the replacement server: it starts before the class's tests and stops after them.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startServer();
    }

    /** Each test has its own application; its socket must not linger into the next test. */
    @After
    public void closeSocket() {
        ((ChatApplication) RuntimeEnvironment.getApplication()).getSocket().disconnect();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestSupport.stopServer();
    }
}
