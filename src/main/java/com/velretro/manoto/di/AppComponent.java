/*
 * Dagger component contract for the whole app: its inject methods fill fields of receivers,
 * services and a custom view that the framework creates, and its provision methods hand shared
 * objects such as the repositories, preferences, HTTP client and event bus to dependent
 * components.
 */
package com.velretro.manoto.di;

import android.content.Context;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.ErrorMessageMapper;
import com.velretro.manoto.data.PollRepository;
import com.velretro.manoto.data.local.AlarmReceiver;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.DownloadService;
import com.velretro.manoto.data.local.push.PushMessagingService;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.util.BaseUrlInterceptor;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.NetworkChangeReceiver;
import com.velretro.manoto.util.VersionCheckService;
import com.velretro.manoto.util.cast.CastHelper;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public interface AppComponent {
    /**
     * Each inject overload is chosen by the argument's compile-time type, so the caller must pass
     * one of these six types or a subtype of one.
     */
    void inject(AlarmReceiver alarmReceiver);
    void inject(DownloadService downloadService);
    void inject(PushMessagingService pushMessagingService);
    void inject(AspectRatioImageView aspectRatioImageView);
    void inject(VersionCheckService versionCheckService);
    void inject(NetworkChangeReceiver networkChangeReceiver);

    // Exposed to dependent components.
    Context context();
    /**
     * The di provider classes read these getters through the builder's applicationComponent and
     * reject a null return.
     */
    DataRepository getDataManager();
    PollRepository getPollRepository();
    AppPreferences getAppPreferences();
    ErrorMessageMapper getErrorMessageMapper();
    LanternController getLanternController();
    BaseUrlInterceptor getBaseUrlInterceptor();
    DownloadController getDownloadController();
    OkHttpClient getHttpClient();
    CastHelper getCastManager();
    EventBus getEventBus();
}
