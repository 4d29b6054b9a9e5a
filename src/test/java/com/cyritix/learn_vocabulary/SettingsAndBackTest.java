/*
 * Tests two flows whose state outlives one HomeActivity. The first is a settings change made in
 * ActivitySettings, which takes effect only when the next HomeActivity starts. The second is the
 * back-press count that decides when the rating dialog appears. Each test builds several
 * activities in sequence, so the order of calls within it matters.
 */
package com.cyritix.learn_vocabulary;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndBackTest extends AppTestCase {

    /**
     * Inflates a fresh row 0 and returns the resource its star icon was created from, which
     * changes with the theme (w_unfill under AppTheme1, b_unfill under AppTheme2).
     */
    static int firstStar() {
        ImageView star = WordListFragment.listView.getAdapter().getView(0, null, WordListFragment.listView).findViewById(R.id.favStar);
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsChangeShowsSummaryAndToastAndTheNextStartTakesTheTheme() {
        HomeActivity home = startHomeWithWords();
        assertEquals(R.style.AppTheme1_NoActionBar, (int) shadowOf(home).callGetThemeResId());
        assertEquals(R.drawable.w_unfill, firstStar());

        HomeActivity.menuImage.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly instead of clicking the entry. Robolectric only
        // records started activities, so the Intent is then built into an ActivitySettings by
        // hand.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.settings));
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, open).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        ListPreference pronunciation = (ListPreference) fragment.findPreference("pronunciation_locale");
        pronunciation.setValue("gb");
        assertEquals("GB", pronunciation.getSummary());
        // A pronunciation change updates the summary to its entry text but shows no toast; only
        // the theme change toasts.
        assertNull(ShadowToast.getTextOfLatestToast());
        ListPreference theme = (ListPreference) fragment.findPreference("theme");
        theme.setValue("Light");
        assertEquals("Light", theme.getSummary());
        assertEquals("Changes will take effect on next app start", ShadowToast.getTextOfLatestToast());

        // A second HomeActivity built in the same test reads the saved "Light" theme when it is
        // created, so it takes AppTheme2 and its star drawables.
        HomeActivity next = startHomeWithWords();
        assertEquals(R.style.AppTheme2_NoActionBar, (int) shadowOf(next).callGetThemeResId());
        assertEquals(R.drawable.b_unfill, firstStar());

        // Reuses the same Intent for a fresh settings activity. Its decor view background must
        // equal the windowBackground colour resolved from AppTheme2_NoActionBar.
        ActivitySettings lightSettings = Robolectric.buildActivity(ActivitySettings.class, open).setup().get();
        Resources.Theme light = lightSettings.getResources().newTheme();
        light.applyStyle(R.style.AppTheme2_NoActionBar, true);
        TypedValue background = new TypedValue();
        light.resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(background.data, ((ColorDrawable) lightSettings.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void everyThirdBackShowsTheRatingDialogWhoseButtonsDoTheirPart() {
        // Two back presses on the first launch finish the activity with no dialog. The third
        // press, made on the next launch, opens the rating dialog instead, so the count carries
        // across instances.
        HomeActivity first = startHome();
        first.onBackPressed();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        HomeActivity home = startHome();
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(home.isFinishing());
        // open_rate is back to 0 once the dialog shows, restarting the count of three.
        assertEquals(0, HomeActivity.prefsHelper.getInt("open_rate"));

        // moreapps dismisses the dialog before opening the developer page. download opens the
        // other app's store page, and close finishes the activity.
        rating.findViewById(R.id.moreapps).performClick();
        assertFalse(rating.isShowing());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", shadowOf(home).getNextStartedActivity().getDataString());
        rating.findViewById(R.id.download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.practise.english_tenses", shadowOf(home).getNextStartedActivity().getDataString());
        rating.findViewById(R.id.close).performClick();
        assertTrue(home.isFinishing());
    }
}
