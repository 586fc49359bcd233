/*
 * Holds the seven settings-screen values in final fields so that they can go into a Parcel, be
 * rebuilt from it, and be pushed back into a SettingsPresenter through applyTo. writeToParcel
 * writes every value as an int, with each boolean as 1 or 0. CREATOR reads the values back in that
 * same order, and it treats any int other than 1 as false. getKey gives the class's full name,
 * which callers can use as a key for the saved snapshot.
 */
package regularity.odometer.View.state;

import android.os.Parcel;
import android.os.Parcelable;

import regularity.odometer.View.presenters.SettingsPresenter;

/**
 * Snapshot of the settings screen: race start enabled, start hour and minute, whether the race
 * time and the clock are shown, and the run-in-background and keep-screen-on switches.
 */
public class ChooseStartTimeState implements Parcelable {
    /**
     * All fields are final, so a snapshot never changes after it is built, and applyTo can run
     * more than once with the same result.
     */
    private final boolean enabled;
    private final int hour;
    private final int minute;
    private final boolean showRaceTime;
    private final boolean showClock;
    private final boolean runInBackground;
    private final boolean keepScreenOn;

    public ChooseStartTimeState(boolean enabled, int hour, int minute, boolean showRaceTime, boolean showClock,
                                boolean runInBackground, boolean keepScreenOn) {
        this.enabled = enabled;
        this.hour = hour;
        this.minute = minute;
        this.showRaceTime = showRaceTime;
        this.showClock = showClock;
        this.runInBackground = runInBackground;
        this.keepScreenOn = keepScreenOn;
    }

    /**
     * Sets the presenter back to this snapshot, as toSnapshot took it.
     */
    public void applyTo(SettingsPresenter presenter) {
        presenter.setEnabled(enabled);
        // Hour and minute go in as one call, in that order, so the presenter gets both values
        // together.
        presenter.setValues(hour, minute);
        presenter.setShowRaceTime(showRaceTime);
        presenter.setShowClock(showClock);
        presenter.setRunInBackground(runInBackground);
        presenter.setKeepScreenOn(keepScreenOn);
    }

    public static String getKey() {
        return ChooseStartTimeState.class.getName();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; every field is a plain int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the order of the constructor arguments in createFromParcel,
        // because a Parcel keeps no names. Adding a field means putting it at the same position in
        // both places.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(showRaceTime ? 1 : 0);
        dest.writeInt(showClock ? 1 : 0);
        dest.writeInt(runInBackground ? 1 : 0);
        dest.writeInt(keepScreenOn ? 1 : 0);
    }

    public static final Parcelable.Creator<ChooseStartTimeState> CREATOR = new Parcelable.Creator<ChooseStartTimeState>() {
        @Override
        public ChooseStartTimeState createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each readInt takes the value written at
            // the same position: enabled, hour, minute, then the four switches.
            return new ChooseStartTimeState(in.readInt() == 1, in.readInt(), in.readInt(),
                    in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public ChooseStartTimeState[] newArray(int size) {
            // The array comes back filled with nulls, as the Parcelable contract expects.
            return new ChooseStartTimeState[size];
        }
    };
}
