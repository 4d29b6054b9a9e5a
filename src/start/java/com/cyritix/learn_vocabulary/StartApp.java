/*
 * Runs as a single JUnit test rather than as the app. It reads the words file once to learn how
 * many rows to expect. Before HomeActivity is built, it points AppConfig.LIST_URL at the server
 * and the firebase.database.file property at the same file. It then alternates sleeping with
 * draining the main looper until the Words list reaches that count. Only after the wait does it
 * stop the server, read the rows back from WordListFragment.listView, and draw the decor view into
 * a bitmap.
 */
package com.cyritix.learn_vocabulary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyritix.learn_vocabulary.model.Word;
import com.example.vocabulary.VocabularyServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric as the host: the vocabulary server
 * stand-in serves the words file (-Dwords=FILE, stubs/server/words.json by default), which the
 * Firebase stand-in reads too. Prints the rows of the Words tab and saves the screen as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        File words = new File(System.getProperty("words", "stubs/server/words.json")).getAbsoluteFile();
        // The expected count is the length of the top-level "words" array, so a file with three
        // entries gives 3. A file without that array throws JSONException here.
        int count = new JSONObject(new String(Files.readAllBytes(words.toPath()), "UTF-8")).getJSONArray("words").length();
        VocabularyServer server = new VocabularyServer(words);
        // Must be set before the activity is built, so the list fetch made at start uses this
        // server's address.
        AppConfig.LIST_URL = server.start();
        System.setProperty("firebase.database.file", words.getPath());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Waits at most 200 × 50 ms, about 10 s. If fewer rows arrive, the run does not fail: it
        // goes on and prints whatever rows are there.
        for (int i = 0; i < 200 && (WordListFragment.listView.getCount() < count); i++) {
            Thread.sleep(50);
            // The sleep gives work off the main thread time to finish; idle() then runs whatever
            // has been posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        System.out.println("Words tab:");
        for (int i = 0; i < WordListFragment.listView.getCount(); i++) {
            Word word = (Word) WordListFragment.listView.getItemAtPosition(i);
            System.out.println("  " + word.getWord() + " | " + word.getMeaning1() + " | " + word.getUsage1() + " | " + word.getDate());
        }
        // The bitmap takes the decor view's laid-out size, roughly the 411 × 891 dp screen from
        // the qualifiers at xhdpi's factor of 2.
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/home.png");
    }
}
