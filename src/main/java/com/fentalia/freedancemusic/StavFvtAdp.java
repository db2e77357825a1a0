package com.fentalia.freedancemusic;

import android.content.Context;

import java.util.ArrayList;

/**
 * The favourites grid: StavAdp opening the player in favourites mode.
 */
public class StavFvtAdp extends StavAdp {

	public StavFvtAdp(Context context, ArrayList<DStanStav> stanice, Integer broj) {
		super(context, stanice, broj, "4");
	}
}
