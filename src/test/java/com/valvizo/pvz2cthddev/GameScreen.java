/*
 * Base for the game tests: before each test it refuses exits, prepares the host device, starts
 * capturing output and opens SexyAppActivity, and afterwards it closes the capture and allows
 * exits again.
 */
package com.valvizo.pvz2cthddev;

import android.content.Intent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The game screen open as the launcher leaves it, with the engine's printed lines captured. */
abstract class GameScreen {
    Start app;
    Start.Capture out;

    @Before
    public void openTheGame() {
        Start.refuseExit();
        Start.hostDevice();
        out = new Start.Capture();
        app = new Start();
        app.open(new Intent(RuntimeEnvironment.getApplication(), SexyAppActivity.class));
        app.follow();
    }

    @After
    public void close() {
        out.close();
        Start.allowExit();
    }

    /**
     * String.valueOf turns a null result into "null".
     */
    static String engine(String driver, String method, String... args) throws Throwable {
        return String.valueOf(Start.invoke(driver, method, Arrays.asList(args)));
    }
}
