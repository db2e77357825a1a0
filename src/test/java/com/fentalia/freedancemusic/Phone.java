package com.fentalia.freedancemusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import station.StationServer;

/**
 * The phone's part under Robolectric: the stand-in station server, the feed setting pointed at it,
 * media info for its streams, the services created when a screen first binds them, and every
 * screen the app starts launched in turn.
 */
public class Phone extends ExternalResource {
    public Application app;
    public StationServer server;
    private final Map<Class<?>, Service> services = new HashMap<>();
    public final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private ActivityController<?> foreground;
    /** Started screens not yet launched, oldest first (Robolectric hands on the newest first). */
    private final Deque<Intent> started = new ArrayDeque<>();

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        online(true);
        // as on Android, a screen that unbinds is not told that the service disconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        server = new StationServer();
        System.setProperty("stations.url", server.url("/dance.xml"));
        String feed;
        try (InputStream in = new URL(server.url("/dance.xml")).openStream()) {
            feed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // a radio stream does not end within a test: a day long
        Matcher stream = Pattern.compile("<stream>(.*)</stream>").matcher(feed);
        while (stream.find()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream.group(1)),
                    new ShadowMediaPlayer.MediaInfo(86400000, 200));
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("stations.url");
    }

    /** Wi-Fi connected or not; the mobile network is down. */
    public void online(boolean connected) {
        network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
    }

    private void network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, connected, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, info);
    }

    /** The radio service, once a screen has bound it. */
    public SrvRadio radio() {
        return (SrvRadio) services.get(SrvRadio.class);
    }

    public <T extends Activity> T launch(Class<T> screen, Intent intent) {
        if (EssenceActivity.class.isAssignableFrom(screen)) bindable(SrvRadio.class);
        if (EssenceFvtActivity.class.isAssignableFrom(screen)) bindable(SrvFvtRadio.class);
        ActivityController<?> previous = foreground;
        if (previous != null) previous.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        foreground = controller;
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) previous.destroy();
        }
        idle();
        return controller.get();
    }

    public <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    /** Launches each screen the app starts, in order, until one of the given class; null after 10 s. */
    public <T extends Activity> T await(Class<T> screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            Deque<Intent> newest = new ArrayDeque<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                newest.addFirst(next);
            }
            started.addAll(newest);
            Intent next = started.pollFirst();
            if (next == null) {
                Thread.sleep(20);
            } else if (next.getComponent() != null) {
                Activity activity = launch(classOf(next), next);
                if (activity.getClass() == screen) return screen.cast(activity);
            }
        }
        return null;
    }

    /** From the launcher through the start button and the refresh to the player it rests on. */
    public StrplActivity start() throws InterruptedException {
        launch(IncipientActivity.class).findViewById(R.id.startBtn).performClick();
        await(StrplActivity.class);
        return await(StrplActivity.class);
    }

    /** Idles the main looper until the condition holds; false after 10 s. */
    public boolean until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** A state file of the app, "" when missing. */
    public String file(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bindable(Class<? extends Service> type) {
        if (services.containsKey(type)) return;
        Service service = Robolectric.buildService(type).create().get();
        services.put(type, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
    }
}
