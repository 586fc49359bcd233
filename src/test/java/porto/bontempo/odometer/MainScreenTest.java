/*
 * Drives the main screen through AppHost with GPS fixes, clicks and timed holds, then checks the
 * views and the stored preferences. drive feeds fixes at a fixed longitude, 4 m accuracy and 10
 * m/s, and raises the latitude by STEP after each one, so fixes in a row lie about 50 m apart.
 * JUnit builds a new instance for each test, so latitude starts again at -23.55 every time.
 */
package porto.bontempo.odometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.porto.bontempo.regularity.odometer.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import regularity.odometer.preferences.OdometerPreferences;

/** The main screen's jobs, run from MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationManagerShadow.class)
public class MainScreenTest {
    /** Latitude step of about 50 m. */
    private static final double STEP = 50 / 111195.0;
    /**
     * This is the starting latitude of the first fix in each test; drive moves it north by STEP
     * with every fix.
     */
    private double latitude = -23.55;

    /**
     * Tests write to prefs before they build AppHost, so the stored values seed the activity as a
     * saved state would.
     */
    private final OdometerPreferences prefs = new OdometerPreferences(RuntimeEnvironment.getApplication());

    private void drive(AppHost host, int fixes) throws Exception {
        for (int i = 0; i < fixes; i++) {
            // Each call also moves the host's clock one second on, so the fixes arrive one second
            // apart.
            host.fix(latitude, -46.6333, 4, 10);
            latitude += STEP;
        }
    }

    private static int digitColor(AppHost host) {
        // The colour of the unit digit is read as the sign of whether counting runs (white) or is
        // stopped (red).
        return ((TextView) host.activity.findViewById(R.id.unit_digit_text_view)).getCurrentTextColor();
    }

    @Test
    public void gpsStatusShowsFixWithinTenMetres() throws Exception {
        AppHost host = new AppHost(true);
        // An accuracy of 4 m sets the status and 12 m clears it, so the threshold lies between the
        // two. The precision text is the accuracy with one decimal.
        host.fix(-23.55, -46.6333, 4, 0);
        assertTrue(host.checked(R.id.gps_status));
        assertEquals("4.0", host.text(R.id.gps_precision));
        host.fix(-23.55, -46.6333, 12, 0);
        assertFalse(host.checked(R.id.gps_status));
        assertEquals("12.0", host.text(R.id.gps_precision));
    }

    @Test
    public void speedShowsKilometresPerHour() throws Exception {
        AppHost host = new AppHost(true);
        host.fix(-23.55, -46.6333, 4, 10);
        // A speed of 10 m/s times 3.6 gives 36.0 km/h.
        assertEquals("36.0", host.text(R.id.speed_text_view));
    }

    @Test
    public void fixesMoveTheDigitsByTheDistanceTimesFactor() throws Exception {
        prefs.setFactor(2f);
        AppHost host = new AppHost(true);
        // the estimator's first estimate needs five samples; from the sixth, 50 m a fix
        drive(host, 5);
        // The first five fixes only feed the estimator, so nothing is counted yet.
        assertEquals("0000", host.digits());
        drive(host, 2);
        int count = Integer.parseInt(host.digits());
        // Two more 50 m fixes at factor 2 give 2 × 50 × 2 = 200. The range of 190 to 210 allows
        // for the rounded 50 m step.
        assertTrue("counted " + count, count >= 190 && count <= 210);
    }

    @Test
    public void goStopTogglesCountingAndDigitColour() throws Exception {
        AppHost host = new AppHost(true);
        // On a fresh start the go/stop button is checked, which means counting runs.
        assertTrue(host.checked(R.id.go_stop_button));
        host.click(R.id.go_stop_button);
        assertFalse(host.checked(R.id.go_stop_button));
        assertEquals(Color.RED, digitColor(host));
        // Eight fixes are more than the warm-up needs, so the zero that follows comes from
        // counting being stopped, not from the estimator.
        drive(host, 8);
        assertEquals("0000", host.digits());
        host.click(R.id.go_stop_button);
        assertEquals(Color.WHITE, digitColor(host));
        // After counting starts again, two fixes at factor 1 add about 2 × 50 = 100, checked
        // within 95 to 105.
        drive(host, 2);
        int count = Integer.parseInt(host.digits());
        assertTrue("counted " + count, count >= 95 && count <= 105);
    }

    @Test
    public void resetNeedsTheWholeHold() throws Exception {
        prefs.setOdometer(1239);
        AppHost host = new AppHost(true);
        // A 1500 ms press and then 1000 ms with the button released leave the value at 1239. Time
        // after the release does not complete the hold; only the 2000 ms press resets.
        host.hold(R.id.reset_odometer_button, 1500);
        host.advance(Duration.ofMillis(1000));
        assertEquals("1239", host.digits());
        host.hold(R.id.reset_odometer_button, 2000);
        host.advance(Duration.ofMillis(100));
        assertEquals("0000", host.digits());
    }

    @Test
    public void digitArrowsWrapTheirDigit() throws Exception {
        prefs.setOdometer(1239);
        AppHost host = new AppHost(true);
        // The full 2000 ms hold resets the odometer to 0000.
        host.hold(R.id.reset_odometer_button, 2000);
        // the arrows act on the value that the reset left, not on 1239
        host.click(R.id.add_unit_button);
        assertEquals("0001", host.digits());
        host.click(R.id.remove_unit_button);
        // The unit digit goes 1 → 0 → 9, wrapping below zero without borrowing from the dozen
        // digit.
        host.click(R.id.remove_unit_button);
        assertEquals("0009", host.digits());
        host.click(R.id.remove_hundred_button);
        // The hundred digit wraps from 0 to 9 on its own, giving 0909.
        assertEquals("0909", host.digits());
        host.click(R.id.add_dozen_button);
        host.click(R.id.add_thousand_button);
        host.click(R.id.add_unit_button);
        // The dozen goes 0 → 1 (0919) and the thousand 0 → 1 (1919). The unit then wraps 9 → 0
        // with no carry into the dozen, so the value is 1910.
        assertEquals("1910", host.digits());
    }

    @Test
    public void factorButtonsStepRepeatAndStopAtZero() throws Exception {
        AppHost host = new AppHost(true);
        // A press shorter than the 500 ms repeat delay gives one step of 0.001, from 1.000 to
        // 1.001.
        host.hold(R.id.add_factor_button, 150);
        assertEquals("+1.001", host.text(R.id.factor_digit_text_view));
        // held, it repeats after 500 ms, then ever faster
        host.touch(R.id.remove_factor_button, MotionEvent.ACTION_DOWN);
        host.advance(Duration.ofMillis(600));
        // At 600 ms there has been the step on press plus one repeat, so 1.001 → 1.000 → 0.999.
        assertEquals("+0.999", host.text(R.id.factor_digit_text_view));
        host.advance(Duration.ofMillis(400));
        // Going under 0.995 from 1.001 needs more than six steps in the first second, and the
        // check reads the value held by the service.
        assertTrue(host.odometerService.getSpeedFactor() < 0.995f);
        host.advance(Duration.ofSeconds(10));
        host.touch(R.id.remove_factor_button, MotionEvent.ACTION_UP);
        // Ten more seconds of holding drive the factor to its floor, and it stays at +0.000 rather
        // than going negative.
        assertEquals("+0.000", host.text(R.id.factor_digit_text_view));
    }

    @Test
    public void countFactorAndStateComeBackOnTheNextStart() throws Exception {
        AppHost host = new AppHost(true);
        host.click(R.id.add_thousand_button);
        // A hold of 0 ms acts as a tap: one step, up to 1.001.
        host.hold(R.id.add_factor_button, 0);
        host.click(R.id.go_stop_button);
        // The activity is closed and the host then settled, so the stop and save run before the
        // preferences are read.
        host.controller.pause().stop().destroy();
        host.settle();
        OdometerPreferences saved = new OdometerPreferences(RuntimeEnvironment.getApplication());
        assertEquals(1000, saved.getOdometer());
        // The go/stop state is stored as 0 after the click turned counting off.
        assertEquals(0, saved.getOdometerGoStopState());

        // A second host in the same test reads the same stored preferences, as a new launch would.
        AppHost next = new AppHost(true);
        assertEquals("1000", next.digits());
        assertEquals("+1.001", next.text(R.id.factor_digit_text_view));
        assertFalse(next.checked(R.id.go_stop_button));
        // Red digits show that the stopped state came back as well as the button's check.
        assertEquals(Color.RED, digitColor(next));
    }
}
