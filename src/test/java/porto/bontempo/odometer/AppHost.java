package porto.bontempo.odometer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.TextView;

import com.porto.bontempo.regularity.odometer.demo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import regularity.odometer.odometer.OdometerService;

/**
 * The host's part of a start, as the system and a GPS device would do it: permission, the services
 * the app asks for, the odometer binder, GPS fixes and the clock.
 */
public class AppHost {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final OdometerService odometerService;
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    public AppHost(boolean granted) throws Exception {
        // support-v4's LocalBroadcastManager is a static singleton that would outlive a test
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // mInstance is static, so the target object is null. The next getInstance call builds a
        // manager for this test's application.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Set before the activity is built, so the permission check in its start already sees the
        // outcome.
        if (granted) {
            shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowApp.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        ServiceController<OdometerService> odometer = Robolectric.buildService(OdometerService.class).create();
        odometerService = odometer.get();
        services.put(OdometerService.class.getName(), odometer);
        // A bind to OdometerService gets this instance's binder, so the test and the activity
        // share one service object. It is created here, not in settle.
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, OdometerService.class), odometerService.onBind(null));
        // settle() afterwards builds the services that create, start and resume asked for.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity = controller.get();
        settle();
    }

    /**
     * Runs the main looper, creates each service the app started and destroys each one it stopped
     * (a bound one once it is unbound), until all are quiet.
     */
    @SuppressWarnings("unchecked")
    public void settle() throws Exception {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Ends after five quiet rounds in a row, or after 400 rounds at most, so a service that
        // keeps asking to start cannot hang the test.
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowApp.getNextStartedService();
            if (intent != null) {
                quiet = 0;
                String name = intent.getComponent().getClassName();
                // A repeated start of a service already built is not built again. create() runs
                // only onCreate, so no onStartCommand is delivered.
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService((Class<android.app.Service>) Class.forName(name), intent).create());
                }
                // Every pending start is handled before any stop, and each one resets the quiet
                // count.
                continue;
            }
            intent = shadowApp.getNextStoppedService();
            if (intent != null) {
                quiet = 0;
                String name = intent.getComponent().getClassName();
                // A stopped OdometerService is kept while any binding remains, as the system keeps
                // a bound service.
                boolean bound = name.equals(OdometerService.class.getName())
                        && !shadowApp.getBoundServiceConnections().isEmpty();
                if (!bound && services.containsKey(name)) {
                    services.remove(name).destroy();
                }
                continue;
            }
            // A round counts as quiet only when the main looper is idle and no worker thread runs.
            // The sleep gives those threads time to finish.
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !workersBusy() ? quiet + 1 : 0;
            Thread.sleep(5);
        }
    }

    /** Whether a thread that the app started still runs or waits for a lock. */
    private static boolean workersBusy() {
        // Only the first 64 threads of the current group are looked at; enumerate drops the rest.
        Thread[] threads = new Thread[64];
        int count = Thread.currentThread().getThreadGroup().enumerate(threads);
        for (int i = 0; i < count; i++) {
            Thread.State state = threads[i].getState();
            // Threads that wait or sleep, such as idle pool threads, count as quiet.
            if (threads[i] != Thread.currentThread()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** Advances the host's clock, running what falls due, then settles. */
    public void advance(Duration duration) throws Exception {
        // Posted and delayed work due within the duration runs on the main looper as its clock
        // moves.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /** Feeds one GPS fix to the provider, then lets a second of the host's clock pass. */
    public void fix(double latitude, double longitude, float accuracy, float speed) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // The fix is handled at the current time; then a second passes, so successive fixes lie
        // one second apart.
        settle();
        advance(Duration.ofSeconds(1));
    }

    public void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        // The 100 ms lets posted work and the presenter's refresh run after the click.
        advance(Duration.ofMillis(100));
    }

    /** Presses the view, holds it for the given time of the host's clock, and releases it. */
    public void hold(int id, long millis) throws Exception {
        // DOWN and UP each take the uptime at their own moment, so the view sees exactly millis
        // between them.
        touch(id, MotionEvent.ACTION_DOWN);
        advance(Duration.ofMillis(millis));
        touch(id, MotionEvent.ACTION_UP);
    }

    public void touch(int id, int action) {
        activity.findViewById(id).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    public boolean checked(int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joined from thousands to units; digit views of 1, 2, 3 and 4 give "1234".
     */
    public String digits() {
        return text(R.id.thousand_digit_text_view) + text(R.id.hundred_digit_text_view)
                + text(R.id.dozen_digit_text_view) + text(R.id.unit_digit_text_view);
    }
}
