/*
 * Robolectric tests of the launcher screen, IncipientActivity. On launch it writes starting values
 * into state files and keeps the start button hidden. After a real-time delay it shows animImg,
 * then swaps it for the start button, which opens DStanInic. The second test checks that the
 * delayed steps cause no crash once the screen has been destroyed.
 */
package com.fentalia.freedancemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void launcherShowsSpinnerThenStartButtonThatOpensRefresh() throws Exception {
        IncipientActivity splash = phone.launch(IncipientActivity.class);
        View start = splash.findViewById(R.id.startBtn);
        assertEquals(View.INVISIBLE, start.getVisibility());
        assertEquals("0", phone.file("samojed"));
        assertEquals("0", phone.file("aclnFile"));
        assertEquals("1", phone.file("podfile"));

        // A real 3.5 s wait, then idle, reaches the stage where animImg shows while the button is
        // still hidden.
        Thread.sleep(3500);
        phone.idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.animImg).getVisibility());
        assertEquals(View.INVISIBLE, start.getVisibility());

        // until polls, so the button's arrival is awaited rather than timed.
        assertTrue(phone.until(() -> start.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, splash.findViewById(R.id.animImg).getVisibility());
        start.performClick();
        assertEquals(DStanInic.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingBeforeTheStartButtonShowsCrashesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread instead of letting them end the run; the
        // old handler is restored in finally so later tests keep the default behaviour.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            IncipientActivity splash = phone.launch(IncipientActivity.class);
            // Destroys the screen before the 3.5 s step, so the delayed work fires after the
            // activity is gone.
            phone.controllers.get(splash).pause().stop().destroy();
            Thread.sleep(3500);
            phone.idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }
}
