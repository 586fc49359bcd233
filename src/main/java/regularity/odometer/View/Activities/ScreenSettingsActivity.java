/*
 * Base activity that switches to full screen without a title bar and sets or clears the
 * keep-screen-on flag from stored preferences. Both onCreate overloads apply these window settings
 * before calling the superclass onCreate, because requestWindowFeature has to run before any
 * content is added.
 */
package regularity.odometer.View.Activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;
import android.view.WindowManager;

import regularity.odometer.preferences.MainActivityPreferences;

public class ScreenSettingsActivity extends Activity{
    private void applyWindowSettings() {
        setFullscreen();
        applyKeepScreenOn();
    }

    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void applyKeepScreenOn() {
        // The preference is read each time the activity is created, so a changed setting takes
        // effect the next time a screen is created.
        boolean keepScreenOn = new MainActivityPreferences(this).isKeepScreenOn();
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyWindowSettings();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        applyWindowSettings();
        // From API 23 on, the persistent overload of the superclass is called; on older versions
        // the plain one is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onCreate(savedInstanceState, persistentState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
