/*
 * Main screen of the vocabulary app, and onCreate fills the static fields that the static helpers
 * and listeners depend on (context, prefs, helpers, header views, word store), so those helpers
 * must run after it. Words reach the local WordDatabase from two sources: an HTTP fetch through
 * FetchTask whose JSON is parsed here, and a Firebase listener on the "words" node. Both add
 * unknown words, rewrite known ones and refresh the word list fragment. Tabs in a ViewPager switch
 * which header views are shown. Back presses are counted in preferences, and on some exits a
 * rating dialog appears before the activity finishes.
 */
package com.cyritix.learn_vocabulary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.cyritix.learn_vocabulary.model.Word;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    public static Context context;
    public static ImageView cancelImage,searchImage,menuImage;
    public static RelativeLayout betweenLayout;
    public static SharedPreferences prefs;
    public static TextView titleView;
    public static EditText searchEdit;
    public static NetworkUtil networkUtil;
    public static WordDatabase wordStore;
    public static PreferenceHelper prefsHelper;
    public static TextToSpeech tts;
    public static boolean initialized = false;
    public static boolean lightTheme = false;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Request code whose result code 1 makes onActivityResult restart this activity.
     */
    private int restartRequestCode = 1;
    LinearLayout adContainer;
    private AdView adView;
    //firebase
    public static ValueEventListener wordsListener= new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Each child of the "words" node is mapped to a Word; a word not yet stored is added,
            // and a stored one is overwritten with the server's fields, so the server copy wins.
            // The list is refreshed after every child, not once per snapshot.
            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                Word word = postSnapshot.getValue(Word.class);
                if (!wordStore.containsWord(word.getWord())) {
                    wordStore.addWord(new Word(word.getWord(), word.getMeaning1(), word.getUsage1(), word.getMeaning2(), word.getUsage2(), word.getMeaning3(), word.getUsage3(), word.getDate()));
                } else
                {
                     if (wordStore.findWord(word.getWord())!=null)
                         wordStore.updateWord(new Word(word.getWord(), word.getMeaning1(), word.getUsage1(), word.getMeaning2(), word.getUsage2(), word.getMeaning3(), word.getUsage3(), word.getDate()));
                }
                WordListFragment.refreshList();
            }
        }

        // Listener errors are ignored, so the local store keeps whatever it already holds.
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    /**
     * Each call shuts down the previous engine, builds a new one and replaces the static tts field.
     * The text is spoken only after initialisation succeeds, and the listener reads prefs, so prefs
     * must already be set.
     */
    public static void speak(Context context, final String text) {
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Maps the stored pronunciation code to a locale. "au" falls back to the
                    // device locale when the engine lacks Australian English at country level, and
                    // any unrecognised code leaves the engine's language unchanged.
                    String pronunciation = prefs.getString("pronunciation_locale", "default");
                    if (pronunciation.equals("default"))
                        tts.setLanguage(Locale.getDefault());
                    else if (pronunciation.equals("us"))
                        tts.setLanguage(Locale.US);
                    else if (pronunciation.equals("gb"))
                        tts.setLanguage(Locale.UK);
                    else if (pronunciation.equals("au"))
                        if (tts.isLanguageAvailable(new Locale("en", "AU")) >= TextToSpeech.LANG_COUNTRY_AVAILABLE)
                            tts.setLanguage(new Locale("en", "AU"));
                        else
                            tts.setLanguage(Locale.getDefault());

                    // QUEUE_FLUSH drops anything still queued so the new text plays at once; the
                    // 0.9 rate speaks slightly slower than normal.
                    tts.setPitch(1);
                    tts.setSpeechRate(0.9f);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

                }
            }
        });
    }
    public static void copyToClipboard(Context context, String text) {
        // Below Honeycomb only the older text-based ClipboardManager exists; newer builds put a
        // plain-text ClipData labelled "Copied Text" on the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }
    public static void loadWords() {
        // Expects a body shaped like {"status":bool,"response":{"result":[{word, meaning1..3,
        // usage1..3, date}]}}. "response" is read before status is checked, so a body without it
        // throws even when status is false. Any parse failure, including one missing field in a
        // single entry, stops the remaining entries and is only printed.
        ResultCallback<String> onComplete = new ResultCallback<String>() {
            @Override
            public void onResult(String response) {
                try {
                    Log.d("Call Woed Responce:-",response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject responseObject = jsonObject.getJSONObject("response");
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = responseObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject wordObject = jsonArray.getJSONObject(i);
                            if (!wordStore.containsWord(wordObject.getString("word"))) {
                                wordStore.addWord(new Word(wordObject.getString("word"), wordObject.getString("meaning1"), wordObject.getString("usage1"), wordObject.getString("meaning2"), wordObject.getString("usage2"), wordObject.getString("meaning3"), wordObject.getString("usage3"), wordObject.getString("date")));
                            } else {
                                if (wordStore.findWord(wordObject.getString("word")) != null)
                                    wordStore.updateWord(new Word(wordObject.getString("word"), wordObject.getString("meaning1"), wordObject.getString("usage1"), wordObject.getString("meaning2"), wordObject.getString("usage2"), wordObject.getString("meaning3"), wordObject.getString("usage3"), wordObject.getString("date")));
                            }
                            WordListFragment.refreshList();
                        }
                    }
                }catch(Exception exp){
                    exp.printStackTrace();
                }
            }
        };
        // The request is sent with an empty parameter list.
        ArrayList<NameValuePair> params = new ArrayList<>();

        // With no connection no fetch is started and only a toast is shown, so the store keeps its
        // current words.
        if(networkUtil.isConnected()) {
            FetchTask fetchTask = new FetchTask(onComplete,params,context);
            fetchTask.execute(new String[]{AppConfig.LIST_URL});
        } else {
            Toast.makeText(context,"No internet connection.",Toast.LENGTH_SHORT).show();
        }
    }
    public static void rateApp() {
        // Assumes onCreate has set the static context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
    public static void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is the app name followed by a store link built from this package's name.
        String shareContent = "\n\nLet me recommend you this application for Best " + context.getString(R.string.app_name) + "\n\n";
        shareContent += "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }
    public static void openDeveloperPage() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        // Every handled position hides the search bar layout and shows the title and menu; only
        // position 1 also shows the search icon.
        if (tab.getPosition()==0) {
            betweenLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            searchImage.setVisibility(View.GONE);
            menuImage.setVisibility(View.VISIBLE);
        } else {
            if (tab.getPosition()==1) {
                betweenLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                searchImage.setVisibility(View.VISIBLE);
                menuImage.setVisibility(View.VISIBLE);

            } else {
                if (tab.getPosition()==2) {
                    betweenLayout.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    searchImage.setVisibility(View.GONE);
                    menuImage.setVisibility(View.VISIBLE);

                }
            }
        }
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    /**
     * Inner, non-static class so the "download" and "close" buttons can reach the enclosing
     * activity to open the store page or finish it.
     */
    public class RatingDialog extends Dialog implements android.view.View.OnClickListener {
        public Context context;
        public TextView moreAppsView, downloadView, closeView;
        public RatingDialog(Context context) {
            super(context);
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            // "close" finishes the activity, which completes the exit that onBackPressed held back
            // to show this dialog.
            switch (v.getId()) {
                case R.id.moreapps:
                    openDeveloperPage();
                    dismiss();
                    break;
                case R.id.download:
                    dismiss();
                    HomeActivity.this.openDownloadPage();
                    break;
                case R.id.close:
                    dismiss();
                    HomeActivity.this.finish();
                    break;
                default:
                    break;
            }
            // A second dismiss after the switch also closes the dialog for ids not listed.
            dismiss();
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_ratings);
            moreAppsView = (TextView) findViewById(R.id.moreapps);
            closeView = (TextView) findViewById(R.id.close);
            downloadView = (TextView) findViewById(R.id.download);
            moreAppsView.setOnClickListener(this);
            downloadView.setOnClickListener(this);
            closeView.setOnClickListener(this);
        }
    }
    public void openDownloadPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.practise.english_tenses")));
    }
    /**
     * Casts the static context to HomeActivity, so this only works once onCreate has stored this
     * activity there; request code 0 is handled in onActivityResult.
     */
    public static void checkTtsData() {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        ((HomeActivity) context).startActivityForResult(intent, 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When voice data is present "is_tts" is stored as true; otherwise it is stored as false
        // and the system installer for speech data is opened.
        if(requestCode == 0 ){
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
                prefsHelper.putBoolean("is_tts", true );
            } else{
                prefsHelper.putBoolean("is_tts", false );
                Intent ttsIntent = new Intent();
                ttsIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(ttsIntent);
                Toast.makeText(getApplicationContext(),"Installed Now",Toast.LENGTH_LONG).show();
            }
        }
        // Result code 1 finishes and relaunches this activity with its own intent, so onCreate
        // runs again and reapplies the theme and static fields.
        if (requestCode==restartRequestCode) {
            if (resultCode==1) {
                finish();
                startActivity(getIntent());
            } else
                super.onActivityResult(requestCode, resultCode, data);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // With more than one fragment on the back stack, back pops a fragment instead of counting
        // an exit.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // The stored counter steps up on each root-level exit; for example, from 0 the presses
            // store 1, then 2, and the next press finds 2, resets it to 0 and shows the
            // non-cancelable rating dialog instead of finishing.
            int openRate=prefsHelper.getInt("open_rate");
            if (openRate==2) {
                prefsHelper.putInt("open_rate", 0);
                RatingDialog dialogRate = new RatingDialog(this);
                dialogRate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogRate.setCancelable(false);
                dialogRate.show();
            } else {
                prefsHelper.putInt("open_rate",openRate+1);
                finish();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static fields and theme are set before super.onCreate so the window is built with
        // the chosen theme, and before any static helper below reads them.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        networkUtil=new NetworkUtil(context);
        prefsHelper = new PreferenceHelper(context);
        prefsHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));
        cancelImage=(ImageView) findViewById(R.id.cancel);
        searchImage=(ImageView) findViewById(R.id.search_img);
        menuImage=(ImageView) findViewById(R.id.menu);
        betweenLayout=(RelativeLayout) findViewById(R.id.between);
        titleView=(TextView) findViewById(R.id.title_name);
        searchEdit=(EditText) findViewById(R.id.et_serach);
        searchEdit.setText("");
        setSupportActionBar((Toolbar) findViewById(R.id.custom));
        // Must be assigned before loadWords and the Firebase listener, since both write into it.
        wordStore=new WordDatabase(this);

        speak(context,"");//creates the TTS engine with an empty utterance

        //Get Data from server
        //load to local db
        loadWords();
        // The listener fires once with the current data and again on every later change, so server
        // edits keep flowing into the local store while it stays registered.
        FirebaseDatabase.getInstance().getReference("words").addValueEventListener(wordsListener);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);//Get view
        viewPager = (ViewPager) findViewById(R.id.viewpager);//Get view
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Favourite"));
        tabLayout.addTab(tabLayout.newTab().setText("Words"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // An offscreen limit equal to the tab count keeps every page alive instead of recreating
        // fragments on swipe.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        tabLayout.setOnTabSelectedListener(this);
        WordTabAdapter adapter = new WordTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Opens on the second page rather than the first.
        viewPager.setCurrentItem(1);
        InterstitialAdHelper.initInterstitial(context);
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        adContainer = (LinearLayout) findViewById(R.id.google_banner_ad);
        // A banner is only requested when online. The container stays invisible until onAdLoaded
        // swaps the banner in, and a failed load leaves it invisible.
        if (networkUtil.isConnected()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContainer.setVisibility(View.INVISIBLE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdLeftApplication() {
                }
            });
        } else {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine last created by speak, since it is a static field that outlives this
        // activity.
        if (tts != null)
            tts.shutdown();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The interstitial is set up again on every resume, not only in onCreate.
        InterstitialAdHelper.initInterstitial(context);
    }
}
