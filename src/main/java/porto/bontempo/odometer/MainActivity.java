/*
 * Hosts the odometer screen. It finds the fragments and custom buttons in the layout and wires
 * their clicks to an OdometerPresenter. It also implements the contract that the presenter calls
 * back to repaint speed, GPS status, factor, odometer digits and chronometer text. onCreate builds
 * the presenter before the views, because view setup reads lock, reset and mode state from it. It
 * then asks for fine location permission, and the odometer service is started and bound only after
 * that permission is granted. A lock toggle disables or enables the editable controls together,
 * and a close-on-stop flag held by the presenter decides whether onStop tears the screen down.
 */
package porto.bontempo.odometer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.porto.bontempo.regularity.odometer.demo.R;

import porto.bontempo.presenter.OdometerPresenter;
import regularity.odometer.View.Activities.ScreenSettingsActivity;
import regularity.odometer.View.Activities.contracts.ActivityContract;
import regularity.odometer.View.CustomViews.CalculatorButton;
import regularity.odometer.View.CustomViews.GoStopButton;
import regularity.odometer.View.CustomViews.PadlockButton;
import regularity.odometer.View.CustomViews.ResetOdometerButton;
import regularity.odometer.View.CustomViews.SettingsButton;
import regularity.odometer.View.Fragments.ChronometerFragment;
import regularity.odometer.View.Fragments.FragmentFactorAdjust;
import regularity.odometer.View.Fragments.SpeedFragment;
import regularity.odometer.View.Fragments.StatusBarFragment;
import regularity.odometer.View.Fragments.TunableOdometerFragment;
import regularity.odometer.View.Fragments.listeners.ActionListener;
import regularity.odometer.View.keys.TuneActivityKey;
import regularity.odometer.preferences.OdometerPreferences;

