package porto.bontempo.odometer;

import com.porto.bontempo.regularity.odometer.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app on Robolectric as the launcher would, feeds it the fixes of the file named by
 * -Dfixes (lines of latitude,longitude,accuracy_m,speed_mps, one a second) and prints the main
 * screen. Not part of the plain test run: mvn -q test -Dtest=OdometerLauncher [-Dfixes=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationManagerShadow.class)
public class OdometerLauncher {

    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost(true);
        // Without -Dfixes no fix is fed, and the screen shows what is stored and the clock.
        String fixes = System.getProperty("fixes");
        if (fixes != null) {
            for (String line : Files.readAllLines(Paths.get(fixes))) {
                // A line that does not split into exactly four fields, such as a blank one, is
                // skipped. A field that is not a number throws and ends the run. For example,
                // "-23.55,-46.6333,4,10" is a 4 m fix at 10 m/s.
                String[] v = line.trim().split(",");
                if (v.length == 4) {
                    host.fix(Double.parseDouble(v[0]), Double.parseDouble(v[1]),
                            Float.parseFloat(v[2]), Float.parseFloat(v[3]));
                }
            }
        }
        // One more second lets the last fix and the clock refresh reach the screen before it is
        // printed.
        host.advance(Duration.ofSeconds(1));
        System.out.println("odometer:    " + host.digits());
        System.out.println("factor:      " + host.text(R.id.factor_digit_text_view));
        System.out.println("speed:       " + host.text(R.id.speed_text_view) + " km/h");
        System.out.println("gps:         " + host.text(R.id.gps_precision) + " m, fix "
                + host.checked(R.id.gps_status));
        System.out.println("clock:       " + host.text(R.id.clock_text_view));
        System.out.println("chronometer: " + host.text(R.id.chronometer_text_view));
    }
}
