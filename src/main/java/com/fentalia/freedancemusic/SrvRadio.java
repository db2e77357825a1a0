/*
 * Plays one station at a time out of a list loaded from DStanAll and indexed by currentStationID.
 * play() builds a new MediaPlayer and prepares it asynchronously; onPrepared starts the audio and
 * a second HTTP reader for the ICY titles, while stop, onError and onCompletion all end in
 * release(), which drops the player and clears the three state flags. Each change sets status and
 * sends a broadcast whose action names the event. Screens bind through RadioBinder and call the
 * public methods directly.
 */
package com.fentalia.freedancemusic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The radio: plays the current station's stream with MediaPlayer, reads artist and track from the
 * stream's ICY metadata, and tells the player screen of every change by broadcast.
 */
public class SrvRadio extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	private static final String STATUS_STOPPED = "Stopped";
	private static final String STATUS_PLAYING = "Playing";
	private static final String STATUS_PAUSED = "Paused";
	private static final String STATUS_NO_CONNECTION = "No Connection";
	private static final String NOTIFICATION_CHANNEL = "radio";
	/**
	 * The one id lets showNotification replace its own notice and exitNotification cancel it.
	 */
	private static final int NOTIFICATION_ID = 1;

	private final IBinder radioBinder = new RadioBinder();
	/**
	 * currentStationID is a position in this list, not a database id.
	 */
	private ArrayList<DStanStav> stations = new ArrayList<DStanStav>();
	private int currentStationID;
	private MediaPlayer player;
	/**
	 * paused keeps a prepared player to resume; preparingStarted covers the wait between
	 * prepareAsync and onPrepared.
	 */
	private boolean playing, paused, preparingStarted;
	private String status = STATUS_STOPPED;
	private long playStart;
	/**
	 * volatile because the metadata thread writes these while the main thread reads them.
	 */
	private volatile String artist = "", track = "";
	/**
	 * A reader keeps looping only while this field points to it, so nulling or replacing it stops
	 * the old reader after its current block.
	 */
	private volatile Thread metadataThread;

	public class RadioBinder extends Binder {
		public SrvRadio getService() {
			return SrvRadio.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setTekuciTipfID(1);
		send("CREATED");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return radioBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		send("STARTED");
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		exitNotification();
		send("DESTROYED");
		super.onDestroy();
	}

	/**
	 * 1 is the whole station list; any other value is the favourites.
	 */
	public void setTekuciTipfID(int tipf) {
		DStanAll baza = new DStanAll(this);
		// The list is a snapshot: later database changes show only after another call.
		stations = tipf == 1 ? baza.giveAllStations() : baza.giveAllFavorites();
		baza.close();
	}

	public void play() {
		// Resumes the existing player with no new connection.
		if (paused) {
			player.start();
			paused = false;
			playing = true;
			status = STATUS_PLAYING;
			send("PLAYING");
			return;
		}
		// Blocks a second player while one plays or prepares; an empty list would make get throw.
		if (playing || preparingStarted || stations.isEmpty())
			return;
		preparingStarted = true;
		status = getString(R.string.status_buffering);
		send("CONNECTING");
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnErrorListener(this);
			player.setOnCompletionListener(this);
			player.setOnInfoListener(this);
			// Any failure here, including a position outside the list, is caught and reported as
			// ERROR.
			player.setDataSource(stations.get(currentStationID).getStream());
			send("START_PREPARING");
			player.prepareAsync();
		} catch (Exception e) {
			fail();
		}
	}

	public void pause() {
		if (playing) {
			player.pause();
			playing = false;
			paused = true;
			status = STATUS_PAUSED;
			send("PAUSED");
		}
	}

	public void stop() {
		release();
		status = STATUS_STOPPED;
		send("STOPPED");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Ignores a callback from any player that is no longer the current one.
		if (mp != player)
			return;
		preparingStarted = false;
		send("PREPARED");
		mp.start();
		playing = true;
		playStart = SystemClock.elapsedRealtime();
		status = STATUS_PLAYING;
		send("PLAYING");
		readMetadata(stations.get(currentStationID).getStream());
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		fail();
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		release();
		status = STATUS_STOPPED;
		send("COMPLETED");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			status = getString(R.string.status_buffering);
			send("BUFFERING_START");
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			status = STATUS_PLAYING;
			send("BUFFERING_END");
		}
		return false;
	}

	private void fail() {
		release();
		status = STATUS_NO_CONNECTION;
		send("ERROR");
	}

	private void release() {
		metadataThread = null;
		if (player != null)
			player.release();
		player = null;
		// Clearing all three flags lets the next play() build a fresh player.
		playing = paused = preparingStarted = false;
	}

	public void setNextStation() {
		// Wraps around: with 3 stations position 2 goes to 0; an empty list divides by zero.
		currentStationID = (currentStationID + 1) % stations.size();
		// play() does nothing while playing and resumes the old stream while paused, so the new
		// station sounds only after stop or release.
		play();
	}

	public void setPreviousStation() {
		// Adding the size first keeps the value non-negative: position 0 of 3 gives (0 + 3 - 1) %
		// 3 = 2.
		currentStationID = (currentStationID + stations.size() - 1) % stations.size();
		play();
	}

	public void setCurrentStationID(int id) {
		// No range check; play and the getters index the list with this value.
		currentStationID = id;
	}

	public int getCurrentStationID() {
		return currentStationID;
	}

	public int getTotalStationNumber() {
		return stations.size();
	}

	public String getCurrentStationName() {
		return stations.get(currentStationID).getSName();
	}

	public String getCurrentStationType() {
		// A guess from the URL alone: any URL containing aac in any case counts as AAC, all others
		// as MP3.
		return stations.get(currentStationID).getStream().toLowerCase().contains("aac") ? "aac" : "mp3";
	}

	public String getStatus() {
		return status;
	}

	public String getPlayingTime() {
		// Whole seconds since onPrepared, 0 while paused or stopped; 3725 s passes 1, 2 and 5 to
		// timer_format.
		long s = playing ? (SystemClock.elapsedRealtime() - playStart) / 1000 : 0;
		return String.format(Locale.US, getString(R.string.timer_format), s / 3600, s / 60 % 60, s % 60);
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPreparingStarted() {
		return preparingStarted;
	}

	public String getArtist() {
		return artist;
	}

	public String getTrack() {
		return track;
	}

	/**
	 * ICY metadata carries no album or cover.
	 */
	public String getAlbum() {
		return "";
	}

	public Bitmap getAlbumCover() {
		return null;
	}

	public void resetMetadata() {
		artist = "";
		track = "";
	}

	public void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, NOTIFICATION_CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		// Ongoing, so it cannot be swiped away; it needs a non-empty station list for the name.
		nm.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ekv_def)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getCurrentStationName()).setOngoing(true).build());
	}

	public void exitNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	private void send(String action) {
		// setPackage keeps the broadcast inside this app.
		sendBroadcast(new Intent(action).setPackage(getPackageName()));
	}

	/**
	 * Reads the stream once more for its ICY metadata: after every icy-metaint bytes of audio comes
	 * a length byte (in 16-byte units) and a block holding StreamTitle='Artist - Title';. It runs
	 * until the stream ends or the station stops.
	 */
	private void readMetadata(final String stream) {
		metadataThread = new Thread() {
			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(stream).openConnection();
					// Asks the server to interleave metadata; it must be set before getHeaderField
					// opens the connection.
					c.setRequestProperty("Icy-MetaData", "1");
					// A missing icy-metaint header makes parseInt throw, caught below, so the
					// reader just ends; e.g. 16000 gives one 16000-byte buffer reused for every
					// skip.
					byte[] audio = new byte[Integer.parseInt(c.getHeaderField("icy-metaint"))];
					DataInputStream in = new DataInputStream(c.getInputStream());
					// Checked once per block, so a stopped reader may stay blocked in readFully
					// until more data arrives.
					while (metadataThread == this) {
						in.readFully(audio);
						// A length byte of 0 gives an empty block with no title; 2 gives 32 bytes.
						byte[] block = new byte[in.readUnsignedByte() * 16];
						in.readFully(block);
						String meta = new String(block, StandardCharsets.UTF_8);
						int start = meta.indexOf("StreamTitle='");
						int end = meta.indexOf("';", start);
						// The second check keeps a reader replaced during the read from
						// overwriting the new station's title; 13 is the length of StreamTitle='.
						if (start >= 0 && end > start && metadataThread == this)
							setMetadata(meta.substring(start + 13, end));
					}
				} catch (IOException | RuntimeException e) {
					// the stream ended or gives no metadata
				} finally {
					if (c != null)
						c.disconnect();
				}
			}
		};
		metadataThread.start();
	}

	private void setMetadata(String title) {
		// Splits on the first " - ": "A - B - C" gives artist A and track "B - C"; without a dash
		// the whole title is the track.
		int dash = title.indexOf(" - ");
		String newArtist = dash < 0 ? "" : title.substring(0, dash);
		String newTrack = dash < 0 ? title : title.substring(dash + 3);
		// Broadcasts only when artist or track changed, not for each repeated block.
		if (!newArtist.equals(artist) || !newTrack.equals(track)) {
			artist = newArtist;
			track = newTrack;
			send("METADATA_UPDATED");
		}
	}
}
