// Stand-in for startup.android.app.init.Bootstrap, a package no registry serves and that no real
// library stands behind; written from its one caller: the application attaches itself first thing
// in onCreate, on every process start.
package startup.android.app.init;

import android.app.Application;
import android.util.Log;

public final class Bootstrap {

    private static Application application;

    private Bootstrap() {
    }

    public static synchronized void attach(Application app) {
        application = app;
        Log.i("Bootstrap", "attached " + app.getPackageName());
    }
}
