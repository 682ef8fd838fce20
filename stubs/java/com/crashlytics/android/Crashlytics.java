// Stand-in for the Crashlytics crash reporting kit, which no registry serves: it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
