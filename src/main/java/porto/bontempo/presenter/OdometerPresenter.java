package porto.bontempo.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import regularity.odometer.View.Activities.ActivityTuneOdometer;
import regularity.odometer.View.Activities.ChooseStartTimeActivity;
import regularity.odometer.View.Activities.contracts.ActivityContract;
import regularity.odometer.View.keys.TuneActivityKey;
import regularity.odometer.View.presenters.ActivityPresenter;
import regularity.odometer.chronometer.ChronometerControl;
import regularity.odometer.chronometer.ChronometerController;
import regularity.odometer.chronometer.Clock;
import regularity.odometer.chronometer.StartMode;
import regularity.odometer.gps.listener.FixStatusListener;
import regularity.odometer.gps.listener.PositionListener;
import regularity.odometer.gps.listener.SpeedListener;
import regularity.odometer.gps.SpeedReceiverRegistrar;
import regularity.odometer.gps.StatusReceiverRegistrar;
import regularity.odometer.odometer.OdometerService;
import regularity.odometer.odometer.OdometerState;
import regularity.odometer.preferences.MainActivityPreferences;
import regularity.odometer.preferences.RaceSettings;

/**
 * Presenter for the main odometer screen. It relays GPS speed, fix and position callbacks to the
 * view and drives two repeating display refreshes: the chronometer once per second and the
 * odometer every 50 ms.
 */
public class OdometerPresenter extends ActivityPresenter implements SpeedListener, FixStatusListener, PositionListener {
    ActivityContract view;
    private OdometerService odometerService;
    private Intent serviceIntent;
    private boolean serviceBound;
    MainActivityPreferences preferences;
    private ChronometerControl tracker;
    private boolean lockScreen;
    private boolean autoAdvance = true;
    /**
     * The reset button's hold time in milliseconds. It is split into resetStepCount blink steps,
     * so 2000 / 5 gives 400 ms per step.
     */
    private int resetDuration = 2000;
    private int resetStepCount = 5;

    public OdometerPresenter(ActivityContract view) {
        super(view.applyWindowSettings());
        this.view = view;
        // The tracker must exist before the preferences are read, because initTracker restores its
        // saved state from the activity straight away.
        initTracker();
        preferences = new MainActivityPreferences(this.view.applyWindowSettings());
        loadLockState();
    }

    private void initTracker() {
        tracker = new ChronometerController();
        loadTrackerSettings();
    }

    private void loadLockState() {
        lockScreen = preferences.isLockButtonsState();
    }

    /**
     * Despite its name, this returns the race setting for starting the chronometer with the race
     * time. refreshOdometerState passes it to setTimeAndStart.
     */
    private boolean isGpsProviderEnabled() {
        return new RaceSettings(view.applyWindowSettings()).isChronometerStartWithRaceTime();
    }

    /**
     * Despite its name, this returns whether the race time is shown.
     */
    private boolean isNetworkProviderEnabled() {
        return new RaceSettings(view.applyWindowSettings()).isShowRaceTime();
    }

    private boolean isClockVisible() {
        return new RaceSettings(view.applyWindowSettings()).isShowClock();
    }

    /**
     * This needs odometerService, so it may only run after onServiceConnected has set it. An
     * earlier call throws NullPointerException.
     */
    private void updateServiceState() {
        view.setDisplayText(odometerService.getMode() == OdometerState.GO ? "Running" : "Stopped");

        if (odometerService.getMode() == OdometerState.GO) {
            view.enableControls();
        } else {
            view.hideSettings();
        }
    }

    private void updateOdometerDisplay() {
        view.setFactorValue(odometerService.getSpeedFactor());
    }

    private void updateGoStopButtons() {
        if (odometerService.getMode() == OdometerState.GO) {
            view.enableControls();
        } else {
            view.hideSettings();
        }
    }

    private void loadTrackerSettings() {
        tracker.restore(view.applyWindowSettings());
    }


    /**
     * This flips the service between GO and stopped and then repaints the digits white or red to
     * match. Before the service is bound, odometerService is null.
     */
    public void stopOdometerAndRefresh() {
        odometerService.toggleMode();
        updateServiceState();
        updateGoStopButtons();
    }

    public void startGpsSearch() {
        new StatusReceiverRegistrar(this, view.getFragmentHost());
    }

    public void startGpsTracking() {
        new SpeedReceiverRegistrar(this, view.getFragmentHost());
    }

    /**
     * The preferences are re-read on every call, so a change made in another screen is seen when
     * the activity stops.
     */
    public boolean isSettingEnabled() {
        preferences = new MainActivityPreferences(view.applyWindowSettings());
        return preferences.isRunInBackground();
    }

