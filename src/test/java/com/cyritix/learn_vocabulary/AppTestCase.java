/*
 * Base class for the Robolectric tests. Before each test it writes three words into a fresh
 * temporary words.json, starts VocabularyServer on that file and points AppConfig.LIST_URL at it.
 * After each test it stops the server and clears firebase.database.file, so one test's Firebase
 * file does not reach the next. Subclasses rewrite the file with write() to change what is served,
 * launch with startHome() or startHomeWithWords(), and drive the main looper with idleUntil() or
 * mainLooperSettles().
 */
package com.cyritix.learn_vocabulary;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cyritix.learn_vocabulary.model.Word;
import com.example.vocabulary.VocabularyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts HomeActivity as the launcher does, with the vocabulary server stand-in serving words. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Three entries with one, two and three filled pairs; unused pairs are empty strings.
     * startServer writes them in this order.
     */
    static final String ABATE = word("abate", "to lessen", "The storm abated.", "to reduce", "Abate the noise.", "", "", "2026-12-13");
    static final String CANDID = word("candid", "frank", "A candid reply.", "", "", "", "", "2026-12-14");
    static final String NAIVE = word("naive", "inexperienced", "A naive question.", "innocent", "Naive charm.", "simple in style", "A naive painting.", "2026-12-15");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File words;
    VocabularyServer server;

    /**
     * Fills the JSON by plain %s substitution, so no value may contain a quote or backslash.
     * Non-ASCII text such as "naïve" passes through unescaped.
     */
    static String word(String word, String m1, String u1, String m2, String u2, String m3, String u3, String date) {
        return String.format("{\"word\":\"%s\",\"meaning1\":\"%s\",\"usage1\":\"%s\",\"meaning2\":\"%s\",\"usage2\":\"%s\","
                + "\"meaning3\":\"%s\",\"usage3\":\"%s\",\"date\":\"%s\"}", word, m1, u1, m2, u2, m3, u3, date);
    }

    /**
     * Replaces the whole file with {"words":[…]} in UTF-8. With no arguments the join is empty,
     * giving an empty array.
     */
    static void write(File file, String... words) throws Exception {
        Files.write(file.toPath(), ("{\"words\":[" + String.join(",", words) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void startServer() throws Exception {
        words = folder.newFile("words.json");
        write(words, ABATE, CANDID, NAIVE);
        server = new VocabularyServer(words);
        AppConfig.LIST_URL = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("firebase.database.file");
    }

    HomeActivity startHome() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Starts HomeActivity and lets the main looper run until the Words tab shows the served words. */
    HomeActivity startHomeWithWords() {
        HomeActivity home = startHome();
        // The 3 matches the three entries startServer writes. A test that serves a different
        // number must wait on its own condition.
        idleUntil(() -> WordListFragment.listView.getCount() == 3);
        return home;
    }

    static void idleUntil(BooleanSupplier condition) {
        // The condition is checked before each round, so one that is already true costs no looper
        // run. Otherwise there are at most 500 rounds of idle plus 20 ms, about 10 s, before the
        // assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs at most 200 due main-looper tasks, so a task that keeps posting another ends the run. */
    static boolean mainLooperSettles() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // isIdle() stays false while a due task waits. The cap of 200 ends a task that reposts
        // itself, and the false return then tells the caller.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    /**
     * Throws ClassCastException if the adapter's item at that position is not a Word.
     */
    static String wordAt(ListView list, int position) {
        return ((Word) list.getItemAtPosition(position)).getWord();
    }
}
