/*
 * Shows the favorite words kept by the shared word store as a list, one row per word built by
 * WordAdapter. The list, adapter and empty-state view are static: onCreateView sets the views, and
 * refreshList refills them on every onResume, so onCreateView must run before refreshList. Each
 * row can copy, speak or expand extra meanings. copyWord composes the copied text, and a
 * preference counter sends every other copy press through copyWordWithAd, which first shows an
 * interstitial ad if one is loaded. onCreateView also attaches the popup menu handler to
 * HomeActivity's menu image.
 */
package com.cyritix.learn_vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.cyritix.learn_vocabulary.model.Word;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Each refreshList call replaces this list rather than refilling it. The static list, views
     * and adapter are shared by every instance and by the static helpers.
     */
    public static List<Word> favorites = new ArrayList<>();
    public static ListView listView;
    public static WordAdapter adapter;
    public static TextView emptyView;
    /**
     * Set in onCreateView; the popup menu's settings intent uses it.
     */
    Context context;

    /**
     * Builds clipboard text from the word's meanings and usages and copies it through
     * HomeActivity. Numbered sections are used when meaning2 or meaning3 has text: two pairs when
     * meaning3 is empty, otherwise three, even if meaning2 is empty. Example: "apt" with only
     * meaning1 "fit" and usage1 "an apt name" gives "apt\n\nMeaning :-fit\n\nUsage :-an apt name".
     * getMeaning2 and getMeaning3 must not return null, since length() is called on both.
     */
    public static void copyWord(Word word) {
        String w;
        if (word.getMeaning2().length() != 0 || word.getMeaning3().length() != 0) {
            if (word.getMeaning3().length() == 0) {
                w = word.getWord() + "\n\nMeaning 1:-" + word.getMeaning1() + "\n\nUsage 1:-" + word.getUsage1() + "\n\nMeaning 2:-" + word.getMeaning2() + "\n\nUsage 2:-" + word.getUsage2();
            } else {
                w = word.getWord() + "\n\nMeaning 1:-" + word.getMeaning1() + "\n\nUsage 1:-" + word.getUsage1() + "\n\nMeaning 2:-" + word.getMeaning2() + "\n\nUsage 2:-" + word.getUsage2() + "\n\nMeaning 3:-" + word.getMeaning3() + "\n\nUsage 3:-" + word.getUsage3();
            }
        } else {
            w = word.getWord() + "\n\nMeaning :-" + word.getMeaning1() + "\n\nUsage :-" + word.getUsage1();
        }
        HomeActivity.copyToClipboard(HomeActivity.context, w);
        Toast.makeText(HomeActivity.context, "Copied text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads favorites from wordStore and shows either the list or the empty text. listView and
     * emptyView must already be set by onCreateView.
     */
    public static void refreshList() {
        // Clearing the old list also empties any adapter built on it, because WordAdapter holds
        // that same list. In the empty branch no new adapter is set, so the list view is left with
        // no rows.
        favorites.clear();
        favorites = HomeActivity.wordStore.getFavorites();
        int nofWords = favorites.size();
        if (nofWords > 0) {
            // A new adapter is built on each call because favorites now refers to a different list
            // object.
            adapter = new WordAdapter((HomeActivity) HomeActivity.context, favorites);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The word is copied at most once per call: directly in the else branch, or later from the
     * listener callback onAdClosed(). A failed ad load copies nothing and requests no other ad.
     */
    public static void copyWordWithAd(final Word word) {
        if (InterstitialAdHelper.interstitialAd != null && InterstitialAdHelper.interstitialAd.isLoaded()) {
            InterstitialAdHelper.interstitialAd.show();
        } else {
            InterstitialAdHelper.loadAd();
            copyWord(word);
        }
        // Every call replaces the ad's listener, so when the ad closes it loads the next ad and
        // copies only the word from the latest call.
        InterstitialAdHelper.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                InterstitialAdHelper.loadAd();
                FavoriteFragment.copyWord(word);
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so that favorites added or removed on other screens show up.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = null;
        context = getActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The "theme" preference defaults to "Dark". "Dark" picks AppTheme1_NoActionBar and
        // "Light" picks AppTheme2_NoActionBar, and the layout is inflated through that themed
        // context.
        String theme = prefs.getString("theme", "Dark");
        if (theme.equals("Dark")) {
            contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme1_NoActionBar);
        } else if (theme.equals("Light")) {
            contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme2_NoActionBar);
        }
        LayoutInflater themedInflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = themedInflater.inflate(R.layout.fragment_fav, container, false);
        // Gives HomeActivity's shared menu image this fragment's popup handler. A view keeps only
        // one click listener, so this replaces any listener set before.
        HomeActivity.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), HomeActivity.menuImage);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.settings:
                                Intent i = new Intent(context, ActivitySettings.class);
                                FavoriteFragment.this.startActivity(i);
                                break;
                            case R.id.more:
                                HomeActivity.openDeveloperPage();
                                break;
                            case R.id.rate:
                                HomeActivity.rateApp();
                                break;
                            case R.id.share:
                                HomeActivity.shareApp();
                                break;
                        }
                        // Returns true for every item, so the click counts as handled even for ids
                        // not matched above.
                        return true;
                    }
                });
                popupMenu.show();

            }
        });
        // Stored in the static fields that refreshList reads; the ListView has the id
        // recycler_view.
        emptyView = (TextView) view.findViewById(R.id.emptyTextView);
        listView = (ListView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Row adapter over the favorites list; it keeps the activity for text-to-speech calls.
     */
    static class WordAdapter extends ArrayAdapter<Word> {
        private final Activity activity;
        private final List<Word> words;

        public WordAdapter(Activity context, List<Word> words) {
            super(context, R.layout.list_item_fav, words);
            this.activity = context;
            this.words = words;
        }

        @Override
        public View getView(int pos, View v, ViewGroup p) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View rowView = layoutInflater.inflate(R.layout.list_item_fav, null);
            final Word word = words.get(pos);
            TextView txtWord = (TextView) rowView.findViewById(R.id.word);
            final TextView meaning1 = (TextView) rowView.findViewById(R.id.meaning1);
            final TextView usage1 = (TextView) rowView.findViewById(R.id.usage1);
            final TextView meaning2 = (TextView) rowView.findViewById(R.id.meaning2);
            final TextView usage2 = (TextView) rowView.findViewById(R.id.usage2);
            final TextView meaning3 = (TextView) rowView.findViewById(R.id.meaning3);
            final TextView usage3 = (TextView) rowView.findViewById(R.id.usage3);
            TextView txtDate = (TextView) rowView.findViewById(R.id.date);
            final ImageView overflowIcon = (ImageView) rowView.findViewById(R.id.overflow);
            ImageView speaker = (ImageView) rowView.findViewById(R.id.playSound);
            final ImageView copyImage = (ImageView) rowView.findViewById(R.id.copy);
            if (word.getWord().length() > 0) {
                txtWord.setText(word.getWord());
            } else {
                txtWord.setVisibility(View.GONE);
            }
            if (word.getMeaning1().length() > 0) {
                meaning1.setText(word.getMeaning1());
            } else {
                meaning1.setVisibility(View.GONE);
            }
            if (word.getUsage1().length() > 0) {
                usage1.setText(word.getUsage1());
            } else {
                usage1.setVisibility(View.GONE);
            }
            // Text is set before visibility so the overflow handler can later test each TextView's
            // length.
            meaning2.setText(word.getMeaning2());
            meaning3.setText(word.getMeaning3());
            usage2.setText(word.getUsage2());
            usage3.setText(word.getUsage3());
            if (word.getMeaning2().length() > 0) {
                overflowIcon.setVisibility(View.VISIBLE);
                meaning2.setVisibility(View.GONE);
            } else {
                meaning2.setVisibility(View.GONE);
                overflowIcon.setVisibility(View.GONE);
            }
            if (word.getUsage2().length() > 0) {
                usage2.setVisibility(View.GONE);
            } else {
                usage2.setVisibility(View.GONE);
            }
            if (word.getMeaning3().length() > 0) {
                meaning3.setVisibility(View.GONE);
            } else {
                meaning3.setVisibility(View.GONE);
            }
            if (word.getUsage3().length() > 0) {
                usage3.setVisibility(View.GONE);
            } else {
                usage3.setVisibility(View.GONE);
            }

            if (word.getDate().length() > 0) {
                txtDate.setText(word.getDate());
            } else {
                txtDate.setVisibility(View.GONE);
            }
            copyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "copy_word" counter makes copies alternate. Starting at 0, a press
                    // copies directly and sets it to 1; the next press resets it to 0 and goes
                    // through copyWordWithAd. Any other value keeps incrementing on the direct
                    // path.
                    if (HomeActivity.prefsHelper.getInt("copy_word") == 1) {
                        HomeActivity.prefsHelper.putInt("copy_word", 0);
                        copyWordWithAd(word);
                    } else {
                        int clips=HomeActivity.prefsHelper.getInt("copy_word")+1;
                        HomeActivity.prefsHelper.putInt("copy_word", clips);
                        FavoriteFragment.copyWord(word);
                    }

                }
            });
            overflowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows meaning2/usage2 and meaning3/usage3 for each pair whose meaning
                    // TextView holds text, then hides the icon. The icon is visible only when
                    // meaning2 has text, so a row with only meaning3 never expands.
                    if (overflowIcon.getVisibility() == View.VISIBLE) {
                        if (meaning2.length() > 0) {
                            meaning2.setVisibility(View.VISIBLE);
                            usage2.setVisibility(View.VISIBLE);
                        }
                        if (meaning3.length() > 0) {
                            meaning3.setVisibility(View.VISIBLE);
                            usage3.setVisibility(View.VISIBLE);
                        }
                        overflowIcon.setVisibility(View.GONE);
                    } else {
                        if (meaning2.getVisibility() == View.VISIBLE) {
                            meaning2.setVisibility(View.GONE);
                            usage2.setVisibility(View.GONE);
                        }
                        if (meaning3.getVisibility() == View.VISIBLE) {
                            meaning3.setVisibility(View.GONE);
                            usage3.setVisibility(View.GONE);
                        }
                        overflowIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            speaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "is_tts" flag decides between speaking the word with the row's activity
                    // and asking HomeActivity to check text-to-speech data.
                    if (HomeActivity.prefsHelper.getBoolean("is_tts")) {
                        HomeActivity.speak(activity, word.getWord());
                    } else
                        HomeActivity.checkTtsData();
                }
            });
            return rowView;
        }
    }
}
