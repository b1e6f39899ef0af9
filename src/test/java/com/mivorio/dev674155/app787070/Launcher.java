/*
 * Runs the StartScreen test class through JUnitCore with text output, then exits with 0 on success
 * and 1 on failure.
 */
package com.mivorio.dev674155.app787070;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric, its Android host here, and writes a screenshot of its start
 * screen: mvn -q test-compile exec:java
 */
public class Launcher {
    public static void main(String[] args) {
        // Set before JUnit starts so that Robolectric runs without pre-instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        Result result = core.run(StartScreen.class);
        // Glide and Robolectric leave threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
