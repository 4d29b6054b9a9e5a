/*
 * Drives the controls of both list tabs: the overflow that expands extra meanings, search
 * filtering, the favourite star, copy, the speaker and the popup menu. Rows are inflated through
 * the adapter's getView without a recycled view, so each call shows the current state of that
 * position. The static fields of WordListFragment, FavoriteFragment and HomeActivity give the
 * tests their views. Counters in HomeActivity.prefsHelper (fav_word, copy_word) decide which
 * action is the ad-gated one. Because ads never load, the tests check both the counters and that
 * the main looper settles without repeating the action.
 */
package com.cyritix.learn_vocabulary;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.cyritix.learn_vocabulary.model.Word;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordTabsTest extends AppTestCase {

    /**
     * Passing null as convertView asks the adapter for a new row rather than a recycled one.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Reads the first item of the primary clip; fails if nothing has been copied.
     */
    static String clipboard(Activity home) {
        return home.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String[] words(ListView list) {
        String[] words = new String[list.getCount()];
        for (int i = 0; i < words.length; i++) {
            words[i] = wordAt(list, i);
        }
        return words;
    }

    @Test
    public void overflowShowsOnlyWithMeaning2AndExpandsTheNonEmptyPairs() {
        startHomeWithWords();
        View naive = row(WordListFragment.listView, 0);
        // Row 1 is candid, which has no meaning2, so it has no overflow; naive at row 0 has all
        // three pairs.
        assertEquals(View.GONE, visibility(row(WordListFragment.listView, 1), R.id.overflow));
        assertEquals(View.GONE, visibility(naive, R.id.meaning2));
        naive.findViewById(R.id.overflow).performClick();
        for (int id : new int[]{R.id.meaning2, R.id.usage2, R.id.meaning3, R.id.usage3}) {
            assertEquals(View.VISIBLE, visibility(naive, id));
        }
        assertEquals(View.GONE, visibility(naive, R.id.overflow));

        View abate = row(WordListFragment.listView, 2);
        // abate's third pair is empty, so after expanding, usage2 shows but meaning3 stays GONE.
        abate.findViewById(R.id.overflow).performClick();
        assertEquals(View.VISIBLE, visibility(abate, R.id.usage2));
        assertEquals(View.GONE, visibility(abate, R.id.meaning3));
    }

    @Test
    public void searchFiltersByAnyCasePartAndCancelRestoresTheList() {
        startHomeWithWords();
        HomeActivity.searchImage.performClick();
        assertEquals(View.VISIBLE, HomeActivity.betweenLayout.getVisibility());
        assertEquals(View.GONE, HomeActivity.titleView.getVisibility());
        // Matching ignores case and accepts any part of the word, keeping list order: "N" keeps
        // naive and candid, "aTe" keeps only abate.
        HomeActivity.searchEdit.setText("N");
        assertEquals("[naive, candid]", java.util.Arrays.toString(words(WordListFragment.listView)));
        HomeActivity.searchEdit.setText("aTe");
        assertEquals("[abate]", java.util.Arrays.toString(words(WordListFragment.listView)));

        // Cancel hides the search bar, empties the text and brings back all three rows.
        HomeActivity.cancelImage.performClick();
        assertEquals(View.GONE, HomeActivity.betweenLayout.getVisibility());
        assertEquals(View.VISIBLE, HomeActivity.searchImage.getVisibility());
        assertEquals("", HomeActivity.searchEdit.getText().toString());
        assertEquals(3, WordListFragment.listView.getCount());
    }

    @Test
    public void starTogglesTheFavouriteAndReloadsTheFavouriteTab() {
        startHomeWithWords();
        // No favourites exist at start, so the Favourite tab shows its empty view.
        assertEquals(View.VISIBLE, FavoriteFragment.emptyView.getVisibility());
        ImageView star = row(WordListFragment.listView, 1).findViewById(R.id.favStar);
        // candid is row 1. The first click fills the star, lists candid under Favourite and sets
        // fav_word to 1. The second click empties it again and takes fav_word back to 0.
        star.performClick();
        assertEquals(R.drawable.w_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("[candid]", java.util.Arrays.toString(words(FavoriteFragment.listView)));
        assertEquals(View.GONE, FavoriteFragment.emptyView.getVisibility());
        assertEquals(1, HomeActivity.prefsHelper.getInt("fav_word"));

        star.performClick();
        assertEquals(R.drawable.w_unfill, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertFalse(HomeActivity.wordStore.isFavorite("candid"));
        // With no favourites left, the Favourite list is GONE and the empty view VISIBLE.
        assertEquals(View.GONE, FavoriteFragment.listView.getVisibility());
        assertEquals(View.VISIBLE, FavoriteFragment.emptyView.getVisibility());
        assertEquals(0, HomeActivity.prefsHelper.getInt("fav_word"));
        // The ad-gated toggle's ad fails to load: that neither reloads again nor asks for another ad.
        assertTrue(mainLooperSettles());
    }

    @Test
    public void copyOnEitherTabSharesTheEverySecondAdCounter() {
        HomeActivity home = startHomeWithWords();
        // Makes candid a favourite first, so the Favourite tab has a row 0 to copy from.
        row(WordListFragment.listView, 1).findViewById(R.id.favStar).performClick();
        row(WordListFragment.listView, 1).findViewById(R.id.copy).performClick();
        // candid has only one pair, so its labels are unnumbered. abate below, with two pairs,
        // gets "Meaning 1", "Usage 1" and so on.
        assertEquals("candid\n\nMeaning :-frank\n\nUsage :-A candid reply.", clipboard(home));
        assertEquals("Copied text", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HomeActivity.prefsHelper.getInt("copy_word"));

        // Clearing the clip and counting toasts shows that the next copy happens exactly once.
        home.getSystemService(ClipboardManager.class).clearPrimaryClip();
        int toasts = ShadowToast.shownToastCount();
        // The counter is shared between tabs, so this second copy takes copy_word from 1 back to 0
        // and is the ad-gated one.
        row(FavoriteFragment.listView, 0).findViewById(R.id.copy).performClick();
        assertEquals("candid\n\nMeaning :-frank\n\nUsage :-A candid reply.", clipboard(home));
        assertEquals(0, HomeActivity.prefsHelper.getInt("copy_word"));
        // The ad-gated copy's ad fails to load: the word is not copied again.
        assertTrue(mainLooperSettles());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // The third copy starts the counter again at 1, and the fourth below is gated again with a
        // single toast.
        row(WordListFragment.listView, 2).findViewById(R.id.copy).performClick();
        assertEquals("abate\n\nMeaning 1:-to lessen\n\nUsage 1:-The storm abated.\n\nMeaning 2:-to reduce\n\nUsage 2:-Abate the noise.", clipboard(home));
        assertEquals(1, HomeActivity.prefsHelper.getInt("copy_word"));
        toasts = ShadowToast.shownToastCount();
        row(WordListFragment.listView, 1).findViewById(R.id.copy).performClick();
        assertTrue(mainLooperSettles());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Calls the static copyWord of both fragments directly. An empty meaning2 between two filled
     * pairs still prints numbered "Meaning 2:-" and "Usage 2:-" labels with nothing after them.
     */
    @Test
    public void bothTabsCopyInTheFormThatTheMeaningsCallFor() {
        HomeActivity home = startHome();
        Word three = new Word("w", "m1", "u1", "m2", "u2", "m3", "u3", "d");
        Word noMeaning2 = new Word("w", "m1", "u1", "", "", "m3", "u3", "d");
        String threePairs = "w\n\nMeaning 1:-m1\n\nUsage 1:-u1\n\nMeaning 2:-m2\n\nUsage 2:-u2\n\nMeaning 3:-m3\n\nUsage 3:-u3";
        String noMeaning2Pairs = "w\n\nMeaning 1:-m1\n\nUsage 1:-u1\n\nMeaning 2:-\n\nUsage 2:-\n\nMeaning 3:-m3\n\nUsage 3:-u3";
        WordListFragment.copyWord(three);
        assertEquals(threePairs, clipboard(home));
        FavoriteFragment.copyWord(three);
        assertEquals(threePairs, clipboard(home));
        WordListFragment.copyWord(noMeaning2);
        assertEquals(noMeaning2Pairs, clipboard(home));
        FavoriteFragment.copyWord(noMeaning2);
        assertEquals(noMeaning2Pairs, clipboard(home));
    }

    @Test
    public void speakerChecksVoiceDataFirstThenSpeaksInTheChosenPronunciation() {
        HomeActivity home = startHomeWithWords();
        ShadowActivity shadow = shadowOf(home);
        // The first speaker tap does not speak; it starts the TTS data check for a result with
        // request code 0.
        row(WordListFragment.listView, 0).findViewById(R.id.playSound).performClick();
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        assertEquals(0, check.requestCode);

        // A FAIL result starts the install-data activity, toasts and leaves is_tts false. A PASS
        // result for the same check sets is_tts.
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadow.getNextStartedActivity().getAction());
        assertEquals("Installed Now", ShadowToast.getTextOfLatestToast());
        assertFalse(HomeActivity.prefsHelper.getBoolean("is_tts"));
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertTrue(HomeActivity.prefsHelper.getBoolean("is_tts"));

        // commit() writes synchronously, so the next tap already sees "gb".
        HomeActivity.prefs.edit().putString("pronunciation_locale", "gb").commit();
        row(WordListFragment.listView, 0).findViewById(R.id.playSound).performClick();
        ShadowTextToSpeech tts = shadowOf(HomeActivity.tts);
        // The test calls onInit itself. After SUCCESS the word is spoken in the locale from
        // pronunciation_locale, with "gb" giving Locale.UK.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("naive", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());
    }

    /**
     * Opens the popup, fires the chosen item's listener directly and returns the Intent that item
     * started, or null if it started none.
     */
    static Intent menuItem(HomeActivity home, int id) {
        HomeActivity.menuImage.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuOpensSettingsDeveloperPageMarketAndShareFromEitherTab() {
        HomeActivity home = startHome();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        // Selecting the Favourite tab hides the search icon; the menu items still work from there.
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, HomeActivity.searchImage.getVisibility());
        assertEquals(ActivitySettings.class.getName(), menuItem(home, R.id.settings).getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", menuItem(home, R.id.more).getDataString());

        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, HomeActivity.searchImage.getVisibility());
        // Rate uses a market: URI, while "more" opens the developer page over https.
        assertEquals("market://details?id=com.cyritix.learn_vocabulary", menuItem(home, R.id.rate).getDataString());
        Intent share = menuItem(home, R.id.share);
        // Share wraps the ACTION_SEND intent in a chooser, so its text is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Best Learn Vocabulary"));
    }
}
