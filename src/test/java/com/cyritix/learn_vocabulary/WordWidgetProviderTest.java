/*
 * Tests the home-screen widget through Robolectric's ShadowAppWidgetManager. createWidget places a
 * WordWidgetProvider instance, and getViewFor returns its inflated views, so their text and click
 * targets can be checked. One test fills the store first and checks that a refresh redraws every
 * placed widget. The other places a widget with nothing saved and expects the empty layout.
 */
package com.cyritix.learn_vocabulary;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyritix.learn_vocabulary.model.Word;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordWidgetProviderTest extends AppTestCase {
    /**
     * Created per test instance from that test's application.
     */
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * The started Intent is recorded on the application rather than on an activity, so it is read
     * from the application's shadow.
     */
    static void assertOpensHomeActivity(View button) {
        button.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void placedWidgetsShowASavedWordAndRefreshRedrawsThemAll() {
        startHomeWithWords();
        int first = widgets.createWidget(WordWidgetProvider.class, R.layout.widget_layout);
        int second = widgets.createWidget(WordWidgetProvider.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(first);
        // Which word is shown is not fixed. The test reads it back from the widget, checks that it
        // is one of the three, and checks that meaning and usage match it.
        Word shown = HomeActivity.wordStore.findWord(text(widget, R.id.widget_word));
        assertTrue(Arrays.asList("abate", "candid", "naive").contains(shown.getWord()));
        assertEquals(shown.getMeaning1(), text(widget, R.id.widget_meaning));
        assertEquals(shown.getUsage1(), text(widget, R.id.widget_usage));

        // Every stored word gets the same meaning1, so the check after the refresh holds whichever
        // word each widget picks.
        for (Word word : HomeActivity.wordStore.loadAllWords()) {
            word.setMeaning1("redrawn");
            HomeActivity.wordStore.updateWord(word);
        }
        widget.findViewById(R.id.widget_button_update).performClick();
        // Work posted by the refresh click runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("redrawn", text(widgets.getViewFor(first), R.id.widget_meaning));
        assertEquals("redrawn", text(widgets.getViewFor(second), R.id.widget_meaning));
        assertOpensHomeActivity(widgets.getViewFor(second).findViewById(R.id.widget_wrapper));
    }

    @Test
    public void withNoSavedWordsTheEmptyLayoutOpensTheApp() {
        // There is no startHome here, so nothing has been saved in this test, and the widget shows
        // the layout with widget_button_update_empty.
        int id = widgets.createWidget(WordWidgetProvider.class, R.layout.widget_layout);
        View button = widgets.getViewFor(id).findViewById(R.id.widget_button_update_empty);
        assertNotNull(button);
        assertOpensHomeActivity(button);
    }
}
