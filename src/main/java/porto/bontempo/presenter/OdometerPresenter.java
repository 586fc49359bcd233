/*
 * Connects the main screen to a bound OdometerService and a chronometer controller. It forwards
 * digit, factor and mode edits to the service, passes speed, position and GPS fix updates from
 * broadcast listeners to the view, and reads race settings to configure the chronometer. Two
 * handler loops repaint the screen: the odometer every 50 ms once the service connects, and the
 * clock and chronometer every second once applyRaceSettings runs. destroyService removes both
 * loops. The presenter also holds the lock flag and the close-on-stop flag that the activity
 * consults, and saves chronometer and lock state.
 */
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

public class OdometerPresenter extends ActivityPresenter implements SpeedListener, FixStatusListener, PositionListener {
    ActivityContract view;
    private OdometerService odometerService;
    private Intent serviceIntent;
    private boolean serviceBound;
    /**
     * Replaced with a fresh instance each time isRunInBackground is called.
     */
    MainActivityPreferences preferences;
    private ChronometerControl chronometer;
    /**
     * Loaded from preferences at construction and changed only in memory afterwards;
     * saveLockScreenPreference writes it back.
     */
    private boolean lockScreen;
    /**
     * While true, the activity's onStop may finish it. It is cleared before other screens open and
     * set again on resume.
     */
    private boolean closeOnStop = true;
    /**
     * Hold time in milliseconds for the reset button and the span of its blink. resetStepCount
     * below is the number of blink steps within that span.
     */
    private int resetDuration = 2000;
    private int resetStepCount = 5;

    public OdometerPresenter(ActivityContract view) {
        super(view.getActivity());
        this.view = view;
        // The chronometer must exist before the preferences are read, because initChronometer
        // restores its saved state from the activity straight away.
        initChronometer();
        preferences = new MainActivityPreferences(this.view.getActivity());
        loadLockState();
    }

    private void initChronometer() {
        chronometer = new ChronometerController();
        restoreChronometer();
    }

    private void loadLockState() {
        lockScreen = preferences.isLockButtonsState();
    }

    /**
     * applyRaceSettings passes this to setTimeAndStart.
     */
    private boolean isChronometerStartWithRaceTime() {
        return new RaceSettings(view.getActivity()).isChronometerStartWithRaceTime();
    }

    private boolean isShowRaceTime() {
        return new RaceSettings(view.getActivity()).isShowRaceTime();
    }

    private boolean isClockVisible() {
        return new RaceSettings(view.getActivity()).isShowClock();
    }

    private void updateServiceState() {
        // Both the mode text and the digit colour follow the service's mode: GO counts as running
        // and any other state as stopped.
        view.setDisplayText(odometerService.getMode() == OdometerState.GO ? "Running" : "Stopped");
        updateOdometerColor();
    }

    private void updateFactorDisplay() {
        view.setFactorValue(odometerService.getSpeedFactor());
    }

    private void updateOdometerColor() {
        if (odometerService.getMode() == OdometerState.GO) {
            view.showOdometerRunning();
        } else {
            view.showOdometerStopped();
        }
    }

    private void restoreChronometer() {
        chronometer.restore(view.getActivity());
    }


    /**
     * Relies on the service having connected, as do the other methods here that use
     * odometerService.
     */
    public void toggleOdometerMode() {
        odometerService.toggleMode();
        updateServiceState();
    }

    public void registerStatusReceiver() {
        new StatusReceiverRegistrar(this, view.getBroadcastManager());
    }

    public void registerSpeedReceiver() {
        new SpeedReceiverRegistrar(this, view.getBroadcastManager());
    }

    public boolean isRunInBackground() {
        // The preferences field is replaced by a new instance before the setting is read.
        preferences = new MainActivityPreferences(view.getActivity());
        return preferences.isRunInBackground();
    }

    public void disableCloseOnStop() {
        closeOnStop = false;
    }


    public void enableCloseOnStop() {
        closeOnStop = true;
    }

    public boolean isCloseOnStop() {
        return closeOnStop;
    }

