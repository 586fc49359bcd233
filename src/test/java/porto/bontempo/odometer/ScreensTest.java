/*
 * Covers both chronometer modes, the tune and settings screens, the about screen, the padlock, the
 * window flags, and what leaving does when run-in-background is off. The helper started settles
 * the host until the main activity has asked to open another screen, then takes that intent. The
 * test builds the target activity from that intent itself and, for the tune screen, hands its
 * result back by hand. The helper seconds turns HH:MM:SS text into seconds, so times that depend
 * on the wall clock can be checked with a tolerance.
 */
package porto.bontempo.odometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.porto.bontempo.regularity.odometer.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

import regularity.odometer.View.Activities.AboutActivity;
import regularity.odometer.View.Activities.ActivityTuneOdometer;
import regularity.odometer.View.Activities.ChooseStartTimeActivity;
import regularity.odometer.View.keys.TuneActivityKey;
import regularity.odometer.gps.GpsService;
import regularity.odometer.position.PositionService;
import regularity.odometer.preferences.ChronometerPreferences;
import regularity.odometer.preferences.MainActivityPreferences;
import regularity.odometer.preferences.OdometerPreferences;
import regularity.odometer.preferences.RaceSettings;
import regularity.odometer.preferences.keys.ChronometerKey;

/** The chronometer, the other screens, the lock, the window settings and the background run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationManagerShadow.class)
public class ScreensTest {

    /**
     * Each of these ids must be disabled while locked and enabled once unlocked; ids not in this
     * list are not checked.
     */
    private static final int[] LOCKED = {R.id.reset_odometer_button, R.id.tune_odometer_button,
            R.id.go_stop_button, R.id.settings_button, R.id.add_unit_button, R.id.remove_thousand_button,
            R.id.add_factor_button, R.id.remove_factor_button,
            R.id.start_stop_resume_chronometer_button, R.id.reset_chronometer_button};

    private static Intent started(AppHost host) throws Exception {
        // Peeking leaves the intent queued, so getNextStartedActivity can still take it
        // afterwards. After 200 rounds with nothing started it returns null, and the caller then
        // fails on getComponent.
        for (int i = 0; i < 200 && shadowOf(host.activity).peekNextStartedActivity() == null; i++) {
            host.settle();
        }
        return shadowOf(host.activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int seconds(String hhmmss) {
        String[] p = hhmmss.split(":");
        // For example, "01:02:03" gives 1 × 3600 + 2 × 60 + 3 = 3723.
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    @Test
    public void manualChronometerStartsPausesResumesAndResets() throws Exception {
        // a chronometer paused at 1:02:03
        ChronometerPreferences state = new ChronometerPreferences(ChronometerKey.CHRONOMETER_STATE.getKey(),
                RuntimeEnvironment.getApplication());
        // 3723000 ms is 1:02:03 of time already run before a pause.
        state.setPassedTimeBeforePause(3723000);
        AppHost host = new AppHost(true);
        // One second lets the refresh draw. The paused value does not move, so the text is exact.
        host.advance(Duration.ofSeconds(1));
        assertEquals("01:02:03", host.text(R.id.chronometer_text_view));
        String now = String.format("%tT", Calendar.getInstance());
        // Only hours and minutes are compared, so seconds passing between the two reads do not
        // matter.
        assertEquals(now.substring(0, 5), host.text(R.id.clock_text_view).substring(0, 5));
        assertTrue(host.activity.findViewById(R.id.start_stop_resume_chronometer_button).isEnabled());

        // The first click resumes from the paused 3723 s rather than from zero.
        host.click(R.id.start_stop_resume_chronometer_button);
        assertTrue(host.checked(R.id.start_stop_resume_chronometer_button));
        host.advance(Duration.ofSeconds(1));
        assertTrue(seconds(host.text(R.id.chronometer_text_view)) >= 3723);
        host.click(R.id.start_stop_resume_chronometer_button);
        int paused = seconds(host.text(R.id.chronometer_text_view));
        // The upper bound of 3726 allows for the two clicks' 100 ms steps, the one-second advance,
        // and the wall time the test takes.
        assertTrue(paused >= 3723 && paused <= 3726);
        host.click(R.id.reset_chronometer_button);
        // Reset while paused clears the shown time to zero.
        assertEquals("00:00:00", host.text(R.id.chronometer_text_view));
        host.click(R.id.start_stop_resume_chronometer_button);
        host.advance(Duration.ofSeconds(1));
        // After a reset, starting again counts from zero, so a second of run reads no more than 2
        // s.
        assertTrue(seconds(host.text(R.id.chronometer_text_view)) <= 2);
    }

    @Test
    public void automaticChronometerRunsFromTheRaceStart() throws Exception {
        Calendar start = Calendar.getInstance();
        int sinceMidnight = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
        // The start is moved back 65 minutes but never before midnight, so it stays on the same
        // day; at 00:30 it goes back 30 minutes, to 00:00.
        start.add(Calendar.MINUTE, -Math.min(65, sinceMidnight));
        RaceSettings race = new RaceSettings(RuntimeEnvironment.getApplication());
        race.setChronometerStartWithRaceTime(true);
        race.setRaceStartHour(start.get(Calendar.HOUR_OF_DAY));
        race.setRaceStartMinute(start.get(Calendar.MINUTE));
        race.setShowRaceTime(true);
        AppHost host = new AppHost(true);
        host.advance(Duration.ofSeconds(1));
        // %tR gives HH:MM, and the start clock always shows :00 seconds.
        assertEquals(String.format("%tR:00", start), host.text(R.id.start_clock_text_view));
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.start_clock_text_view).getVisibility());
        // With the race time shown, the start clock takes the place of the clock view.
        assertEquals(View.GONE, host.activity.findViewById(R.id.clock_text_view).getVisibility());
        assertFalse(host.activity.findViewById(R.id.start_stop_resume_chronometer_button).isEnabled());
        // In automatic mode both manual chronometer buttons are disabled.
        assertFalse(host.activity.findViewById(R.id.reset_chronometer_button).isEnabled());
        // The start is cut to the whole minute, because the race start holds only an hour and a
        // minute.
        start.set(Calendar.SECOND, 0);
        long expected = (System.currentTimeMillis() - start.getTimeInMillis()) / 1000;
        // The elapsed time since the start must match within 2 s.
        assertEquals(expected, seconds(host.text(R.id.chronometer_text_view)), 2);
    }

    @Test
    public void automaticChronometerStartsItselfWhenTheStartIsReached() throws Exception {
        RaceSettings race = new RaceSettings(RuntimeEnvironment.getApplication());
        race.setChronometerStartWithRaceTime(true);
        race.setRaceStartHour(23);
        // A race start of 23:59 with the clock shown leaves the chronometer at zero and shows the
        // clock in place of the start clock.
        race.setRaceStartMinute(59);
        race.setShowClock(true);
        AppHost host = new AppHost(true);
        host.advance(Duration.ofSeconds(1));
        assertEquals("00:00:00", host.text(R.id.chronometer_text_view));
        assertEquals(View.GONE, host.activity.findViewById(R.id.start_clock_text_view).getVisibility());
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.clock_text_view).getVisibility());
        // the start time comes: the chronometer task starts it from there
        Calendar past = Calendar.getInstance();
        // The start is set two minutes back, again clamped at midnight so it stays on the same
        // day.
        past.add(Calendar.MINUTE, -Math.min(2, past.get(Calendar.HOUR_OF_DAY) * 60 + past.get(Calendar.MINUTE)));
        // The start is changed through the presenter directly, and the advance of 2 s gives the
        // chronometer task time to see that the start has passed.
        host.activity.presenter.setRaceStartTime(new int[]{past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE)});
        host.advance(Duration.ofSeconds(2));
        past.set(Calendar.SECOND, 0);
        long expected = (System.currentTimeMillis() - past.getTimeInMillis()) / 1000;
        assertEquals(expected, seconds(host.text(R.id.chronometer_text_view)), 2);
    }

    @Test
    public void tuneScreenReturnsValueAndFactor() throws Exception {
        // 1000 is the value the tune screen receives and the one the factor is compared against.
        new OdometerPreferences(RuntimeEnvironment.getApplication()).setOdometer(1000);
        AppHost host = new AppHost(true);
        host.click(R.id.tune_odometer_button);
        Intent request = started(host);
        assertEquals(ActivityTuneOdometer.class.getName(), request.getComponent().getClassName());

        // The request intent is used for two tune activities: this first one makes a change and
        // cancels, which must give RESULT_CANCELED and finish the screen.
        ActivityTuneOdometer cancelled = Robolectric.buildActivity(ActivityTuneOdometer.class, request).setup().get();
        cancelled.findViewById(R.id.add_thousand_button).performClick();
        cancelled.findViewById(R.id.cancel_tune_settings_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());

        ActivityTuneOdometer tune = Robolectric.buildActivity(ActivityTuneOdometer.class, request).setup().get();
        tune.findViewById(R.id.add_hundred_button).performClick();
        tune.findViewById(R.id.add_unit_button).performClick();
        assertEquals("1", text(tune, R.id.hundred_digit_text_view));
        // The edited hundred digit shows 1 while its reference digit keeps the 0 of the value
        // passed in.
        assertEquals("0", text(tune, R.id.reference_hundred_digit_text_view));
        tune.findViewById(R.id.save_tune_settings_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tune).getResultCode());
        // The test built the tune activity itself, so it delivers the result to the main activity
        // by hand.
        shadowOf(host.activity).receiveResult(request, shadowOf(tune).getResultCode(), shadowOf(tune).getResultIntent());
        host.advance(Duration.ofMillis(100));
        assertEquals("1101", host.digits());
        // The new value is 1101, and the factor shown equals 1101 over the old 1000, that is
        // 1.101.
        assertEquals("+1.101", host.text(R.id.factor_digit_text_view));
    }

    @Test
    public void settingsScreenSavesOrDropsItsValues() throws Exception {
        AppHost host = new AppHost(true);
        host.click(R.id.settings_button);
        Intent request = started(host);
        assertEquals(ChooseStartTimeActivity.class.getName(), request.getComponent().getClassName());

        ActivityController<ChooseStartTimeActivity> dropped = Robolectric.buildActivity(ChooseStartTimeActivity.class, request).setup();
        ((CheckBox) dropped.get().findViewById(R.id.show_clock_checkbox)).performClick();
        dropped.get().findViewById(R.id.start_chronometer_cancel_button).performClick();
        // Toggling the clock box and then cancelling stores nothing, so the show-clock setting
        // stays false.
        assertFalse(new RaceSettings(RuntimeEnvironment.getApplication()).isShowClock());

        ActivityController<ChooseStartTimeActivity> controller = Robolectric.buildActivity(ChooseStartTimeActivity.class, request).setup();
        ChooseStartTimeActivity settings = controller.get();
        TimePicker picker = settings.findViewById(R.id.start_race_time_timepicker);
        // The time picker stays disabled until the start-with-race box is checked.
        assertFalse(picker.isEnabled());
        settings.findViewById(R.id.start_chronometer_with_start_race_checkbox).performClick();
        assertTrue(picker.isEnabled());
        picker.setHour(9);
        picker.setMinute(30);
        // Each click flips one box. Afterwards show clock is checked and run in background is
        // unchecked, so they start unchecked and checked.
        for (int id : new int[]{R.id.show_race_time_checkbox, R.id.show_clock_checkbox, R.id.run_in_background, R.id.keep_screen_on}) {
            settings.findViewById(id).performClick();
        }
        assertTrue(((CheckBox) settings.findViewById(R.id.show_clock_checkbox)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.run_in_background)).isChecked());
        // turned before saving: the screen comes back with the unsaved choices
        settings = controller.recreate().get();
        settings.findViewById(R.id.start_chronometer_save_button).performClick();
        // Saving finishes the settings screen, and the stored values are then read fresh from the
        // preferences.
        assertTrue(settings.isFinishing());
        RaceSettings race = new RaceSettings(RuntimeEnvironment.getApplication());
        MainActivityPreferences main = new MainActivityPreferences(RuntimeEnvironment.getApplication());
        assertEquals(9, race.getRaceStartHour());
        assertEquals(30, race.getRaceStartMinute());
        assertTrue(race.isChronometerStartWithRaceTime());
        assertTrue(race.isShowRaceTime());
        assertTrue(race.isShowClock());
        assertFalse(main.isRunInBackground());
        // The clicks turned both run in background and keep screen on off.
        assertFalse(main.isKeepScreenOn());
        // the main screen applies them on its next resume
        host.controller.pause().resume();
        host.advance(Duration.ofMillis(100));
        // The new start of 9:30 shows on the start clock with :00 seconds.
        assertEquals("09:30:00", host.text(R.id.start_clock_text_view));
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.clock_text_view).getVisibility());

        // The settings screen has already finished, but its views still answer, and the info
        // button opens the about screen.
        settings.findViewById(R.id.info_button).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutScreenShowsVersionAndFanPageLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen shows the version text "2.0".
        assertEquals("2.0", text(about, R.id.version_text_view));
        assertEquals(about.getString(R.string.like_regularity_odometer_on_facebook),
                text(about, R.id.like_fanpage_text_view));
    }

    @Test
    public void padlockLocksAndUnlocksTheControlsAndIsKept() throws Exception {
        AppHost host = new AppHost(true);
        // The first click locks the controls and the second unlocks them.
        host.click(R.id.lock_screen_buttons);
        for (int id : LOCKED) {
            // The resource name is the assertion message, so a failure names the control.
            assertFalse(host.activity.getResources().getResourceEntryName(id), host.activity.findViewById(id).isEnabled());
        }
        host.click(R.id.lock_screen_buttons);
        for (int id : LOCKED) {
            assertTrue(host.activity.getResources().getResourceEntryName(id), host.activity.findViewById(id).isEnabled());
        }
        // A third click locks again before the close, so the next start must come back locked.
        host.click(R.id.lock_screen_buttons);
        host.controller.pause().stop().destroy();
        host.settle();

        AppHost next = new AppHost(true);
        assertTrue(next.checked(R.id.lock_screen_buttons));
        for (int id : LOCKED) {
            assertFalse(next.activity.getResources().getResourceEntryName(id), next.activity.findViewById(id).isEnabled());
        }
        // with its listener cleared, a click only toggles
        for (int id : new int[]{R.id.lock_screen_buttons, R.id.go_stop_button}) {
            next.activity.findViewById(id).setOnClickListener(null);
            // The state is read before the click, so the check holds whichever state the view
            // started in.
            boolean was = next.checked(id);
            next.click(id);
            assertEquals(!was, next.checked(id));
        }
    }

    @Test
    public void screensOpenFullscreenAndKeepTheScreenOnAsStored() throws Exception {
        AppHost host = new AppHost(true);
        Window window = host.activity.getWindow();
        // A fresh main screen has no title and is fullscreen, and the stored default keeps the
        // screen on.
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // With keep-screen-on stored as false, every screen created afterwards must leave that
        // flag clear.
        new MainActivityPreferences(RuntimeEnvironment.getApplication()).setKeepScreenOn(false);
        // The tune screen needs the odometer and factor extras to open; the same intent is used
        // for all three screens.
        Intent tuneExtras = new Intent()
                .putExtra(TuneActivityKey.TUNE_ACTIVITY_ODOMETER_FROM_MAIN_ACTIVITY_VALUE.getValue(), 0)
                .putExtra(TuneActivityKey.TUNE_ACTIVITY_FACTOR_FROM_MAIN_ACTIVITY_VALUE.getValue(), 1f);
        for (Class<? extends Activity> screen : new Class[]{ActivityTuneOdometer.class, ChooseStartTimeActivity.class, MainActivity.class}) {
            // Only create runs, so the title feature and window flags must already be set in that
            // step.
            window = Robolectric.buildActivity(screen, tuneExtras).create().get().getWindow();
            assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
            assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Test
    public void leavingWithoutRunInBackgroundShutsDownAndSaves() throws Exception {
        AppHost host = new AppHost(true);
        // With run in background on, as it is by default, stopping does not finish the activity.
        host.controller.pause().stop();
        assertFalse(host.activity.isFinishing());
        host.controller.destroy();
        host.settle();

        // Run in background is turned off before the next host, so that host's stop must shut
        // everything down.
        new MainActivityPreferences(RuntimeEnvironment.getApplication()).setRunInBackground(false);
        AppHost next = new AppHost(true);
        next.click(R.id.add_thousand_button);
        // Starting the chronometer gives a running state that must be saved on the way out.
        next.click(R.id.start_stop_resume_chronometer_button);
        next.controller.pause().stop();
        // Settling runs the work that the stop started, including stopping the services.
        next.settle();
        assertTrue(next.activity.isFinishing());
        assertEquals(1000, new OdometerPreferences(RuntimeEnvironment.getApplication()).getOdometer());
        // the running chronometer is saved too
        assertTrue(new ChronometerPreferences(ChronometerKey.CHRONOMETER_STATE.getKey(),
                RuntimeEnvironment.getApplication()).isRunning());
        // unbound, GPS off, no receiver left and no refresh running
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        LocationManager gps = (LocationManager) next.activity.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(next.activity);
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches,
        // so these two checks show that both receivers are gone.
        assertFalse(broadcasts.sendBroadcast(new Intent(GpsService.ACTION_GPS_LOCATION)));
        assertFalse(broadcasts.sendBroadcast(new Intent(PositionService.ACTION_SEND_POSITION)));
        next.odometerService.setCount(4321);
        next.advance(Duration.ofMillis(100));
        // After unbinding, a count changed in the service no longer reaches the digits, which stay
        // at 1000.
        assertEquals("1000", next.digits());
    }
}