    public void disableAutoAdvance() {
        autoAdvance = false;
    }


    public void enableAutoAdvance() {
        autoAdvance = true;
    }

    public boolean isAutoAdvance() {
        return autoAdvance;
    }

    public void setPreferenceOn() {
        preferences.setJustOpenApp(true);
    }

    public void openStartTimeChooser() {
        Intent intent = new Intent(getActivity(), ChooseStartTimeActivity.class);
        getActivity().startActivity(intent);
    }

    public int getResetDuration() {
        return resetDuration;
    }

    public int getResetStepCount() {
        return resetStepCount;
    }

    public void saveTracker() {
        tracker.save(view.applyWindowSettings());
    }

    /**
     * startService is called twice with the same intent. The service is started once; the second
     * call only delivers the intent to it again.
     */
    public void startOdometerService() {
        serviceIntent = new Intent(view.applyWindowSettings(), regularity.odometer.odometer.OdometerService.class);
        view.applyWindowSettings().startService(serviceIntent);
        view.applyWindowSettings().startService(serviceIntent);
    }

    @Override
    public void onSpeedChanged(double speed) {
        view.setSpeedValue(speed);
    }

    @Override
    public void onPositionChanged(double latitude, double longitude, double accuracy) {
        view.onPositionChanged(latitude, longitude, accuracy);
    }

    public void setOdometerFactor(float factor) {
        odometerService.setSpeedFactor(factor);
        view.setFactorValue(odometerService.getSpeedFactor());
    }

    /**
     * After setting the count, the odometer refresh loop is posted once more. Each call adds
     * another repeating chain of refreshes.
     */
    public void setOdometerValue(int newOdometerValue) {
        odometerService.setCount(newOdometerValue);
        scheduleOdometerUpdate();
    }

    @Override
    public void onFixStatusChanged(boolean fixed, double precision) {
        view.setRunningState(fixed, precision);
    }


    /**
     * The parts are stored as the saved start time in the tracker and also shown as the start time
     * on the chronometer.
     */
    public void setTrackedValues(int[] timeParts) {
        tracker.setSavedTime(timeParts);
        view.setDigits(timeParts);
    }

    /**
     * Stops the refresh loops, then unbinds and stops the service once it is bound, so the system
     * destroys it and it saves its state. Without location permission nothing was bound.
     */
    public void destroyService() {
        chronometerHandler.removeCallbacks(chronometerThread);
        odometerHandler.removeCallbacks(odometerThread);
        if (serviceBound) {
            view.applyWindowSettings().unbindService(serviceConnection);
            serviceBound = false;
            view.applyWindowSettings().stopService(serviceIntent);
        }
    }

    public void addUnit() {
        odometerService.incrementOnes();
    }

    public void removeUnit() {
        odometerService.decrementOnes();
    }

    public void addDozen() {
        odometerService.incrementTens();
    }

    public void removeDozen() {
        odometerService.decrementTens();
    }

    public void addHundred() {
        odometerService.incrementHundreds();
    }

    public void removeHundred() {
        odometerService.decrementHundreds();
    }

    public void addThousand() {
        odometerService.incrementThousands();
    }

    public void removeThousand() {
        odometerService.decrementThousands();
    }

    /**
     * This toggles the tracker. A running tracker is paused. A stopped one resumes if it can,
     * otherwise it starts fresh. The digits are repainted in either case.
     */
    public void cycleTrackerMode() {
        if (tracker.isRunning()) {
            tracker.pause();
        } else {
            if (tracker.canResume()) {
                tracker.resume();
            } else {
                tracker.start();
            }
        }
        view.setDigitColors(tracker.getTimeParts());
    }

    public void resetTracker() {
        tracker.reset();
        view.updateDisplay();
        view.setDigitColors(tracker.getTimeParts());
    }

    public int[] getCalibrationValues() {
        return Clock.getInstance().getTimeParts();
    }

    /**
     * The race start hour and minute are cast from the settings to int and returned as {hour,
     * minute}.
     */
    public int[] getLocationCoordinates() {
        RaceSettings settings = new RaceSettings(view.applyWindowSettings());
        return new int[]{
                (int) settings.getRaceStartHour(),
                (int) settings.getRaceStartMinute()};
    }

