// Stand-in for Fabric's SDK (io.fabric.sdk.android), which no registry serves: it starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
