// Stand-in for the Google Cast framework's SessionProvider: a provider of other kinds of session
// (the app adds none).
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
