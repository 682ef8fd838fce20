// Stand-in for a Fabric SDK kit (io.fabric.sdk.android), which no registry serves.
package io.fabric.sdk.android;

public abstract class Kit {
}
