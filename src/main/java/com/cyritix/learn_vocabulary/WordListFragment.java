/*
 * Shows the stored vocabulary as a themed, searchable list and wires the toolbar views that
 * HomeActivity owns. State lives in static fields: allWords holds every stored word, and wordList
 * holds the words on screen and is the list the WordAdapter was built on, so search edits it in
 * place and calls notifyDataSetChanged. onResume reloads both lists through refreshList, and
 * pull-to-refresh goes to HomeActivity.loadWords. Copy and favourite taps are counted in
 * preferences so that every second tap goes through showAdThenCopy or showAdThenReload, which copy
 * the word or refresh the favourites tab once the interstitial closes.
 */
package com.cyritix.learn_vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

public class WordListFragment extends Fragment implements View.OnClickListener {
    /**
     * These views are reassigned on each onCreateView, so the static methods act on the views from
     * the latest one.
     */
    public static SwipeRefreshLayout swipeRefresh;
    public static ListView listView;
    public static WordAdapter adapter;

    /**
     * allWords is the unfiltered source that search reads from, and wordList is what the adapter
     * displays. refreshList replaces both with new lists rather than refilling them.
     */
    public static List<Word> wordList = new ArrayList<>();
    public static List<Word> allWords = new ArrayList<>();

    public static int refreshCount = 0;
    public static TextView emptyView;

    /**
     * Set from getActivity() in onCreateView; the settings menu item and the cancel handler's
     * keyboard hiding use it.
     */
    Context context;

