/*
 * Checks on a Robolectric application that ExitPopupPrefs reads back an empty string for viewed
 * content before any save, and that after saveViewedContent it returns exactly the saved string.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitPopupPrefsTest {
    @Test
    public void viewedContentIsEmptyUntilSavedThenReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // This relies on a fresh preferences store, which Robolectric gives each test, so no
        // earlier run leaves a value behind.
        assertEquals("", ExitPopupPrefs.getInstance().getViewedContent(context));
        ExitPopupPrefs.getInstance().saveViewedContent("2026-12-14", context);
        assertEquals("2026-12-14", ExitPopupPrefs.getInstance().getViewedContent(context));
    }
}
