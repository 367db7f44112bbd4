// Stand-in for support.app.scope.filter.Whitelist, a package no registry serves and that no real
// library stands behind; written from its callers: the application sets the package names that
// belong to the app, and AnalyticsLogger converts a throwable's stack to those packages' frames
// before it reports it.
package support.app.scope.filter;

public final class Whitelist {

    private static volatile String[] packages = new String[0];

    private Whitelist() {
    }

    public static void set(String[] packageNames) {
        packages = packageNames.clone();
    }

    /** Keeps only the stack frames of the app's packages; a stack with none of them stays whole. */
    public static Throwable convert(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        java.util.List<StackTraceElement> kept = new java.util.ArrayList<>();
        for (StackTraceElement frame : throwable.getStackTrace()) {
            for (String name : packages) {
                if (frame.getClassName().startsWith(name)) {
                    kept.add(frame);
                    break;
                }
            }
        }
        if (!kept.isEmpty()) {
            throwable.setStackTrace(kept.toArray(new StackTraceElement[0]));
        }
        return throwable;
    }
}
