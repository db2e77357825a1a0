/*
 * Shows stations as grid cells, each with its name and an image file from the app's folder in
 * external storage, or a placeholder when that file does not decode. Touching a cell starts
 * StrplActivity with the cell's position and this adapter's tipFor.
 */
package com.fentalia.freedancemusic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The station grid: each cell shows the station's name and the image the refresh saved. Touching
 * a cell opens the player on that position.
 */
public class StavAdp extends BaseAdapter {

	private final Context context;
	private final ArrayList<DStanStav> stanice;
	private final Integer broj;
	private final String tipFor;
	private final File dir;

	public StavAdp(Context context, ArrayList<DStanStav> stanice, Integer broj) {
		this(context, stanice, broj, "1");
	}

	/**
	 * tipFor is the player's TIPFOR: "1" for the station list, "4" for the favourites.
	 */
	protected StavAdp(Context context, ArrayList<DStanStav> stanice, Integer broj, String tipFor) {
		this.context = context;
		this.stanice = stanice;
		this.broj = broj;
		this.tipFor = tipFor;
		dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name_eng));
	}

	@Override
	public int getCount() {
		// The count comes from broj, not the list, so broj must not exceed stanice.size() or
		// getView throws.
		return broj;
	}

	@Override
	public Object getItem(int position) {
		return stanice.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell, so every field and the click listener are set again below.
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.stav_cell, parent, false);
		DStanStav stanica = stanice.get(position);
		((TextView) cell.findViewById(R.id.stavName)).setText(stanica.getSName());
		// decodeFile returns null for a missing or unreadable file, which selects the placeholder.
		Bitmap slika = BitmapFactory.decodeFile(new File(dir, stanica.adresaSlike).getPath());
		ImageView image = cell.findViewById(R.id.stavImage);
		if (slika != null)
			image.setImageBitmap(slika);
		else
			image.setImageResource(R.drawable.station_placeholder);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent player = new Intent(context, StrplActivity.class);
				// A list position as a string, not a database id.
				player.putExtra("POZICIJA", Integer.toString(position));
				player.putExtra("TIPFOR", tipFor);
				context.startActivity(player);
			}
		});
		return cell;
	}
}
