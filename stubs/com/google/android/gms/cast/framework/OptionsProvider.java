// Stand-in for the Google Cast framework's OptionsProvider: the app's cast settings, named in the
// manifest meta-data read by CastContext.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
