/*
 * Checks that Log prints only lines at or above the set level, by sending System.out into a byte
 * buffer and matching the lines that come out. After each test, System.out is restored and the
 * level is reset to INFO, so the level set here does not carry into other tests.
 */
package com.lanlavio.logger;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogTest {
    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        Log.INFO();
    }

    @Test
    public void levelFiltersLowerLines() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));

        Log.set(Log.LEVEL_WARN);
        Log.info("API", "hidden");
        Log.debug("hidden too");
        Log.warn("api", "shown");
        // LEVEL_NONE suppresses even error lines.
        Log.set(Log.LEVEL_NONE);
        Log.error("hidden as well");

        String[] lines = out.toString().trim().split("\n");
        assertEquals(1, lines.length);
        // The category passed as "api" must appear upper-cased as [API] after a time stamp and the
        // WARN label.
        assertTrue(lines[0].matches("\\d\\d:\\d\\d:\\d\\d\\S* WARN:  \\S*\\[API\\] shown"));
    }
}
