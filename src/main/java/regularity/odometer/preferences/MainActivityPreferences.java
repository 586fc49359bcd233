/*
 * Stores main-screen toggles as booleans in the main-activity preferences file, using literal key
 * names instead of an enum. Each setter commits immediately.
 */
package regularity.odometer.preferences;

import android.content.ContextWrapper;

import regularity.odometer.preferences.keys.PreferenceFile;
import regularity.odometer.preferences.store.PreferencesStore;

public class MainActivityPreferences extends PreferencesStore {

    public MainActivityPreferences(ContextWrapper context) {
        super(PreferenceFile.MAIN_ACTIVITY_PREFERENCES.getFileName(), context);
    }

    public void setLockButtonsState(boolean b) {
        // The key string must match the one in isLockButtonsState exactly; when nothing is stored,
        // that getter returns false.
        putBoolean(b, "LockButtonsState");
    }

    public boolean isLockButtonsState() {
        return getBoolean("LockButtonsState");
    }

    public void setKeepScreenOn(boolean b) {
        putBoolean(b, "KeepScreenOn");
    }

    public boolean isKeepScreenOn() {
        // Keep-screen-on and run-in-background both default to true when never set.
        return getBoolean("KeepScreenOn", true);
    }

    public void setRunInBackground(boolean b) {
        putBoolean(b, "RunInBackground");
    }

    public boolean isRunInBackground() {
        return getBoolean("RunInBackground", true);
    }

    public void setJustOpenApp(boolean b) {
        putBoolean(b, "JustOpenApp");
    }

}
