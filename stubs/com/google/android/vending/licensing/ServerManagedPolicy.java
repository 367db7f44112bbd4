// Stand-in for the Play Licensing library's (LVL) ServerManagedPolicy. The stand-in licence server
// never grants a licence, so there is no licence state for the policy to keep.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
