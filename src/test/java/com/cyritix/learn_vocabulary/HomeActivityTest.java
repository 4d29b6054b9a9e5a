/*
 * Checks the first screen after a launch with the three served words. It expects two tabs with
 * Words selected, the list in the reverse of the served order, and the banner ad left hidden.
 */
package com.cyritix.learn_vocabulary;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void startShowsTabsWithWordsSelectedAndTheFetchedWords() {
        HomeActivity home = startHomeWithWords();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Favourite", tabs.getTabAt(0).getText());
        assertEquals("Words", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        // Position 0 holds the last entry in the file and position 2 the first.
        assertEquals("naive", wordAt(WordListFragment.listView, 0));
        assertEquals("abate", wordAt(WordListFragment.listView, 2));
        // Stays INVISIBLE because the AdView here never loads an ad, so nothing shows the banner.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.google_banner_ad).getVisibility());
    }
}
