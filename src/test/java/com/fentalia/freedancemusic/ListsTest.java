/*
 * Checks the station grid, the favourites grid, the info screen and the back buttons through the
 * running app. Each test starts from the player that phone.start reaches after the first refresh
 * and keeps its own DStanAll to set and read favourites. The feed holds three stations stored with
 * ids 1 to 3 in feed order, so id 2 is Trance Waves at position 1 and id 3 is Techno Beat at
 * position 2.
 */
package com.fentalia.freedancemusic;

import static com.fentalia.freedancemusic.PlayerTest.click;
import static com.fentalia.freedancemusic.PlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public final Phone phone = new Phone();
    private StrplActivity player;
    private DStanAll db;

    @Before
    public void start() throws Exception {
        // Runs the launcher, the start button and the refresh, ending on the player.
        player = phone.start();
        db = new DStanAll(phone.app);
    }

    @After
    public void close() {
        db.close();
    }

    private View cell(Activity list, int position) {
        GridView grid = list.findViewById(R.id.main_view);
        // Builds a fresh cell from the adapter instead of reading a grid child.
        return grid.getAdapter().getView(position, null, grid);
    }

    private PrimeActivity stationList() throws Exception {
        // Back from the player leads to the station list.
        player.onBackPressed();
        return phone.await(PrimeActivity.class);
    }

    @Test
    public void stationListShowsStoredStationsAndATouchPlaysOne() throws Exception {
        PrimeActivity list = stationList();
        GridView grid = list.findViewById(R.id.main_view);
        assertEquals(3, grid.getAdapter().getCount());
        // The grid lays out a child for each of the three stations.
        assertEquals(3, grid.getChildCount());
        assertEquals("Trance Waves", text(cell(list, 1), R.id.stavName));
        // A bitmap rather than the placeholder shows the refresh saved the station's image.
        assertTrue(((ImageView) cell(list, 1).findViewById(R.id.stavImage)).getDrawable() instanceof BitmapDrawable);

        cell(list, 1).performClick();
        StrplActivity playing = phone.await(StrplActivity.class);
        // Lets the 200 ms preparation that Phone gives every stream finish, so the player reaches
        // Playing.
        phone.idleFor(300);
        assertEquals("Trance Waves", text(playing, R.id.titleTextView));
        assertEquals("Playing", text(playing, R.id.statusTextView));
        // The touched position becomes the radio's current station.
        assertEquals(1, phone.radio().getCurrentStationID());
    }

    @Test
    public void touchBeforeAnyPlayerHasBoundPlaysTheStation() throws Exception {
        PrimeActivity list = stationList();
        // Clears the player's static service so the touch must play the station without a bound
        // radio.
        StrplActivity.radioService = null;
        cell(list, 2).performClick();
        phone.await(StrplActivity.class);
        phone.idleFor(300);
        assertEquals("Techno Beat", phone.radio().getCurrentStationName());
        assertTrue(phone.radio().isPlaying());
    }

    @Test
    public void playerFavouriteButtonAddsAndRemovesTheStationShown() {
        // Next moves from position 0 to position 1, the station with id 2.
        click(phone, player, R.id.NextButton);
        click(phone, player, R.id.msetfavBut);
        assertTrue(db.isFavorite(2));
        assertEquals(player.getString(R.string.remove_from_favorites), text(player, R.id.msetfavBut));
        click(phone, player, R.id.msetfavBut);
        assertFalse(db.isFavorite(2));
        assertEquals(player.getString(R.string.add_to_favorites), text(player, R.id.msetfavBut));
    }

    @Test
    public void favouritesListPlaysAFavouriteInFavouritesModeAndBackReturnsToIt() throws Exception {
        db.setFavorite(2, true);
        // With ids 2 and 3 as favourites the favourites grid holds two cells, Trance Waves then
        // Techno Beat.
        db.setFavorite(3, true);
        click(phone, stationList(), R.id.favorbtn);
        PopularActivity favourites = phone.await(PopularActivity.class);
        assertEquals(2, ((GridView) favourites.findViewById(R.id.main_view)).getAdapter().getCount());
        assertEquals("Techno Beat", text(cell(favourites, 1), R.id.stavName));
        favourites.saveCurrentStationId(1);
        // saveCurrentStationId writes current_station_id to the default preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(favourites).getInt("current_station_id", -1));

        cell(favourites, 1).performClick();
        StrplActivity playing = phone.await(StrplActivity.class);
        phone.idleFor(300);
        assertEquals("Techno Beat", text(playing, R.id.titleTextView));
        assertEquals("Playing", text(playing, R.id.statusTextView));
        // the favourite button acts on the favourite shown, id 3, not on id 2
        assertEquals(playing.getString(R.string.remove_from_favorites), text(playing, R.id.msetfavBut));
        click(phone, playing, R.id.msetfavBut);
        assertFalse(db.isFavorite(3));
        assertTrue(db.isFavorite(2));

        // Previous steps back within the favourites to position 0, Trance Waves.
        click(phone, playing, R.id.PreviousButton);
        phone.idleFor(300);
        assertEquals("Trance Waves", text(playing, R.id.titleTextView));
        playing.onBackPressed();
        assertNotNull(phone.await(PopularActivity.class));
    }

    @Test
    public void favouritesButtonsOfListAndInfoOpenTheFavourites() throws Exception {
        click(phone, stationList(), R.id.favorbtn);
        assertNotNull(phone.await(PopularActivity.class));
        click(phone, phone.launch(InfrmActivity.class), R.id.favorbtn);
        assertNotNull(phone.await(PopularActivity.class));
    }

    @Test
    public void infoScreenHomeAndBackGoToTheStationList() throws Exception {
        click(phone, stationList(), R.id.infoButton);
        click(phone, phone.await(InfrmActivity.class), R.id.homeButton);
        assertNotNull(phone.await(PrimeActivity.class));

        phone.launch(InfrmActivity.class).onBackPressed();
        assertNotNull(phone.await(PrimeActivity.class));
        // Leaving the info screen by back writes sokfile as "1".
        assertEquals("1", phone.file("sokfile"));
    }

    @Test
    public void shareRateAndMoreAppsOfEachScreen() throws Exception {
        // The share, rate and more-apps buttons are checked on each of the three screens.
        for (Class<? extends Activity> screen : java.util.List.of(PrimeActivity.class, PopularActivity.class, InfrmActivity.class)) {
            Activity shown = phone.launch(screen);
            click(phone, shown, R.id.sharebtn);
            // getNextStartedActivity takes the started intent without launching it.
            Intent chooser = shadowOf(shown).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(shown.getString(R.string.share_text_prefix) + ": " + shown.getString(R.string.share_text_content),
                    share.getStringExtra(Intent.EXTRA_TEXT));

            click(phone, shown, R.id.dugmeBtnrate);
            assertEquals(shown.getString(R.string.option_menu_rate_link), shadowOf(shown).getNextStartedActivity().getDataString());
            click(phone, shown, R.id.moreappsButton);
            assertEquals(shown.getString(R.string.more_apps_link), shadowOf(shown).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void backOnStationListGoesHomeAndResetsStateFiles() throws Exception {
        PrimeActivity list = stationList();
        // Writes 5 first so the reset to 0 after back can be seen.
        list.openFileOutput("pozvana30", 0).write("5".getBytes());
        list.onBackPressed();

        Intent home = shadowOf(list).getNextStartedActivity();
        // Back on the station list goes to the home screen and finishes the list.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(list.isFinishing());
        assertEquals("0", phone.file("aclnFile"));
        assertEquals("0", phone.file("pozvana30"));
        assertEquals("1", phone.file("podfile"));
    }
}
