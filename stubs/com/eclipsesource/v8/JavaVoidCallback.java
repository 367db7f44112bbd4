// Stand-in for J2V8's JavaVoidCallback: Java code registered as a JavaScript function (see V8).
package com.eclipsesource.v8;

public interface JavaVoidCallback {
    void invoke(V8Object receiver, V8Array parameters);
}
