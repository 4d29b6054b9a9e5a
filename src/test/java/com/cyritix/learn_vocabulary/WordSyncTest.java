/*
 * Tests how words reach the local store: from the HTTP list at start and on swipe-to-refresh, from
 * the Firebase file, and not at all when offline. It also checks that store queries close their
 * cursors. Each test starts from the three served words unless it rewrites the file before
 * launching.
 */
package com.cyritix.learn_vocabulary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.cyritix.learn_vocabulary.model.Word;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WordSyncTest extends AppTestCase {

    /** A swipe down on the Words list, as the list's own refresh listener gets it. */
    static void swipeDown() throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh on it,
        // skipping the gesture and the spinner. This breaks if that field is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(WordListFragment.swipeRefresh)).onRefresh();
    }

    @Test
    public void serverWordsAreAddedThenUpdatedInPlaceOnSwipe() throws Exception {
        // Accented letters, a dash and curly quotes check that the text comes through the server
        // and the store unchanged.
        String naive = word("naïve", "green — “untried”", "", "", "", "", "", "2026-12-15");
        write(words, ABATE, CANDID, naive);
        startHomeWithWords();
        assertEquals("green — “untried”", HomeActivity.wordStore.findWord("naïve").getMeaning1());

        // Only abate's content changes. After the swipe, abate is at position 0 while the count
        // stays 3, so the existing row was updated rather than a second one added.
        write(words, word("abate", "to subside", "It abated.", "", "", "", "", "2026-12-16"), CANDID, naive);
        swipeDown();
        idleUntil(() -> wordAt(WordListFragment.listView, 0).equals("abate"));
        assertEquals(3, WordListFragment.listView.getCount());
        assertEquals("to subside", ((Word) WordListFragment.listView.getItemAtPosition(0)).getMeaning1());
        // One request at start and one on the swipe.
        assertEquals(2, server.requests());
    }

    @Test
    public void everyStoreQueryClosesItsCursor() {
        startHomeWithWords();
        WordDatabase store = HomeActivity.wordStore;
        store.addFavorite(store.findWord("candid"));
        // Cleared after the setup calls above, so only the queries below are checked. Any recorded
        // error whose message names Cursor fails the test.
        ShadowCloseGuard.reset();
        store.loadAllWords();
        store.containsWord("candid");
        store.containsWord("zeal");
        store.getRandomWord();
        store.findWord("candid");
        store.getFavorites();
        store.isFavorite("candid");
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void firebaseWordsAreAdded() throws Exception {
        File firebase = folder.newFile("firebase.json");
        write(firebase, word("zeal", "great energy", "With zeal.", "", "", "", "", "2026-12-20"));
        // Set after setup and before startHome, so this launch reads the file holding zeal;
        // stopServer clears it afterwards.
        System.setProperty("firebase.database.file", firebase.getPath());
        startHome();
        // 4 is the three served words plus zeal, which appears at position 0.
        idleUntil(() -> WordListFragment.listView.getCount() == 4);
        assertEquals("zeal", wordAt(WordListFragment.listView, 0));
        assertEquals("great energy", HomeActivity.wordStore.findWord("zeal").getMeaning1());
    }

    @Test
    public void offlineToastsAndFetchesNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtil.isConnected() return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        startHome();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests());
        assertEquals(0, HomeActivity.wordStore.loadAllWords().size());
    }
}
