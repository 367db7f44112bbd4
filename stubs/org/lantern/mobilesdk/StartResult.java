// Stand-in for the Lantern mobile SDK's StartResult: what Lantern.enable started. The stand-in
// runs no HTTP proxy, so its address is "direct".
package org.lantern.mobilesdk;

public class StartResult {

    private final String httpAddr;

    StartResult(String httpAddr) {
        this.httpAddr = httpAddr;
    }

    public String getHTTPAddr() {
        return httpAddr;
    }
}
