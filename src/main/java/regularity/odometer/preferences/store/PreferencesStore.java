/*
 * Base class for the settings stores. It binds a SharedPreferences file name to a context and
 * provides typed getters with defaults and setters that commit immediately. Reads fetch the
 * preferences object on every call, while writes go through a single editor opened in the
 * constructor.
 */
package regularity.odometer.preferences.store;

import static android.content.Context.MODE_PRIVATE;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public abstract class PreferencesStore {
    protected final ContextWrapper context;
    /**
     * Opened once per store; each put adds its own change and commits it immediately.
     */
    private final Editor editor;
    /**
     * The file this store reads and writes.
     */
    private final String prefsName;

    public PreferencesStore(String prefsName, ContextWrapper context) {
        this.prefsName = prefsName;
        this.context = context;
        // prefsName must be assigned first because openEditor reads it. An override of openEditor
        // runs during this constructor, before the subclass's own fields are set.
        this.editor = openEditor(this.context);
    }

    protected Editor openEditor(ContextWrapper context) {
        // MODE_PRIVATE limits the file to the calling app.
        return context.getSharedPreferences(prefsName, MODE_PRIVATE).edit();
    }

    /**
     * The int default is widened to float, so callers pass whole-number defaults such as 1.
     */
    protected float getFloat(String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, MODE_PRIVATE).getFloat(key, defaultValue);
    }

    protected void putFloat(float i, String key) {
        editor.putFloat(key, i);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    protected void putInt(int i, String key) {
        editor.putInt(key, i);
        editor.commit();
    }

    protected void putLong(long i, String key) {
        editor.putLong(key, i);
        editor.commit();
    }

    protected void putBoolean(boolean b, String key) {
        editor.putBoolean(key, b);
        editor.commit();
    }

    /**
     * Missing keys read as false.
     */
    protected boolean getBoolean(String key) {
        return context.getSharedPreferences(prefsName, MODE_PRIVATE)
                .getBoolean(key, false);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return context.getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    protected int getInt(String key) {
        // Missing keys read as 0.
        return context.getSharedPreferences(prefsName, MODE_PRIVATE).getInt(key, 0);
    }

    protected int getInt(String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, MODE_PRIVATE).getInt(key, defaultValue);
    }

    protected long getLong(String key) {
        // Missing keys read as 0, and no overload accepts another default.
        return context.getSharedPreferences(prefsName, MODE_PRIVATE).getLong(key, 0);
    }

}