    /**
     * Builds a plain-text card and picks a format by which of meaning2 and meaning3 are empty. For
     * example, meaning2 "to leave" with meaning3 "" takes the middle branch and gives two numbered
     * Meaning/Usage pairs. A word with meaning3 set but meaning2 empty reaches the last branch and
     * lists all three pairs, the second one blank.
     */
    public static void copyWord(Word word) {
        String wordInfo = null;
        if (word.getMeaning2().length() == 0 && word.getMeaning3().length() == 0) {
            wordInfo = word.getWord() + "\n\n" + "Meaning :-" + word.getMeaning1() + "\n\n" + "Usage :-" + word.getUsage1();
        } else if (word.getMeaning3().length() == 0) {
            wordInfo = word.getWord() + "\n\n" + "Meaning 1:-" + word.getMeaning1() + "\n\n" + "Usage 1:-" + word.getUsage1()
                    + "\n\n" + "Meaning 2:-" + word.getMeaning2() + "\n\n" + "Usage 2:-" + word.getUsage2();
        } else {
            wordInfo = word.getWord() + "\n\n" + "Meaning 1:-" + word.getMeaning1() + "\n\n" + "Usage 1:-" + word.getUsage1()
                    + "\n\n" + "Meaning 2:-" + word.getMeaning2() + "\n\n" + "Usage 2:-" + word.getUsage2()
                    + "\n\n" + "Meaning 3:-" + word.getMeaning3() + "\n\n" + "Usage 3:-" + word.getUsage3();
        }

        // HomeActivity.context is used because this method is static, so it must be set before any
        // copy.
        HomeActivity.copyToClipboard(HomeActivity.context, wordInfo);

        Toast.makeText(HomeActivity.context, "Copied text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads both lists through two separate loadAllWords calls. A new WordAdapter over wordList
     * is set only when the store is non-empty and a list view exists.
     */
    public static void refreshList() {
        wordList.clear();
        allWords.clear();
        wordList = HomeActivity.wordStore.loadAllWords();
        allWords = HomeActivity.wordStore.loadAllWords();

        // When the store is empty, or words land before the Words view exists (onResume then
        // loads them), no new adapter is set.
        if (wordList.size() == 0) {

        } else if (listView != null) {

            // This counts non-empty reloads since onResume() last reset it to 0.
            refreshCount++;

            // The cast needs HomeActivity.context to be the HomeActivity instance. Because the
            // adapter is built over wordList itself, later in-place filtering of wordList shows
            // through it.
            adapter = new WordAdapter((HomeActivity) HomeActivity.context, wordList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * If isLoaded() reports true, show() is called and the reload waits for the listener. Otherwise
     * a new ad is requested and the reload happens now. initInterstitial must already have run,
     * because the ad is dereferenced below without a null check.
     */
    public static void showAdThenReload() {
        // The null check guards only isLoaded(). When no ad is ready, a new request starts and the
        // favourites tab refreshes at once.
        if (InterstitialAdHelper.interstitialAd != null && InterstitialAdHelper.interstitialAd.isLoaded()) {
            InterstitialAdHelper.interstitialAd.show();
        } else {
            InterstitialAdHelper.loadAd();
            FavoriteFragment.refreshList();
        }
        // The listener is set after show(), and its onAdClosed refreshes favourites and requests
        // the next ad. It replaces the listener from initInterstitial and stays attached, so later
        // ad closes also refresh favourites until another call swaps it.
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
                FavoriteFragment.refreshList();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }


    /**
     * Pull-to-refresh path; the loading itself is done by HomeActivity.loadWords.
     */
    public static void refresh() {
        HomeActivity.loadWords();
    }

    /**
     * This follows the same pattern as showAdThenReload. Since each call replaces the listener,
     * only the word from the latest call gets copied when the ad closes.
     */
    public static void showAdThenCopy(final Word word) {

        if (InterstitialAdHelper.interstitialAd != null && InterstitialAdHelper.interstitialAd.isLoaded()) {
            InterstitialAdHelper.interstitialAd.show();
        } else {
            InterstitialAdHelper.loadAd();
            copyWord(word);
        }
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
                // With an ad shown, the copy and its toast wait until the ad is dismissed.
                copyWord(word);
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counter resets and both lists reload each time onResume() runs.
        refreshCount = 0;
        refreshList();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        LayoutInflater inflaters = null;
        // Only Dark, which is also the default when unset, and Light give an inflater. The
        // ContextThemeWrapper makes the inflated views take that theme's attributes.
        String value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("theme", "Dark");
        if (value.equals("Dark")) {
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme1_NoActionBar);
            inflaters = (LayoutInflater) contextThemeWrapper
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else if (value.equals("Light")) {
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme2_NoActionBar);
            inflaters = (LayoutInflater) contextThemeWrapper
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        View rootView = inflaters.inflate(R.layout.fragment_word, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.emptyTextView);

        listView = (ListView) rootView.findViewById(R.id.recycler_view);
        // ListView shows emptyView in place of the rows while it has no adapter or its adapter is
        // empty. This covers refreshList leaving the adapter unset for an empty store.
        listView.setEmptyView(emptyView);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs as soon as refresh() returns, so the spinner stops
                // without waiting on any work refresh() starts elsewhere.
                refresh();
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setDistanceToTriggerSync(15);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

        // The toolbar views belong to HomeActivity. setOnClickListener replaces any earlier
        // handler, so each onCreateView run installs these handlers afresh.
        HomeActivity.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), HomeActivity.menuImage);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.poupup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                HomeActivity.shareApp();
                                break;

                            case R.id.rate:
                                HomeActivity.rateApp();
                                break;

                            case R.id.settings:
                                startActivity( new Intent( context, ActivitySettings.class));
                                break;

                            case R.id.more:
                                HomeActivity.openDeveloperPage();
                                break;
                        }
                        // Returning true for every id, including unlisted ones, marks the click as
                        // handled.
                        return true;
                    }

                });
                popup.show();


            }

        });

        HomeActivity.searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.searchEdit.setFocusableInTouchMode(true);
                HomeActivity.searchEdit.requestFocus();

                HomeActivity.betweenLayout.setVisibility(View.VISIBLE);
                HomeActivity.searchImage.setVisibility(View.GONE);
                HomeActivity.titleView.setVisibility(View.GONE);
            }
        });

        HomeActivity.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the search bar and keyboard and restores the full list. setText("")
                // fires onTextChanged with an empty query, which already matches every word
                // because indexOf("") returns 0. The clear and addAll then rebuild wordList from
                // allWords once more before the adapter is notified.
                HomeActivity.betweenLayout.setVisibility(View.GONE);
                HomeActivity.searchImage.setVisibility(View.VISIBLE);
                HomeActivity.titleView.setVisibility(View.VISIBLE);

                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                HomeActivity.searchEdit.setText("");
                wordList.clear();
                wordList.addAll(allWords);
                adapter.notifyDataSetChanged();
            }
        });

        HomeActivity.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    wordList.clear();
                    wordList = HomeActivity.wordStore.loadAllWords();
                    adapter.notifyDataSetChanged();
                } else {

                    // wordList is cleared and refilled rather than reassigned, since the adapter
                    // holds this same list object.
                    wordList.clear();

                    Word wordSearch;
                    // Both sides are lowercased, so matching is a case-insensitive substring test
                    // on the word only, not its meanings. For example, query "Ab" becomes "ab":
                    // "Abandon" matches at 0, "Cab" at 1, and "Bold" gives -1 and is skipped.
                    String wordToSearch = HomeActivity.searchEdit.getText().toString().toLowerCase();

                    for (int idx = 0; idx < allWords.size(); ++idx) {

                        wordSearch = allWords.get(idx);

                        // An exception from one entry, such as a null word string, is printed,
                        // that entry is left out, and the loop continues.
                        try {
                            int pos = wordSearch.getWord().toLowerCase().indexOf(wordToSearch);

                            if (pos == -1) {
                                continue;
                            }
                            wordList.add(allWords.get(idx));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Each row shows a word with its first meaning, usage and date, a favourite star, copy and
     * speak buttons, and an overflow button that reveals the second and third meanings.
     */
    static class WordAdapter extends ArrayAdapter<Word> {
        private final Activity activity;
        /**
         * This is the same list handed to ArrayAdapter, so rows read the entries that getCount
         * counts. When refreshList builds the adapter, it is the static wordList.
         */
        private final List<Word> words;

        public WordAdapter(Activity activity, List<Word> words) {
            super(activity, R.layout.list_item_word, words);
            this.activity = activity;
            this.words = words;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A fresh row is inflated on every call and convertView is not reused. Each row
            // therefore starts from the layout's default visibilities, no GONE setting carries
            // over from another word, and re-drawn rows come back collapsed.
            convertView = inflater.inflate(R.layout.list_item_word, null);

            final Word word = words.get(position);


            final TextView wordWord = (TextView) convertView.findViewById(R.id.word);
            final TextView wordMeaning1 = (TextView) convertView.findViewById(R.id.meaning1);
            final TextView wordUsage1 = (TextView) convertView.findViewById(R.id.usage1);

            final TextView wordMeaning2 = (TextView) convertView.findViewById(R.id.meaning2);
            final TextView wordUsage2 = (TextView) convertView.findViewById(R.id.usage2);
            final TextView wordMeaning3 = (TextView) convertView.findViewById(R.id.meaning3);
            final TextView wordUsage3 = (TextView) convertView.findViewById(R.id.usage3);

            final TextView wordDate = (TextView) convertView.findViewById(R.id.date);

            final ImageView wordOverflow = (ImageView) convertView.findViewById(R.id.overflow);
            final ImageView wordIsFav = (ImageView) convertView.findViewById(R.id.favStar);
            final ImageView playSound = (ImageView) convertView.findViewById(R.id.playSound);
            final ImageView copy = (ImageView) convertView.findViewById(R.id.copy);

            // Empty word, first meaning, first usage and date fields are hidden rather than shown
            // blank.
            if (word.getWord().length() > 0) {
                wordWord.setText(word.getWord());
            } else {
                wordWord.setVisibility(View.GONE);
            }

            if (word.getMeaning1().length() > 0) {
                wordMeaning1.setText(word.getMeaning1());
            } else {
                wordMeaning1.setVisibility(View.GONE);
            }

            if (word.getUsage1().length() > 0) {
                wordUsage1.setText(word.getUsage1());
            } else {
                wordUsage1.setVisibility(View.GONE);
            }

            // The extra texts are set even though they start hidden, because the overflow handler
            // reads them to decide what to reveal.
            wordMeaning2.setText(word.getMeaning2());
            wordMeaning3.setText(word.getMeaning3());
            wordUsage2.setText(word.getUsage2());
            wordUsage3.setText(word.getUsage3());

            // All four extra views start GONE whatever they hold, and the overflow button appears
            // only when meaning2 is non-empty. A word with only meaning3 and usage3 set gets no
            // button, so those stay hidden.
            if (word.getMeaning2().length() > 0) {
                wordOverflow.setVisibility(View.VISIBLE);
                wordMeaning2.setVisibility(View.GONE);
            } else {
                wordMeaning2.setVisibility(View.GONE);
                wordOverflow.setVisibility(View.GONE);
            }

            if (word.getUsage2().length() > 0) {
                wordUsage2.setVisibility(View.GONE);
            } else wordUsage2.setVisibility(View.GONE);
            if (word.getMeaning3().length() > 0) {
                wordMeaning3.setVisibility(View.GONE);
            } else wordMeaning3.setVisibility(View.GONE);
            if (word.getUsage3().length() > 0) {
                wordUsage3.setVisibility(View.GONE);
            } else wordUsage3.setVisibility(View.GONE);


            if (word.getDate().length() > 0) {
                wordDate.setText(word.getDate());
            } else {
                wordDate.setVisibility(View.GONE);
            }


            // Favourite state is looked up in the store by the word string each time the row is
            // drawn.
            if (!HomeActivity.wordStore.isFavorite(words.get(position).getWord())) {
                wordIsFav.setImageDrawable(HomeActivity.lightTheme ? activity.getResources().getDrawable(R.drawable.b_unfill) : activity.getResources().getDrawable(R.drawable.w_unfill));
            } else {
                wordIsFav.setImageDrawable(HomeActivity.lightTheme ? activity.getResources().getDrawable(R.drawable.b_fill) :
                        activity.getResources().getDrawable(R.drawable.w_fill));

            }


            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // copy_word counts taps in preferences and reads 0 when unset. From 0, the
                    // first tap stores 1 and copies at once. The second sees 1, stores 0 and goes
                    // through showAdThenCopy. The third copies at once again.
                    if ( HomeActivity.prefsHelper.getInt("copy_word") == 1 )
                    {
                        HomeActivity.prefsHelper.putInt("copy_word", 0);
                        showAdThenCopy(word);
                    }
                    else
                    {
                        int cnt = HomeActivity.prefsHelper.getInt("copy_word");
                        cnt += 1;
                        HomeActivity.prefsHelper.putInt("copy_word", cnt);
                        copyWord(word);
                    }


                }
            });
            wordOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A meaning and its usage are revealed together, keyed on the meaning text
                    // only, and then the button hides. For example, meaning2 set with meaning3
                    // empty shows just the second pair.
                    if (wordOverflow.getVisibility() == View.VISIBLE) {
                        if (wordMeaning2.getText().length() > 0) {
                            wordMeaning2.setVisibility(View.VISIBLE);
                            wordUsage2.setVisibility(View.VISIBLE);
                        }
                        if (wordMeaning3.getText().length() > 0) {
                            wordMeaning3.setVisibility(View.VISIBLE);
                            wordUsage3.setVisibility(View.VISIBLE);
                        }

                        wordOverflow.setVisibility(View.GONE);
                    } else {
                        if (wordMeaning2.getVisibility() == View.VISIBLE) {
                            wordMeaning2.setVisibility(View.GONE);
                            wordUsage2.setVisibility(View.GONE);
                        }
                        if (wordMeaning3.getVisibility() == View.VISIBLE) {
                            wordMeaning3.setVisibility(View.GONE);
                            wordUsage3.setVisibility(View.GONE);
                        }
                        wordOverflow.setVisibility(View.VISIBLE);
                    }
                }
            });

            wordIsFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store and the icon change at once, before any ad is shown.
                    if (!HomeActivity.wordStore.isFavorite(words.get(position).getWord())) {

                        HomeActivity.wordStore.addFavorite(words.get(position));
                        wordIsFav.setImageDrawable(HomeActivity.lightTheme ? activity.getResources().getDrawable(R.drawable.b_fill) :
                                activity.getResources().getDrawable(R.drawable.w_fill));

                    } else

                    {

                        HomeActivity.wordStore.removeFavorite(words.get(position));
                        wordIsFav.setImageDrawable(HomeActivity.lightTheme ? activity.getResources().getDrawable(R.drawable.b_unfill) :
                                activity.getResources().getDrawable(R.drawable.w_unfill));

                    }

                    // fav_word follows the same every-second-tap rule as copy_word. Both branches
                    // end with the favourites tab refreshed, either directly or after the ad
                    // closes when one was ready.
                    if ( HomeActivity.prefsHelper.getInt("fav_word") == 1 )
                    {
                        HomeActivity.prefsHelper.putInt("fav_word", 0);
                        showAdThenReload();
                    }
                    else
                    {
                        int cnt = HomeActivity.prefsHelper.getInt("fav_word");
                        cnt += 1;
                        HomeActivity.prefsHelper.putInt("fav_word", cnt);
                        FavoriteFragment.refreshList();
                    }
                }
            });

            playSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_tts reads false when unset, so until it is stored as true a tap calls
                    // HomeActivity.checkTtsData instead of speaking the word.
                    if (HomeActivity.prefsHelper.getBoolean("is_tts")) {
                        HomeActivity.speak(activity, word.getWord());
                    } else {
                        HomeActivity.checkTtsData();
                    }
                }
            });

            return convertView;
        }


    }
}
