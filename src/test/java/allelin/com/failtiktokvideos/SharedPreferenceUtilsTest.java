/*
 * Checks SharedPreferenceUtils as a process-wide singleton over the "funnyTikTok" preferences
 * file, starting from a cleared instance. getInstance must return the same object for a wrapped
 * context and for the application. The tutorial flag must default to false, be written under the
 * TUTORIAL_SHOWN key, and read false again after that key is removed or after clear.
 */
package allelin.com.failtiktokvideos;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {

    @Test
    public void tutorialFlagIsStoredUntilItsKeyIsRemovedOrAllIsCleared() throws Exception {
        MainActivityTest.resetSingleton(SharedPreferenceUtils.class, "mSharedPreferenceUtils");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance(new ContextWrapper(app));
        assertSame(preferences, SharedPreferenceUtils.getInstance(app));
        assertFalse(preferences.getTutorialShown());

        preferences.setTutorialShown(true);
        assertTrue(preferences.getTutorialShown());
        assertTrue(app.getSharedPreferences("funnyTikTok", 0).getBoolean("TUTORIAL_SHOWN", false));
        preferences.removeKey(preferences.TUTORIAL_SHOWN);
        assertFalse(preferences.getTutorialShown());

        preferences.setTutorialShown(true);
        preferences.clear();
        assertFalse(preferences.getTutorialShown());
    }
}
