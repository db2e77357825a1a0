/*
 * CountDownTimer that starts itself when constructed and shares its state through static fields
 * that SoffActivity reads. Each tick formats the remaining time as hh:mm:ss into timerValue and
 * sends sleeper_time_broadcast through the static context. onFinish marks the timer done,
 * broadcasts once more, and calls exitNotification and stop on the radio service held by
 * StrplActivity or StrplFvtActivity.
 */
package com.fentalia.freedancemusic;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SoffCounter extends CountDownTimer {
	public static boolean brojacJePokrenut = false;
	public static boolean timer_finished = false;
	public static String timerValue;
	public boolean timeChanged = false;
	/**
	 * Every broadcast is sent through it; SoffActivity sets it before it starts the counter.
	 */
	public static Context activity;
	private Intent mIntent;
	public static SrvRadio radioService;


	public SoffCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			brojacJePokrenut = true;
			timer_finished = false;
			mIntent = new Intent("sleeper_time_broadcast");
			// start runs inside the constructor, so the static activity context must already be
			// set when new is called.
			start();
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		try {
			if (brojacJePokrenut) {
				// Worked example: 5,400,000 ms left gives hours 1, minutes 90 % 60 = 30 and
				// seconds 5400 % 60 = 0, so the padded value is "01:30:00".
				String satiniz = Long.toString((millisUntilFinished / 3600000) % 24);    	
				if (satiniz.length() == 1) {
					satiniz = "0" + satiniz;
				}
				String minutiniz = Long.toString((millisUntilFinished / 60000) % 60);
				if (minutiniz.length() == 1) {
					minutiniz = "0" + minutiniz;
				}
				String sekundeniz = Long.toString((millisUntilFinished / 1000) % 60);
				if (sekundeniz.length() == 1) {
					sekundeniz = "0" + sekundeniz;
				}
				timerValue = ""+satiniz+":"+minutiniz+":"+sekundeniz;
				LocalBroadcastManager.getInstance(activity).sendBroadcast(mIntent);
				brojacJePokrenut = true;
				if (timeChanged) start();
			}
		}catch(Exception e) {e.printStackTrace();}
	}

	@Override
	public void onFinish() {
		try {
			brojacJePokrenut = false;
			timer_finished = true;
			
			// The flags above are set first, so the receiver sees timer_finished as true. Each
			// service holder is then checked for null separately, so one or both may be stopped.
			LocalBroadcastManager.getInstance(activity).sendBroadcast(mIntent);
			SoffActivity.swoffTimeCounter = null;
			// zaustavlja radio servise kad tajmer istekne
            if (StrplActivity.radioService != null) {
                StrplActivity.radioService.exitNotification();
                StrplActivity.radioService.stop();
            }if (StrplFvtActivity.fadioService != null) {
                    StrplFvtActivity.fadioService.exitNotification();
                    StrplFvtActivity.fadioService.stop();
            }
			if(timeChanged){
				start();
			}
		}
		catch (Exception ez) {ez.printStackTrace();
		}
	}

}
