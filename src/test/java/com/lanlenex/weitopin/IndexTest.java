/*
 * Checks that the start screen waits before opening MainActivity and finishes itself once it has.
 */
package com.lanlenex.weitopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void splashOpensMainActivityAfterItsTimeAndFinishes() {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        // At 1400 ms nothing has started yet. Another 200 ms, 1600 in all, is enough, so the delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(index.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The start screen finishes itself in the same step that starts MainActivity.
        assertTrue(index.isFinishing());
    }
}