public class MainActivity
    extends ScreenSettingsActivity
    implements ActivityCompat.OnRequestPermissionsResultCallback,
               ActivityContract,
               FragmentFactorAdjust.FactorListener,
               SpeedFragment.SpeedListener,
               StatusBarFragment.StatusBarListener,
               TunableOdometerFragment.OnTuneListener,
               ActionListener
{
    /**
     * Created in onCreate before any view is set up; every click handler and contract callback
     * below goes through it.
     */
    OdometerPresenter presenter;

    private TunableOdometerFragment odometerFragment;
    private ResetOdometerButton resetButton;
    private ChronometerFragment chronometerFragment;
    private FragmentFactorAdjust factorFragment;
    private StatusBarFragment statusBarFragment;
    private SpeedFragment speedFragment;
    private CalculatorButton tuneButton;
    private PadlockButton padlockButton;
    private GoStopButton goStopButton;
    private SettingsButton settingsButton;

    /**
     * Tied to the looper of the thread that constructs the activity, so the chronometer updates
     * posted through it run on that looper whichever thread calls them.
     */
    Handler mainHandler = new Handler(Looper.myLooper());


    /**
     * Below Android 6.0 permissions come with the install, so tracking starts at once. Otherwise a
     * missing grant triggers a request with code 1, which onRequestPermissionsResult answers.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                startTracking();
            }
        } else {
            startTracking();
        }
    }

    /**
     * The service is started and then bound; the presenter receives the service object through its
     * connection callback.
     */
    private void startTracking() {
        presenter.startOdometerService();
        presenter.bindOdometerService();
    }

    private void initPresenter() {
        presenter = new OdometerPresenter(this);
    }

    /**
     * The lock state is applied last because lockScreen and unlockScreen touch every control field
     * set by the init calls above, and those fields must be assigned first.
     */
    private void initViews() {
        initResetButton();
        initOdometerControl();
        initFactorFragment();
        initChronometerFragment();
        initTuneButton();
        initPadlockButton();
        initGoStopButton();
        initStatusBar();
        initSpeedFragment();
        initSettingsButton();
        if (presenter.isLockScreen()) {
            lockScreen();
        } else {
            unlockScreen();
        }
    }

    private void initSettingsButton() {
        settingsButton = (SettingsButton) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is launched from a new background thread, after disabling
                // close-on-stop so that onStop does not finish the activity while the chooser is
                // open.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.disableCloseOnStop();
                        presenter.openStartTimeChooser();
                    }
                }).start();
            }
        });
    }

    private void initSpeedFragment() {
        speedFragment = (SpeedFragment) getFragmentManager().findFragmentById(R.id.speed_fragment);
    }

    private void initStatusBar() {
        statusBarFragment = (StatusBarFragment) getFragmentManager().findFragmentById(R.id.status_bar);
    }

    private void initGoStopButton() {
        goStopButton = (GoStopButton) findViewById(R.id.go_stop_button);
        // The button shows as checked when the saved go/stop state is greater than zero. A click
        // toggles the service mode, and the presenter then repaints the digit colour.
        goStopButton.setChecked(new OdometerPreferences(this).getOdometerGoStopState() > 0);
        goStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleOdometerMode();
            }
        });
    }

    private void initPadlockButton() {
        padlockButton = (PadlockButton) findViewById(R.id.lock_screen_buttons);
        padlockButton.setChecked(presenter.isLockScreen());
        padlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's lock flag decides which way the toggle goes, not the button's
                // own checked state.
                if (!presenter.isLockScreen()) {
                    lockScreen();
                } else {
                    unlockScreen();
                }
            }
        });
    }

    /**
     * Clears the presenter flag first and then re-enables the controls. The chronometer buttons
     * follow the start mode rather than being forced on.
     */
    private void unlockScreen() {
        presenter.disableLockScreen();
        updateChronometerButtons();
        enableOdometerButtons();
        enableFactorButtons();
        resetButton.setEnabled(true);
        tuneButton.setEnabled(true);
        goStopButton.setEnabled(true);
        settingsButton.setEnabled(true);
    }

    private void enableFactorButtons() {
        factorFragment.enableButtons();
    }

    private void enableOdometerButtons() {
        odometerFragment.enableButtons();
    }

    private void updateChronometerButtons() {
        // In automatic start mode the chronometer starts itself, so its start/stop and reset
        // buttons stay disabled even while unlocked.
        boolean enable = !presenter.isAutomaticMode();
        chronometerFragment.setStartStopEnabled(enable);
        chronometerFragment.setResetEnabled(enable);
    }

    /**
     * Sets the presenter flag first, because enableChronometerControls checks it, then disables
     * the editable controls. The padlock button is left enabled so the screen can be unlocked
     * again.
     */
    private void lockScreen() {
        presenter.enableLockScreen();
        disableChronometerButtons();
        disableOdometerButtons();
        disableFactorButtons();
        goStopButton.setEnabled(false);
        resetButton.setEnabled(false);
        tuneButton.setEnabled(false);
        settingsButton.setEnabled(false);
    }

    private void disableFactorButtons() {
        factorFragment.disableButtons();
    }

    private void disableOdometerButtons() {
        odometerFragment.disableButtons();
    }

    private void disableChronometerButtons() {
        chronometerFragment.setStartStopEnabled(false);
        chronometerFragment.setResetEnabled(false);
    }

    private void initTuneButton() {
        tuneButton = (CalculatorButton) findViewById(R.id.tune_odometer_button);
        tuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close-on-stop is disabled first so that onStop does not finish the activity while
                // the tune screen is open.
                presenter.disableCloseOnStop();
                presenter.openTuneOdometer();
            }
        });
    }

    private void initFactorFragment() {
        factorFragment = (FragmentFactorAdjust) getFragmentManager().findFragmentById(R.id.adjust_factor_fragment);
        OdometerPreferences odometerPreferences = new OdometerPreferences(this);
        // Shows the factor saved in preferences when the screen is built.
        factorFragment.setFactorDigit(odometerPreferences.getFactor());
    }

    private void initChronometerFragment() {
        chronometerFragment = (ChronometerFragment) getFragmentManager().findFragmentById(R.id.chronometer_control);
    }

    private void initResetButton() {
        resetButton = (ResetOdometerButton) findViewById(R.id.reset_odometer_button);
        // The hold delay equals the presenter's reset duration, which is also the span of the
        // blink below.
        resetButton.setDelayMillis(presenter.getResetDuration());
        final Handler handler = new Handler();

        // Makes the odometer digits blink by alternating a cleared and the current colour
        Runnable blinkRunnable = new Runnable() {
            @Override
            public void run() {
                int count = presenter.getResetStepCount();
                // With the defaults of 2000 ms and 5 steps, the delay is 2000 / 5 = 400 ms. The
                // digits are then cleared at 0, restored at 400, cleared at 800, restored at 1200
                // and cleared at 1600.
                long delay = presenter.getResetDuration() / count;
                for (int i = 0; i < count; i++) {
                    // Even steps clear the colour and odd steps restore it, so an odd step count
                    // ends on a cleared state. The delayed runnable or the release runnable
                    // repaints it afterwards.
                    if (i % 2 == 0) {
                        handler.postDelayed(clearDigitColorRunnable, i * delay);
                    } else {
                        handler.postDelayed(restoreDigitColorRunnable, i * delay);
                    }
                }
            }
        };

        resetButton.setHandler(handler);
        // The button receives the handler and both colour runnables that the blink posts, along
        // with its press, delayed and release actions.
        resetButton.addPendingCallback(clearDigitColorRunnable);
        resetButton.addPendingCallback(restoreDigitColorRunnable);
        resetButton.setPressRunnable(blinkRunnable);
        // After the hold delay the odometer is set to zero and the digits get their current colour
        // back. With the defaults this happens at 2000 ms, just after the last blink step at 1600.
        resetButton.setDelayedRunnable(new Runnable() {
            @Override
            public void run() {
                presenter.setOdometerValue(0);
                odometerFragment.setDigitColor(odometerFragment.getCurrentColor());
            }
        });
        resetButton.setDelayMillis(presenter.getResetDuration());
        resetButton.setReleaseRunnable(restoreDigitColorOnRelease);
    }

    /**
     * Handed to the reset button as its release action; it repaints the digits in their remembered
     * colour.
     */
    private Runnable restoreDigitColorOnRelease = new Runnable() {
        @Override
        public void run() {
            odometerFragment.setDigitColor(odometerFragment.getCurrentColor());
        }
    };

    /**
     * Making the digits transparent hides them without touching the stored current colour, which
     * the restore runnables read back.
     */
    private Runnable clearDigitColorRunnable = new Runnable() {
        @Override
        public void run() {
            odometerFragment.setDigitColor(Color.TRANSPARENT);
        }
    };

    Runnable restoreDigitColorRunnable = new Runnable() {
        @Override
        public void run() {
            odometerFragment.setDigitColor(odometerFragment.getCurrentColor());
        }
    };

    private void initOdometerControl() {
        odometerFragment = (TunableOdometerFragment) getFragmentManager().findFragmentById(R.id.odometer_control_fragment);
        odometerFragment.hideReferenceRow();
        OdometerPreferences odometerPreferences = new OdometerPreferences(this);
        odometerFragment.setDigits(odometerPreferences.getOdometer());
        // The saved go/stop state picks the colour: exactly 1 gives white (running), and any other
        // value gives red (stopped).
        if (odometerPreferences.getOdometerGoStopState() == 1) {
            odometerFragment.setCurrentColor(Color.WHITE);
        } else {
            odometerFragment.setCurrentColor(Color.RED);
        }
    }


    private void saveOdometerState() {
        presenter.saveChronometer();
    }

    private void destroyService() {
        presenter.destroyService();
    }

    private boolean isOrientationChanged(Configuration newConfig) {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        return newConfig.orientation != rotation;
    }

    private boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setSpeedValue(double value) {
        speedFragment.setSpeed(value);
    }

    @Override
    public void onPositionChanged(double latitude, double longitude, double altitude) {
    }

    @Override
    public void setFactorValue(float value) {
        factorFragment.setFactorDigit(value);
    }

    @Override
    public void setOdometerCount(int count, float factor) {
        // Called from the presenter's 50 ms refresh loop with the service's current count.
        odometerFragment.setDigits(count);
    }

    @Override
    public void setDisplayText(String value) {
    }

    @Override
    public void setGpsStatus(boolean isFix, double accuracy) {
        statusBarFragment.setGpsChecked(isFix);
        statusBarFragment.setPrecision(accuracy);
    }

    @Override
    public void setRaceStartTime(int[] values) {
        chronometerFragment.setStartTimeText(values);
    }

    @Override
    public void setClockAndChronometer(final int[] clock, final int[] timer) {
        // Posted through mainHandler so both texts are set on that looper, one after the other,
        // within a single message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                chronometerFragment.setClockText(clock);
                chronometerFragment.setChronometerText(timer);
            }
        });

    }

    @Override
    public void addUnit() {
        presenter.addUnit();
    }

    @Override
    public void setChronometer(final int[] timeParts) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                chronometerFragment.setChronometerText(timeParts);
            }
        });

    }

    @Override
    public void removeUnit() {
        presenter.removeUnit();
    }

    @Override
    public void addDozen() {
        presenter.addDozen();
    }

    @Override
    public void removeDozen() {
        presenter.removeDozen();
    }

    @Override
    public void addHundred() {
        presenter.addHundred();
    }

    @Override
    public void removeHundred() {
        presenter.removeHundred();
    }

    @Override
    public void addThousand() {
        presenter.addThousand();
    }

    @Override
    public void removeThousand() {
        presenter.removeThousand();
    }

    @Override
    public void disableChronometerControls() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                chronometerFragment.disableControls();
            }
        });

    }

    @Override
    public void enableChronometerControls() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A locked screen keeps the chronometer buttons disabled.
                if (!presenter.isLockScreen()) {
                    chronometerFragment.enableControls();
                }
            }
        });

    }

    @Override
    public void hideRaceTime() {
        // This runs on the caller's thread without posting, unlike the two calls above.
        chronometerFragment.hideRaceTime();
    }

    @Override
    public void showRaceTime() {
        chronometerFragment.showRaceTime();
    }

    @Override
    public void hideClock() {
        chronometerFragment.hideClock();
    }

    @Override
    public void showClock() {
        chronometerFragment.showClock();
    }

    @Override
    public void showOdometerStopped() {
        // Both the painted colour and the remembered colour are set, so later blink restores and
        // releases repaint in red.
        odometerFragment.setDigitColor(Color.RED);
        odometerFragment.setCurrentColor(Color.RED);
    }

    @Override
    public void showOdometerRunning() {
        // Sets white as both the painted and the remembered colour, for the same reason as the
        // stopped case.
        odometerFragment.setDigitColor(Color.WHITE);
        odometerFragment.setCurrentColor(Color.WHITE);
    }

    @Override
    public LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void uncheckChronometerStartStop() {
        chronometerFragment.uncheckStartStop();
    }

    @Override
    public void checkChronometerStartStop() {
        chronometerFragment.checkStartStop();
    }

    @Override
    public void onCancel() {
        presenter.resetChronometer();
    }

    @Override
    public void onConfirm() {
        presenter.startOrPauseChronometer();
    }

    @Override
    public void onAddFactor() {
        // Factor buttons change the service's speed factor; the presenter then reads the value
        // back and repaints the factor digit.
        presenter.increaseSpeedFactor();
    }

    @Override
    public void onRemoveFactor() {
        presenter.decreaseSpeedFactor();
    }

    @Override
    public void onStatusBarReady() {
        // The status receiver is registered only when the status bar reports ready, so its updates
        // arrive after that fragment exists.
        presenter.registerStatusReceiver();
    }

    @Override
    public void onSpeedFragmentReady() {
        // The speed receiver is registered the same way, once the speed fragment is ready.
        presenter.registerSpeedReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is applied. Missing extras fall back to factor
        // 1 and odometer 0.
        if (resultCode != Activity.RESULT_CANCELED) {

            // Only the tune screen's request code is handled. The factor is applied before the
            // count, and setting the count also schedules an odometer refresh.
            if (requestCode == TuneActivityKey.TUNE_ACTIVITY_RESULT_KEY.getCode()) {
                float factor = data.getFloatExtra(TuneActivityKey.TUNE_ACTIVITY_NEW_FACTOR_VALUE.getValue(), 1f);
                int odometer = data.getIntExtra(TuneActivityKey.TUNE_ACTIVITY_NEW_ODOMETER_VALUE.getValue(), 0);

                presenter.setOdometerFactor(factor);
                presenter.setOdometerValue(odometer);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A rotation disables close-on-stop, so the onStop during recreation does not finish the
        // app.
        if (isOrientationChanged(newConfig)) {
            presenter.disableCloseOnStop();
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        setContentView(R.layout.activity_main);
        initViews();
        requestLocationPermission();
    }



    @Override
    protected void onDestroy() {
        // Order matters: the service is torn down first, then the chronometer is saved, then the
        // app is flagged as just opened if it is closing normally.
        destroyService();
        saveOdometerState();
        if (presenter.isCloseOnStop()) {
            presenter.setJustOpenApp();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lock state is written on each pause, and the presenter loads it back at construction
        // on the next start.
        presenter.saveLockScreenPreference();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in requestLocationPermission. A denial or an empty
            // result finishes the activity instead of starting tracking.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTracking();
                } else {
                    finish();
                }
                return;
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Close-on-stop is switched back on at every resume, undoing the disable made before
        // opening the tune screen, the chooser or a rotation.
        presenter.enableCloseOnStop();
        // Race settings are read again on every resume, and each call posts another one-second
        // chronometer refresh.
        presenter.applyRaceSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving for another screen (close-on-stop cleared) or having background running turned
        // on keeps everything alive. Otherwise the teardown in onDestroy runs and the activity
        // finishes.
        if (presenter.isCloseOnStop() && !presenter.isRunInBackground()) {
            onDestroy();
            finish();
        }
    }
}
