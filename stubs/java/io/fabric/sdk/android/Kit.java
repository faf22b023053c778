/** Stand-in for the Fabric SDK, which no registry serves: a kit registered with Fabric. */
package io.fabric.sdk.android;

/**
 * Base class of the kits passed to {@link Fabric#with}.
 */
public abstract class Kit {
}
