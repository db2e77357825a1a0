package com.fentalia.freedancemusic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base screen that binds to SrvRadio while it lives, so one radio service lives on from screen
 * to screen. The hardware volume keys control music volume while it is shown.
 */
public class EssenceActivity extends Activity {

	private SrvRadio radioService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, SrvRadio.class), radioConnection, Context.BIND_AUTO_CREATE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(radioConnection);
	}

	private final ServiceConnection radioConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			radioService = ((SrvRadio.RadioBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			radioService = null;
		}
	};
}
