/*
 * Robolectric tests for the sleep timer screen, SoffActivity. The setup opens it from a playing
 * player, so each test starts with the radio running and the timer screen in front. Durations are
 * picked by tapping the wheel views, and btnSetCancel starts and cancels the timer. idleFor moves
 * the clock so the tests can check the countdown on both screens and the stop of playback.
 */
package com.fentalia.freedancemusic;

import static com.fentalia.freedancemusic.PlayerTest.click;
import static com.fentalia.freedancemusic.PlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    @Rule
    public final Phone phone = new Phone();
    private StrplActivity player;
    private SoffActivity timer;

    @Before
    public void open() throws Exception {
        player = phone.start();
        click(phone, player, R.id.PlayButton);
        phone.idleFor(300);
        click(phone, player, R.id.btnSleepTime);
        timer = phone.await(SoffActivity.class);
    }

    /**
     * Down and up at the same point make a zero-length drag, which the WheelView stub turns into
     * one step forward per tap; times taps therefore move a wheel from item 0 to item times,
     * wrapping at its end.
     */
    private void tap(View wheel, int times) {
        for (int i = 0; i < times; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    @Test
    public void countdownShowsOnTimerAndPlayerAndStopsPlaybackAtTheEnd() {
        // Five taps on trak3 give 5. After 2000 of the countdown, 5 − 2 = 3 leaves 00:00:03, and
        // 4000 more outlast it.
        tap(timer.findViewById(R.id.trak3), 5);
        click(phone, timer, R.id.btnSetCancel);
        // Once the timer is running, the button turns into cancel.
        assertEquals(timer.getString(R.string.cancel_timer), text(timer, R.id.btnSetCancel));

        phone.idleFor(2000);
        assertEquals("00:00:03", text(timer, R.id.sltimeIndiktr));
        assertEquals("00:00:03", text(player, R.id.sltimeIndiktr));
        assertTrue(phone.radio().isPlaying());

        phone.idleFor(4000);
        assertFalse(phone.radio().isPlaying());
        assertEquals("Stopped", text(player, R.id.statusTextView));
        assertEquals(timer.getString(R.string.set_timer), text(timer, R.id.btnSetCancel));
    }

    @Test
    public void cancelStopsTheCount() {
        // One step on trak2, one second of counting, then cancel: the indicator resets and the
        // long wait after it must not stop playback.
        tap(timer.findViewById(R.id.trak2), 1);
        click(phone, timer, R.id.btnSetCancel);
        phone.idleFor(1000);
        click(phone, timer, R.id.btnSetCancel);
        assertEquals("00:00:00", text(timer, R.id.sltimeIndiktr));
        assertEquals(timer.getString(R.string.set_timer), text(timer, R.id.btnSetCancel));

        phone.idleFor(70000);
        assertTrue(phone.radio().isPlaying());
        assertEquals("00:00:00", text(timer, R.id.sltimeIndiktr));
    }

    @Test
    public void zeroDurationIsRefused() {
        // With every wheel at item 0 the duration is zero, so start is refused with a toast and
        // the static running flag stays false.
        click(phone, timer, R.id.btnSetCancel);
        assertEquals("Please select duration", ShadowToast.getTextOfLatestToast());
        assertFalse(SoffCounter.brojacJePokrenut);
    }

    @Test
    public void backReturnsToThePlayer() {
        // Back explicitly starts StrplActivity and finishes the timer screen.
        click(phone, timer, R.id.btnBackFrm);
        assertEquals(StrplActivity.class.getName(), shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(timer.isFinishing());
    }

    @Test
    public void anEmptyStateFileReadsAsEmpty() throws Exception {
        // openFileOutput followed by close leaves an empty file; both read helpers must return an
        // empty string for it.
        phone.app.openFileOutput("frmtFile", 0).close();
        assertEquals("", timer.read("frmtFile"));
        assertEquals("", phone.launch(InfrmActivity.class).read("frmtFile"));
    }
}
