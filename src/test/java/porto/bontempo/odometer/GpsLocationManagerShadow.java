package porto.bontempo.odometer;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host stand-in: Robolectric refuses the GpsStatus listener on SDK 35 whatever the target, while a
 * device allows it for the app's target; this accepts it so GpsService runs as written.
 */
@Implements(LocationManager.class)
public class GpsLocationManagerShadow extends ShadowLocationManager {

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Reports the listener as added but keeps nothing, so no GpsStatus callback is ever
        // delivered.
        return true;
    }

    /**
     * Nothing was kept, so there is nothing to remove.
     */
    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
