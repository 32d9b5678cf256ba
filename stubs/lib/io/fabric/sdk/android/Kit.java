// Stand-in for the Fabric SDK (not served): a kit that Fabric.with attaches.
package io.fabric.sdk.android;

public abstract class Kit {
}
