/*
 * Starts the app from its manifest launcher while signed out and checks the main screen. The first
 * activity must be StartIris, all six section titles must be shown, the user's records and
 * policies must not be offered, and the sign-in entry must be shown.
 */
package ru.galmevia.android;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

import ru.galmevia.android.activities.StartIris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {
    @Test
    public void startsFromTheManifestOnTheMainScreenWithItsSections() throws Exception {
        Activity first = startApp();
        assertEquals(StartIris.class, first.getClass());
        List<String> texts = visibleTexts(first);
        for (int title : new int[] {R.string.section_new_record, R.string.section_queue, R.string.section_lpu,
                R.string.section_lifehelper, R.string.section_documents, R.string.section_feedback}) {
            // The failure message lists every visible text, so a missing title shows what the
            // screen held instead.
            assertTrue(texts + " lacks " + first.getString(title), texts.contains(first.getString(title)));
        }
        // signed out: the user's own records and policies are not offered, and the menu offers to sign in
        assertFalse(texts.contains(first.getString(R.string.section_records)));
        assertFalse(texts.contains(first.getString(R.string.section_policies)));
        assertTrue(texts.contains(first.getString(R.string.placeholder_enter)));
    }
}
