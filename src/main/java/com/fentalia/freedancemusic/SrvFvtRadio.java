package com.fentalia.freedancemusic;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The radio of the favourites screens: SrvRadio playing the favourite stations.
 */
public class SrvFvtRadio extends SrvRadio {

	private final IBinder fadioBinder = new FadioBinder();

	public class FadioBinder extends Binder {
		public SrvFvtRadio getService() {
			return SrvFvtRadio.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setTekuciTipfID(4);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return fadioBinder;
	}
}
