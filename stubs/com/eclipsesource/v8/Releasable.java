// Stand-in for J2V8's Releasable (J2V8 has no Linux Arm build): a handle that can be released.
package com.eclipsesource.v8;

public interface Releasable {
    void release();
}
