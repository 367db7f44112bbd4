// Stand-in for the Play Licensing library's (LVL) Policy: the licence server's response codes.
package com.google.android.vending.licensing;

public interface Policy {

    int NOT_LICENSED = 561;
}
