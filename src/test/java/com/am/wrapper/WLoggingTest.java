/*
 * Robolectric tests of WLogging's static log methods: which Android level each one uses, the tag
 * it writes under, and the caller and thread prefixes its flags turn on or off. The tag and
 * default text are static, so they are restored after every test.
 */
package com.am.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WLoggingTest {

    @After
    public void resetLogging() {
        // "WRAPPER" and the bullet are the starting values the other tests assume; the first test
        // relies on the tag and aThrowableIsPassedOn relies on the text.
        WLogging.setLogTag("WRAPPER");
        WLogging.setDefaultLog("•");
    }

    private static ShadowLog.LogItem last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Fails with an IndexOutOfBoundsException when nothing was logged under the tag.
        return logs.get(logs.size() - 1);
    }

    @Test
    public void eachMethodWritesAtItsLevelWithTheCallerPrefix() {
        WLogging.debug("default tag");
        assertEquals(Log.DEBUG, last("WRAPPER").type);

        WLogging.setLogTag("GAME");
        WLogging.verbose("v");
        WLogging.debug("d");
        // trace logs at INFO, and wtf also logs at ERROR but adds " WTF? " before its text, which
        // gives the two spaces in the last ending.
        WLogging.trace("i");
        WLogging.warn("w");
        WLogging.err("e");
        WLogging.wtf("f");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GAME");
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ERROR};
        String[] endings = {" > v", " > d", " > i", " > w", " > e", " >  WTF? f"};
        assertEquals(levels.length, logs.size());
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], logs.get(i).type);
            // The caller prefix is "Class: method"; which frame it names depends on the runtime.
            assertTrue(logs.get(i).msg, logs.get(i).msg.matches("[\\w$]+: [\\w$]+" + Pattern.quote(endings[i])));
        }
    }

    @Test
    public void prefixesFollowTheFlags() {
        // The thread prefix has the thread name in upper case and quotes, and ends in a space;
        // joined to " > text" this gives two spaces before the arrow.
        String thread = "Thread - \"" + Thread.currentThread().getName().toUpperCase() + "\" ";

        // A false first flag drops the caller prefix, leaving only " > text".
        WLogging.warn("text", false);
        assertEquals(" > text", last("WRAPPER").msg);

        // The second flag turns the thread prefix on even with the caller prefix off.
        WLogging.err("text", false, true);
        assertEquals(thread + " > text", last("WRAPPER").msg);

        WLogging.setDefaultLog("nothing to say");
        // With no arguments, verbose logs the default text with the thread prefix and no caller
        // prefix.
        WLogging.verbose();
        assertEquals(thread + " > nothing to say", last("WRAPPER").msg);
    }

    @Test
    public void aThrowableIsPassedOn() {
        Throwable tr = new IllegalStateException("boom");
        // With no message given, the default text is logged and the throwable is attached
        // unchanged.
        WLogging.err(tr, false);

        assertSame(tr, last("WRAPPER").throwable);
        assertEquals(" > •", last("WRAPPER").msg);
    }
}
