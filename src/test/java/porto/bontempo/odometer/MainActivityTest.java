/*
 * Checks what MainActivity shows on start when it runs on AppHost. The saved odometer and factor
 * appear at once, and once the service is bound the digits follow the service's count. Without
 * location permission, a denied result finishes the activity.
 */
package porto.bontempo.odometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.porto.bontempo.regularity.odometer.demo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import regularity.odometer.preferences.OdometerPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationManagerShadow.class)
public class MainActivityTest {

    @Test
    public void startShowsSavedOdometerAndFactor() throws Exception {
        // The preferences are written before AppHost is built, so the activity finds them when it
        // is created.
        OdometerPreferences prefs = new OdometerPreferences(RuntimeEnvironment.getApplication());
        prefs.setOdometer(1234);
        prefs.setFactor(1.05f);
        AppHost host = new AppHost(true);
        assertEquals("1234", host.digits());
        // The factor is shown with a sign and three decimals, so 1.05 reads "+1.050".
        assertEquals("+1.050", host.text(R.id.factor_digit_text_view));
        // bound: the presenter's refresh shows what the service counts
        host.odometerService.setCount(4321);
        host.advance(Duration.ofMillis(100));
        assertEquals("4321", host.digits());
    }

    @Test
    public void startWithoutLocationPermissionFinishes() throws Exception {
        AppHost host = new AppHost(false);
        // The result is passed back with the same request code, 1, that the activity used when it
        // asked.
        assertEquals(1, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        host.activity.onRequestPermissionsResult(1,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(host.activity.isFinishing());
        // nothing was started or bound: it closes without touching the service
        host.controller.pause().stop().destroy();
    }
}