    public void setJustOpenApp() {
        // Called from onDestroy only while close-on-stop is still true.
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

    public void saveChronometer() {
        chronometer.save(view.getActivity());
    }

    public void startOdometerService() {
        serviceIntent = new Intent(view.getActivity(), OdometerService.class);
        view.getActivity().startService(serviceIntent);
        view.getActivity().startService(serviceIntent);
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

    public void setOdometerValue(int newOdometerValue) {
        // After the count is written to the service, a display refresh is scheduled 50 ms later.
        odometerService.setCount(newOdometerValue);
        scheduleOdometerUpdate();
    }

    @Override
    public void onFixStatusChanged(boolean fixed, double precision) {
        view.setGpsStatus(fixed, precision);
    }


    /**
     * The parts are stored as the saved start time in the chronometer and also shown as the start
     * time on the chronometer.
     */
    public void setRaceStartTime(int[] timeParts) {
        chronometer.setSavedTime(timeParts);
        view.setRaceStartTime(timeParts);
    }

    /**
     * Stops the refresh loops, then unbinds and stops the service once it is bound, so the system
     * destroys it and it saves its state. Without location permission nothing was bound.
     */
    public void destroyService() {
        // Both pending refresh posts are removed before unbinding, so no further repaint is queued
        // from this presenter.
        chronometerHandler.removeCallbacks(chronometerThread);
        odometerHandler.removeCallbacks(odometerThread);
        if (serviceBound) {
            view.getActivity().unbindService(serviceConnection);
            serviceBound = false;
            view.getActivity().stopService(serviceIntent);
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
     * This toggles the chronometer. A running chronometer is paused. A stopped one resumes if it
     * can, otherwise it starts fresh. The digits are repainted in either case.
     */
    public void startOrPauseChronometer() {
        if (chronometer.isRunning()) {
            chronometer.pause();
        } else {
            if (chronometer.canResume()) {
                chronometer.resume();
            } else {
                chronometer.start();
            }
        }
        view.setChronometer(chronometer.getTimeParts());
    }

    public void resetChronometer() {
        chronometer.reset();
        view.uncheckChronometerStartStop();
        view.setChronometer(chronometer.getTimeParts());
    }

    public int[] getClockTimeParts() {
        // Reads the time from the shared Clock instance.
        return Clock.getInstance().getTimeParts();
    }

    public int[] getRaceStartTime() {
        // Returns hour and minute from race settings, cast to int. This two-element pair is what
        // setTimeAndStart and setRaceStartTime receive.
        RaceSettings settings = new RaceSettings(view.getActivity());
        return new int[]{
                (int) settings.getRaceStartHour(),
                (int) settings.getRaceStartMinute()};
    }

    public void applyRaceSettings() {
        int[] raceStartTime = getRaceStartTime();
        boolean startWithRaceTime = isChronometerStartWithRaceTime();
        boolean showRaceTime = isShowRaceTime();
        boolean showClock = isClockVisible();

        // This must run before the isRunning check below, because it may start the chronometer.
        chronometer.setTimeAndStart(raceStartTime, startWithRaceTime);

        if (chronometer.isRunning()) {
            view.checkChronometerStartStop();
        } else {
            view.uncheckChronometerStartStop();
        }

        // Automatic mode disables the manual controls and follows the show-race-time setting.
        // Manual mode enables the controls and always hides the race time.
        if (chronometer.getMode() == StartMode.AUTOMATIC) {
            view.disableChronometerControls();
            if (showRaceTime) {
                view.showRaceTime();
            } else {
                view.hideRaceTime();
            }
        } else {
            view.enableChronometerControls();
            view.hideRaceTime();
        }

        if (showClock) {
            view.showClock();
        } else {
            view.hideClock();
        }

        // Stores the start time in the chronometer, which the per-second task compares against the
        // clock.
        setRaceStartTime(raceStartTime);

        scheduleChronometer();
    }


    /**
     * Tied to the looper of the constructing thread. chronometerThread is posted as a Runnable, so
     * chronometerTask runs on that looper.
     */
    Handler chronometerHandler = new Handler(Looper.myLooper());
    Runnable chronometerTask = new Runnable() {
        @Override
        public void run() {
            view.setClockAndChronometer(getClockTimeParts(), chronometer.getTimeParts());
            // Starts the chronometer by itself once the saved start time has been reached
            if (chronometer.getSavedTime() <= Clock.getInstance().refreshNow() && chronometer.getMode() == StartMode.AUTOMATIC && !chronometer.isRunning()) {
                chronometer.startAtSavedTime();
            }
            // Rescheduling itself keeps the loop running once a second until destroyService
            // removes the pending post.
            scheduleChronometer();
        }
    };
    Thread chronometerThread = new Thread(chronometerTask, "UpdateChronometerThread");

    public void scheduleChronometer() {
        chronometerHandler.postDelayed(chronometerThread, 1000);
    }


    /**
     * Uses the looper of the constructing thread, like chronometerHandler.
     */
    Handler odometerHandler = new Handler();

    Runnable odometerTask = new Runnable() {
        @Override
        public void run() {
            // Repaints the count and factor from the service's current values, then posts itself
            // again 50 ms later.
            view.setOdometerCount(odometerService.getCount(), odometerService.getSpeedFactor());
            scheduleOdometerUpdate();
        }
    };

    Thread odometerThread = new Thread(odometerTask, "UpdateOdometerThread");

    public void scheduleOdometerUpdate() {
        odometerHandler.postDelayed(odometerThread, 50);
    }

    public void bindOdometerService() {
        // BIND_AUTO_CREATE creates the service if it is not already running. The service object
        // arrives through serviceConnection.
        view.getActivity().bindService(new Intent(view.getActivity(), OdometerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to the service's local binder type to reach the service object
            // directly.
            OdometerService.LocalBinder localBinder = (OdometerService.LocalBinder) binder;
            odometerService = localBinder.getService();
            serviceBound = true;
            // Once connected, the digit colour is matched to the service mode and the 50 ms
            // odometer loop begins.
            updateServiceState();
            scheduleOdometerUpdate();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the bound flag is cleared; the odometerService reference stays as it was.
            serviceBound = false;
        }
    };

    public void increaseSpeedFactor() {
        odometerService.increaseSpeedFactor();
        updateFactorDisplay();
    }

    public void decreaseSpeedFactor() {
        odometerService.decreaseSpeedFactor();
        updateFactorDisplay();
    }

    public void openTuneOdometer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The intent carries the current count and factor as extras. The result returns to
                // MainActivity.onActivityResult under the same request code.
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
        return chronometer.getMode() == StartMode.AUTOMATIC;
    }

    public void saveLockScreenPreference() {
        // Called from the activity's onPause.
        preferences.setLockButtonsState(lockScreen);
    }
}
