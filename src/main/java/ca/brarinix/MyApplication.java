/*
 * Sets up process-wide services when the app starts: Crashlytics crash reporting through Fabric,
 * the ActiveAndroid database layer that the DAO classes query, and an AlarmManager kept for
 * getAlarmManager. A static helper hands out the Mixpanel analytics instance and keeps the last
 * one in sMixpanel, and onTerminate flushes it.
 */
package ca.brarinix;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    public static MixpanelAPI sMixpanel = null;

    private AlarmManager mAlarmManager;

    @Override
    public void onCreate() {

        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Must run before any ActiveAndroid model is loaded or saved, as the DAO classes do.
        ActiveAndroid.initialize(this);

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public synchronized AlarmManager getAlarmManager() {
        return mAlarmManager;
    }

    public static MixpanelAPI getInstanceMixPanelAnalytics(Context context){

        // Each call replaces sMixpanel with the instance for this context and token.
        sMixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
        return sMixpanel;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes. The instance is fetched here, as
        // sMixpanel stays null until an event was tracked.
        getInstanceMixPanelAnalytics(this).flush();
        super.onTerminate();

    }
}
