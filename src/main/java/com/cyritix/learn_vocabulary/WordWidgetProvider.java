/*
 * Drives a home-screen widget that shows a random word from WordDatabase. onUpdate and the
 * "myOnClickTag" broadcast, sent by the widget's update button, both call updateWidget for every
 * placed widget, and each widget gets its own random pick. When the table has no word, the empty
 * layout is shown instead, and its second button opens HomeActivity.
 */
package com.cyritix.learn_vocabulary;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cyritix.learn_vocabulary.model.Word;

public class WordWidgetProvider extends AppWidgetProvider {

    /**
     * An explicit broadcast back to this provider class. Request code 0 and flags 0 make every
     * widget share one PendingIntent for the action.
     */
    protected PendingIntent createPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @SuppressLint("WrongConstant")
    void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WordDatabase wordDatabase = new WordDatabase(context);
        Word word = wordDatabase.getRandomWord();
        // getRandomWord returns null when the word table has no rows.
        if(word!=null) {
            String wd = word.getWord();
            String m1 = word.getMeaning1();
            String u1 = word.getUsage1();

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            views.setTextViewText(R.id.widget_word, wd);
            views.setTextViewText(R.id.widget_meaning, m1);
            views.setTextViewText(R.id.widget_usage, u1);

            views.setOnClickPendingIntent(R.id.widget_button_update, createPendingIntent(context, "myOnClickTag"));

            Intent defaultIntent = new Intent(context, HomeActivity.class);
            // Tapping the widget body opens HomeActivity; CLEAR_TOP finishes any activities above
            // an existing instance of it in the task.
            defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent click = PendingIntent.getActivity(context, 0, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_wrapper, click);

            appWidgetManager.updateAppWidget(appWidgetId, views);

        }else{
            RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_empty);

            emptyViews.setOnClickPendingIntent(R.id.widget_button_update, createPendingIntent(context, "myOnClickTag"));

            emptyViews.setOnClickPendingIntent(R.id.widget_button_update_empty, PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.updateAppWidget(appWidgetId, emptyViews);
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as updates to onUpdate,
        // so the custom action is checked afterwards.
        super.onReceive(context, intent);

        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WordWidgetProvider.class.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Every widget id of this provider is refreshed, not only the one whose button was tapped.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

        String action = intent.getAction();
        if ("myOnClickTag".equals(action)) {
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
}
