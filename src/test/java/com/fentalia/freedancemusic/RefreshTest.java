/*
 * Robolectric tests for refreshing the station list. A DStanAll database is opened on the app
 * context before each test, closed after it, and seeded through store. The test then launches
 * either IncipientActivity, pressing its start button, or DStanInic itself, and waits for the
 * outcome. Outcomes are read back as "id name" strings from giveAllStations and giveAllFavorites,
 * from toasts and dialogs, and from the app's state files through phone.file.
 */
package com.fentalia.freedancemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    @Rule
    public final Phone phone = new Phone();
    private DStanAll db;

    @Before
    public void open() throws Exception {
        db = new DStanAll(phone.app);
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Inserts straight into tbl_rstations using raw column names, so a schema rename breaks these
     * tests; every row gets the same image address from the test server.
     */
    private void store(String name, String stream, String favorite) {
        ContentValues cv = new ContentValues();
        cv.put("station_title", name);
        cv.put("stream", stream);
        cv.put("favorite", favorite);
        cv.put("spicture_link", phone.server.url("/image_1.png"));
        db.returnAPointerToTheBase().insert("tbl_rstations", null, cv);
    }

    /**
     * Joins id and name, so one list assertion checks order, numbering and names together.
     */
    private static List<String> names(List<DStanStav> stations) {
        List<String> names = new ArrayList<>();
        for (DStanStav s : stations) names.add(s.getID() + " " + s.getSName());
        return names;
    }

    /**
     * Clicks start on the launcher and returns the StrplActivity that phone.await yields; the
     * tests require it to be non-null.
     */
    private StrplActivity pressStart() throws Exception {
        phone.launch(IncipientActivity.class).findViewById(R.id.startBtn).performClick();
        return phone.await(StrplActivity.class);
    }

    @Test
    public void refreshStoresActiveStationsWithImagesAndKeepsFavouriteByStream() throws Exception {
        // One stored favourite shares /stream/2 with a served station, and the other has a stream
        // that no served station has.
        store("Old name", phone.server.url("/stream/2"), "1");
        store("Gone", phone.server.url("/stream/9"), "1");

        assertNotNull(pressStart());
        // The stored rows are replaced by the three served stations, numbered from 1. The
        // favourite flag moves to Trance Waves because its stream matched, not its name, and the
        // unmatched row is gone.
        assertEquals(List.of("1 House Nation", "2 Trance Waves", "3 Techno Beat"), names(db.giveAllStations()));
        assertEquals(List.of("2 Trance Waves"), names(db.giveAllFavorites()));
        File images = new File(Environment.getExternalStorageDirectory(), "DanceRadio");
        // Each image is saved as <id>.png, for example 2.png for Trance Waves, under DanceRadio on
        // external storage, and it must be non-empty.
        for (DStanStav station : db.giveAllStations()) {
            assertEquals(station.getID() + ".png", station.adresaSlike);
            assertTrue(new File(images, station.adresaSlike).length() > 0);
        }
        // allPostUpd ends up holding 7, the value the next test writes so that start keeps the
        // stored data.
        assertEquals("7", phone.file("allPostUpd"));
    }

    @Test
    public void sameVersionKeepsDatabaseAndOpensPlayer() throws Exception {
        store("Kept", phone.server.url("/stream/1"), "0");
        // With allPostUpd at 7 and dbchck at 1, start opens the player and leaves the stored row
        // untouched.
        phone.app.openFileOutput("allPostUpd", 0).write("7".getBytes());
        phone.app.openFileOutput("dbchck", 0).write("1".getBytes());

        assertNotNull(pressStart());
        assertEquals(List.of("1 Kept"), names(db.giveAllStations()));
    }

    @Test
    public void offlineWithNothingStoredShowsDialogWhoseOkCloses() throws Exception {
        // Offline with an empty table, DStanInic shows the no-internet dialog, and its positive
        // button finishes the activity.
        phone.online(false);
        DStanInic refresh = phone.launch(DStanInic.class);

        ShadowAlertDialog dialog = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(phone.app.getString(R.string.nema_interneta), dialog.getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.idle();
        assertTrue(refresh.isFinishing());
    }

    @Test
    public void failingDownloadWithNothingStoredClosesWithToast() throws Exception {
        // Points the feed address at a path the test server has no file for, so the download
        // fails.
        System.setProperty("stations.url", phone.server.url("/missing.xml"));
        DStanInic refresh = phone.launch(DStanInic.class);

        assertTrue(phone.until(refresh::isFinishing));
        assertEquals(phone.app.getString(R.string.problem_during_download), ShadowToast.getTextOfLatestToast());
        assertEquals("1", phone.file("needupdate"));
    }

    @Test
    public void refreshThatFailsKeepsTheStoredStations() throws Exception {
        // A stored favourite with a null stream; when this refresh fails, the row must survive
        // rather than be cleared.
        store("Kept", null, "1");
        DStanInic refresh = phone.launch(DStanInic.class);

        assertTrue(phone.until(refresh::isFinishing));
        assertEquals(phone.app.getString(R.string.problem_during_download), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1 Kept"), names(db.giveAllFavorites()));
    }
}
