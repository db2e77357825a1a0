/*
 * Stores stations in one SQLite table and hands them back as DStanStav objects. Every read goes
 * through stations(), which applies an optional where clause, orders rows by id and copies each
 * column into a fresh DStanStav; the all, favourites and by-id lookups are filters on it. Writes
 * are single-column updates keyed by id through update(), plus clearAllStations emptying the
 * table. The favourite flag is text, "1" or "0", and is compared as text.
 */
package com.fentalia.freedancemusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The station database, stanice.db. The id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so
 * after clearAllStations the ids of a refresh run 1..n again in feed order.
 */
public class DStanAll extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "stanice.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_RSTATIONS = "tbl_rstations";

	public DStanAll(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// favorite and THEBADVOTED default to '0', so a row inserted without them reads back as
		// not favourite; LAST_VERSION is the only integer column besides id.
		db.execSQL("CREATE TABLE " + TABLE_RSTATIONS + " (id INTEGER PRIMARY KEY, station_title TEXT,"
				+ " stream TEXT, favorite TEXT DEFAULT '0', link TEXT, genre TEXT, spicture_link TEXT,"
				+ " SACTIVE TEXT, DATEOF_UPDATE TEXT, alarm_appointed TEXT, LAST_VERSION INTEGER,"
				+ " STAGS TEXT, verzxmla TEXT, THEBADVOTED TEXT DEFAULT '0', CALC_IMGADR TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Hands out the helper's own connection, so closing this helper also closes what the caller
	 * holds.
	 */
	public SQLiteDatabase returnAPointerToTheBase() {
		return getWritableDatabase();
	}

	public ArrayList<DStanStav> giveAllStations() {
		return stations(null, null);
	}

	public ArrayList<DStanStav> giveAllFavorites() {
		return stations("favorite = ?", new String[] { "1" });
	}

	public DStanStav returnStationWithId(int id) {
		ArrayList<DStanStav> found = stations("id = ?", new String[] { Integer.toString(id) });
		// id is the primary key, so at most one row matches; an unknown id gives null.
		return found.isEmpty() ? null : found.get(0);
	}

	public boolean isFavorite(int id) {
		DStanStav station = returnStationWithId(id);
		// An unknown id counts as not favourite rather than throwing.
		return station != null && "1".equals(station.FAVORITE);
	}

	public void setFavorite(int id, boolean favorite) {
		// An id with no row updates nothing and reports no error.
		update(id, "favorite", favorite ? "1" : "0");
	}

	public void setAdressOfImage(int id, String imageName) {
		update(id, "CALC_IMGADR", imageName);
	}

	public void clearAllStations() {
		getWritableDatabase().delete(TABLE_RSTATIONS, null, null);
	}

	private void update(int id, String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		getWritableDatabase().update(TABLE_RSTATIONS, cv, "id = ?", new String[] { Integer.toString(id) });
	}

	private ArrayList<DStanStav> stations(String where, String[] args) {
		ArrayList<DStanStav> list = new ArrayList<DStanStav>();
		// Null columns selects every column; ordering by id makes list positions follow ids, e.g.
		// ids 1, 2, 3 land at positions 0, 1, 2.
		Cursor c = getReadableDatabase().query(TABLE_RSTATIONS, null, where, args, null, null, "id");
		try {
			while (c.moveToNext()) {
				DStanStav s = new DStanStav();
				// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
				// from the table.
				s.ID = c.getInt(c.getColumnIndexOrThrow("id"));
				s.IME = c.getString(c.getColumnIndexOrThrow("station_title"));
				s.STREAM = c.getString(c.getColumnIndexOrThrow("stream"));
				s.FAVORITE = c.getString(c.getColumnIndexOrThrow("favorite"));
				s.website = c.getString(c.getColumnIndexOrThrow("link"));
				s.GENRE = c.getString(c.getColumnIndexOrThrow("genre"));
				s.PICTURE_LINK = c.getString(c.getColumnIndexOrThrow("spicture_link"));
				s.aktivna = c.getString(c.getColumnIndexOrThrow("SACTIVE"));
				s.dateOfLastUpdate = c.getString(c.getColumnIndexOrThrow("DATEOF_UPDATE"));
				s.alarm_appointed = c.getString(c.getColumnIndexOrThrow("alarm_appointed"));
				s.zadnja_verzija_za_pravi_alarm = c.getInt(c.getColumnIndexOrThrow("LAST_VERSION"));
				s.tagovi = c.getString(c.getColumnIndexOrThrow("STAGS"));
				s.VERXML = c.getString(c.getColumnIndexOrThrow("verzxmla"));
				s.bad_strm = c.getString(c.getColumnIndexOrThrow("THEBADVOTED"));
				String image = c.getString(c.getColumnIndexOrThrow("CALC_IMGADR"));
				// A NULL image column leaves adresaSlike at the value DStanStav starts with.
				if (image != null)
					s.adresaSlike = image;
				list.add(s);
			}
		} finally {
			// Runs even when a column lookup throws, so the cursor never stays open.
			c.close();
		}
		return list;
	}
}
