/*
 * Robolectric tests that drive the player screen, StrplActivity, the way a user would. The Phone
 * rule starts the player before each test. Clicks go through click, which calls phone.idle
 * afterwards, and idleFor moves the clock on so buffering and timers can advance. Results are read
 * back from the screen's TextViews and from phone.radio(). The text and click helpers are
 * package-visible statics that SleepTimerTest imports, so changing their signatures affects both
 * classes.
 */
package com.fentalia.freedancemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public final Phone phone = new Phone();
    private StrplActivity player;

    @Before
    public void start() throws Exception {
        player = phone.start();
    }

    /**
     * Searches from the content root, so any TextView in the visible layout can be found; the View
     * overload does the cast and the read.
     */
    static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    /**
     * A ClassCastException follows if the id is not a TextView, and a NullPointerException if
     * nothing under view has that id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener synchronously, and phone.idle then runs what it posted before
     * the caller asserts.
     */
    static void click(Phone phone, Activity screen, int id) {
        screen.findViewById(id).performClick();
        phone.idle();
    }

    /**
     * Starts playback and waits past buffering: the first test shows the status is still buffering
     * right after the click and is Playing after this 300 wait.
     */
    private void play() {
        click(phone, player, R.id.PlayButton);
        phone.idleFor(300);
    }

    @Test
    public void playPauseAndStopShowStatusStationTimeAndNotification() throws Exception {
        click(phone, player, R.id.PlayButton);
        assertEquals(player.getString(R.string.status_buffering), text(player, R.id.statusTextView));
        phone.idleFor(300);
        assertEquals("Playing", text(player, R.id.statusTextView));
        assertEquals("House Nation", text(player, R.id.titleTextView));
        assertEquals(View.VISIBLE, player.findViewById(R.id.PauseButton).getVisibility());

        // 62000 ms is 1 min 2 s, hence 00:01:02 from getPlayingTime.
        phone.idleFor(62000);
        assertEquals("00:01:02", phone.radio().getPlayingTime());
        // A real sleep, unlike the simulated idleFor, gives work timed by the wall clock a chance
        // to run; idle then runs what it posted.
        Thread.sleep(1200);
        phone.idle();
        // Eight children, as many as the characters of an hh:mm:ss value such as 00:01:02.
        assertEquals(8, ((LinearLayout) player.findViewById(R.id.semafor_time)).getChildCount());
        // Playback posts a notification whose text is the current station title.
        Notification shown = shadowOf(player.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("House Nation", shadowOf(shown).getContentText());

        click(phone, player, R.id.PauseButton);
        assertEquals("Paused", text(player, R.id.statusTextView));
        assertEquals(View.VISIBLE, player.findViewById(R.id.PlayButton).getVisibility());
        click(phone, player, R.id.PlayButton);
        assertEquals("Playing", text(player, R.id.statusTextView));
        // Stop, unlike pause, also resets the play time to 00:00:00.
        click(phone, player, R.id.StopButton);
        assertEquals("Stopped", text(player, R.id.statusTextView));
        assertFalse(phone.radio().isPlaying());
        assertEquals("00:00:00", phone.radio().getPlayingTime());
    }

    @Test
    public void nextAndPreviousWrapAroundAndPlay() throws Exception {
        // Previous from the first station wraps to the last one, Techno Beat, and starts playing
        // it.
        click(phone, player, R.id.PreviousButton);
        phone.idleFor(300);
        assertEquals("Techno Beat", text(player, R.id.titleTextView));
        assertEquals("Playing", text(player, R.id.statusTextView));
        // an AAC station has stop but no pause
        assertEquals(View.INVISIBLE, player.findViewById(R.id.PauseButton).getVisibility());
        assertTrue(player.findViewById(R.id.StopButton).isEnabled());

        // Next from the last station wraps back to House Nation, whose pause button shows again.
        click(phone, player, R.id.NextButton);
        phone.idleFor(300);
        assertEquals("House Nation", text(player, R.id.titleTextView));
        assertEquals(View.VISIBLE, player.findViewById(R.id.PauseButton).getVisibility());
        assertEquals("2", phone.file("aclnFile"));
    }

    @Test
    public void artistAndTrackComeFromTheStreamMetadata() throws Exception {
        play();
        // until polls the condition, so the track is awaited rather than timed; artist and track
        // come from the stream's metadata.
        assertTrue(phone.until(() -> text(player, R.id.trackTextView).equals("Deep Floor")));
        assertEquals("The Pulse", text(player, R.id.artistTextView));

        // Stop clears both the shown artist and the radio's stored track.
        click(phone, player, R.id.StopButton);
        assertEquals("", text(player, R.id.artistTextView));
        assertEquals("", phone.radio().getTrack());
    }

    @Test
    public void streamThatFailsGivesNoConnection() {
        // Registers an IOException for the data source at /stream/1, so ShadowMediaPlayer fails
        // when that address is set, and the checks below cover the failure path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(phone.server.url("/stream/1")), new IOException("refused"));
        play();
        assertEquals("No Connection", text(player, R.id.statusTextView));
        // After the failure, Play is enabled again and the image falls back to ekv_def.
        assertTrue(player.findViewById(R.id.PlayButton).isEnabled());
        assertEquals(R.drawable.ekv_def, shadowOf(((ImageView) player.findViewById(R.id.rsanm)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void phoneCallStopsPlaybackAndItResumesAfter() {
        play();
        TelephonyManager telephony = player.getSystemService(TelephonyManager.class);
        // Ringing stops the radio and shows Stopped; going back to idle resumes playback without a
        // click.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.idle();
        assertFalse(phone.radio().isPlaying());
        assertEquals("Stopped", text(player, R.id.statusTextView));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        phone.idleFor(300);
        assertTrue(phone.radio().isPlaying());
    }

    /**
     * Calls onKeyDown directly, bypassing key dispatch, and returns whether the activity consumed
     * the key.
     */
    private boolean key(int code) {
        return player.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void volumeKeysAndBarSetTheMusicVolume() {
        AudioManager audio = player.getSystemService(AudioManager.class);
        SeekBar bar = player.findViewById(R.id.volumebar);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(AudioManager.STREAM_MUSIC, player.getVolumeControlStream());

        // Each volume key moves STREAM_MUSIC by one step, so up then down nets zero, and the seek
        // bar follows the new value.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(KeyEvent.KEYCODE_VOLUME_UP);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(before + 1, bar.getProgress());

        // The bar also drives the volume the other way: progress 0 sets the music volume to 0.
        bar.setProgress(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void turningThePhoneKeepsPlayingAndRelaysTheScreen() {
        play();
        View before = player.findViewById(R.id.statusTextView);
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame checks that configurationChange kept the same activity instance, so the
        // change is handled in place rather than by recreating the activity.
        assertSame(player, phone.controllers.get(player).configurationChange(landscape).get());
        phone.idle();

        assertTrue(phone.radio().isPlaying());
        // The status view is a new object, so the layout was inflated again, yet its texts, ad
        // container and buttons must still work.
        assertTrue(before != player.findViewById(R.id.statusTextView));
        assertEquals("Playing", text(player, R.id.statusTextView));
        assertEquals("House Nation", text(player, R.id.titleTextView));
        assertEquals(1, ((ViewGroup) player.findViewById(R.id.adViewCont)).getChildCount());
        click(phone, player, R.id.msetfavBut);
        assertEquals(player.getString(R.string.remove_from_favorites), text(player, R.id.msetfavBut));
        click(phone, player, R.id.StopButton);
        click(phone, player, R.id.PlayButton);
        // After stop and play on the new layout, the image shows rs_animation again.
        assertEquals(R.drawable.rs_animation, shadowOf(((ImageView) player.findViewById(R.id.rsanm)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closedPlayerNeitherRedrawsThePlayTimeNorFollowsTheSleepTimer() throws Exception {
        // These views are held from the live layout so they can still be checked once the activity
        // is destroyed.
        LinearLayout time = player.findViewById(R.id.semafor_time);
        TextView left = player.findViewById(R.id.sltimeIndiktr);
        phone.controllers.get(player).pause().stop().destroy();
        // Sets the static counter state that a live player would display, then sends the sleeper
        // broadcast it would react to.
        SoffCounter.timer_finished = false;
        SoffCounter.timerValue = "00:00:09";
        LocalBroadcastManager.getInstance(phone.app).sendBroadcast(new Intent("sleeper_time_broadcast"));
        // A real sleep, as in the first test, so wall-clock work gets its chance before the checks
        // that nothing was drawn.
        Thread.sleep(1200);
        phone.idle();
        assertEquals("", left.getText().toString());
        assertEquals(0, time.getChildCount());
    }
}
