// Stand-in for Fabric's Kit (a crash and analytics service, served by no registry here): a service
// handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
