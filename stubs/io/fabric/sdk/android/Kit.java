// Stand-in for Fabric (crash-report service SDK, not served by any registry): a service module
// started through Fabric.with.
package io.fabric.sdk.android;

/**
 * Unlike Fabric's Kit, declares no abstract methods.
 */
public abstract class Kit {
}
