/*
 * Wraps one private SharedPreferences file, "funnyTikTok", in a lazily created process-wide
 * singleton that records whether the first-row tutorial has been dismissed. VideoAdapter reads the
 * flag when it binds row 0 and sets it when the tutorial is dismissed.
 */
package allelin.com.failtiktokvideos;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    /**
     * Built from the application context, so this static reference holds no Activity.
     */
    private static SharedPreferenceUtils mSharedPreferenceUtils;
    protected Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedPreferencesEditor;
    public String TUTORIAL_SHOWN = "TUTORIAL_SHOWN";


    /**
     * Constructor
     */
    private SharedPreferenceUtils(final Context appContext) {

        this.mContext = appContext;

        // Getting preferences
        mSharedPreferences = appContext.getSharedPreferences(
                "funnyTikTok", Context.MODE_PRIVATE);

        // Getting editors
        mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    /**
     * Get instance of this class
     */
    public static synchronized SharedPreferenceUtils getInstance(
            final Context appContext) {
        // synchronized ensures concurrent first calls create a single instance; later calls ignore
        // the context passed in.
        if (mSharedPreferenceUtils == null) {
            mSharedPreferenceUtils = new SharedPreferenceUtils(appContext.getApplicationContext());
        }
        return mSharedPreferenceUtils;
    }

    public void setTutorialShown(boolean isShow) {

        mSharedPreferencesEditor.putBoolean(TUTORIAL_SHOWN, isShow);
        // commit writes synchronously and returns only after the write; its boolean result is
        // ignored here.
        mSharedPreferencesEditor.commit();
    }

    public boolean getTutorialShown() {

        // Defaults to false when the key has never been written, so a fresh install shows the
        // tutorial.
        return mSharedPreferences.getBoolean(TUTORIAL_SHOWN, false);
    }

    /**
     * Removes any key
     */
    public void removeKey(final String key) {

        if (mSharedPreferencesEditor != null) {
            mSharedPreferencesEditor.remove(key);
            mSharedPreferencesEditor.commit();
        }
    }

    /**
     * Clears all SharedPreferences
     */
    public void clear() {
        // Removes every key in the file, including the tutorial flag, so the tutorial would show
        // again.
        mSharedPreferencesEditor.clear().commit();
    }
}
