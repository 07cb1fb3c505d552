package com.example.bbc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;
import com.example.bbc.stubs.BackOfficeServer;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against its own back-office stand-in on this machine, with a fresh State.
 */
public abstract class BackOfficeTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own data and may change it
     * before the next request.
     */
    protected final BackOfficeServer.Data data = BackOfficeServer.loadData();
    private BackOfficeServer backOffice;

    @Before
    public void startBackOffice() throws Exception {
        State.Instance = new State();
        backOffice = new BackOfficeServer(data);
        // Port 0 lets the server take any free port, and the port it returns goes into the URL.
        Settings.Instance.backOfficeUrl = "http://127.0.0.1:" + backOffice.start(0) + "/";
    }

    @After
    public void stopBackOffice() {
        backOffice.stop();
    }

    /** Lets the back office answer and the main thread run what it was handed, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with 5 ms sleeps, so about five seconds, before the assertion
        // fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            // Robolectric's main looper runs posted work only when idled, so back-office callbacks
            // land only here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
