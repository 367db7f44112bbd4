/*
 * Application subclass that sets up crash reporting, logging and a network receiver at startup,
 * and lazily builds the app-wide dependency component that other code reaches through
 * from(Context) and getComponent().
 */
package com.velretro.manoto;

import android.app.Application;
import android.content.Context;

import support.app.scope.filter.Whitelist;
import com.crashlytics.android.Crashlytics;

import com.crashlytics.android.answers.Answers;
import com.velretro.manoto.di.AppComponent;
import com.velretro.manoto.di.ApplicationComponent;
import com.velretro.manoto.di2.AppModule;
import com.velretro.manoto.util.ConsoleLogNode;
import com.velretro.manoto.util.NetworkChangeReceiver;

import startup.android.app.init.Bootstrap;

import rx.plugins.RxJavaPlugins;

import timber.log.Timber;

import io.fabric.sdk.android.Fabric;

public class ManotoApplication extends Application {

    AppComponent component;
    NetworkChangeReceiver appHelper;
    Boolean flag;

    // Registers the global error handler as soon as the class is loaded.
    static {
        RxJavaPlugins.getInstance().registerErrorHandler(new GlobalErrorHandler());
    }

    /**
     * Casts the application context, so it throws ClassCastException unless the process runs this
     * Application class.
     */
    public static ManotoApplication from(Context context) {
        return (ManotoApplication) context.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * The flag stays null until setFlag runs, so this reports whether it was ever set, not its
     * value: after setFlag(false) it returns true.
     */
    public boolean hasFlag() {
        return flag != null;
    }

    @Override public void onCreate() {
        super.onCreate();

        Bootstrap.attach(this);
        Fabric.with(this, new Crashlytics(), new Answers());
        Timber.plant(new ConsoleLogNode(android.util.Log.INFO));
        Whitelist.set(new String[]{"com.velretro.manoto"});
        appHelper = new NetworkChangeReceiver(this);
    }


    public AppComponent getComponent(){
        // Built on the first call with an AppModule wrapping this application, then the same
        // instance is returned on every later call.
        if (component == null){
            component = ApplicationComponent.builder()
                    .applicationModule(new AppModule(this))
                    .build();
        }
        return this.component;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