    /**
     * This re-applies the race settings each time the activity resumes. It sets the start time,
     * updates the running/stopped label, the automatic/manual layout and the visibility of the
     * race time and clock, then starts the one-second refresh loop.
     */
    public void refreshOdometerState() {
        int[] coordinates = getLocationCoordinates();
        boolean startWithRaceTime = isGpsProviderEnabled();
        boolean showRaceTime = isNetworkProviderEnabled();
        boolean showClock = isClockVisible();

        // This must run before the isRunning check below, because it may start the tracker.
        tracker.setTimeAndStart(coordinates, startWithRaceTime);

        if (tracker.isRunning()) {
            view.showHelp();
        } else {
            view.updateDisplay();
        }

        if (tracker.getMode() == StartMode.AUTOMATIC) {
            view.resetDisplay();
            if (showRaceTime) {
                view.showResetButton();
            } else {
                view.stopTimer();
            }
        } else {
            // Manual mode shows the manual controls and always hides the race time.
            view.startTimer();
            view.stopTimer();
        }

        if (showClock) {
            view.showSettings();
        } else {
            view.hideResetButton();
        }

        setTrackedValues(coordinates);

        // Each resume posts another chain. Callbacks already queued are not removed first.
        scheduleChronometer();
    }


    /**
     * This is bound to the looper of the thread that constructs the presenter, so the task runs on
     * that thread.
     */
    Handler chronometerHandler = new Handler(Looper.myLooper());
    Runnable chronometerTask = new Runnable() {
        @Override
        public void run() {
            // The view posts this to the main handler, so the call also works from other threads.
            view.setDigitPair(getCalibrationValues(), tracker.getTimeParts());
            // Starts the chronometer by itself once the saved start time has been reached
            if (tracker.getSavedTime() <= regularity.odometer.chronometer.Clock.getInstance().refreshNow() && tracker.getMode() == StartMode.AUTOMATIC && !tracker.isRunning()) {
                tracker.startAtSavedTime();
            }
            // The task reposts itself, so the loop runs every second until the handler's callbacks
            // are removed.
            scheduleChronometer();
        }
    };
    /**
     * A Thread is used here only as a Runnable for postDelayed. It is never started, so run()
     * executes on the handler's looper.
     */
    Thread chronometerThread = new Thread(chronometerTask, "UpdateChronometerThread");

    public void scheduleChronometer() {
        chronometerHandler.postDelayed(chronometerThread, 1000);
    }


    /**
     * The no-argument Handler uses the constructing thread's looper, which must exist at that
     * point.
     */
    Handler odometerHandler = new Handler();

    Runnable odometerTask = new Runnable() {
        @Override
        public void run() {
            view.setOdometerStep(odometerService.getCount(), odometerService.getSpeedFactor());
            // The task reposts itself every 50 ms to keep the odometer digits in step with the
            // service count.
            scheduleOdometerUpdate();
        }
    };

    Thread odometerThread = new Thread(odometerTask, "UpdateOdometerThread");

    public void scheduleOdometerUpdate() {
        odometerHandler.postDelayed(odometerThread, 50);
    }

    public void bindOdometerService() {
        view.applyWindowSettings().bindService(new Intent(view.applyWindowSettings(), OdometerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            OdometerService.LocalBinder localBinder = (OdometerService.LocalBinder) binder;
            odometerService = localBinder.getService();
            serviceBound = true;
            updateServiceState();
            // This starts the first odometer refresh chain, once the service can be read.
            scheduleOdometerUpdate();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared. odometerService keeps its last reference.
            serviceBound = false;
        }
    };

    /**
     * Despite its name, this only raises the speed factor by one step and shows the new value.
     */
    public void startTrip() {
        odometerService.increaseSpeedFactor();
        updateOdometerDisplay();
    }

    public void stopTrip() {
        odometerService.decreaseSpeedFactor();
        updateOdometerDisplay();
    }

    /**
     * The intent is built and the activity launched from a new background thread. It carries the
     * current count and factor for the tune screen, whose result returns to
     * MainActivity.onActivityResult.
     */
    public void openTuneOdometer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), ActivityTuneOdometer.class);
                intent.putExtra(TuneActivityKey.TUNE_ACTIVITY_ODOMETER_FROM_MAIN_ACTIVITY_VALUE.getValue(), odometerService.getCount());
                intent.putExtra(TuneActivityKey.TUNE_ACTIVITY_FACTOR_FROM_MAIN_ACTIVITY_VALUE.getValue(), odometerService.getSpeedFactor());
                getActivity().startActivityForResult(intent, TuneActivityKey.TUNE_ACTIVITY_RESULT_KEY.getCode());
            }
        }).start();
    }

    public void enableLockScreen() {
        lockScreen = true;
    }

    public void disableLockScreen() {
        lockScreen = false;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public boolean isAutomaticMode() {
        return tracker.getMode() == StartMode.AUTOMATIC;
    }

    /**
     * Writes the lock state so that the next presenter reads it back in loadLockState.
     */
    public void saveLockScreenPreference() {
        preferences.setLockButtonsState(lockScreen);
    }
}
