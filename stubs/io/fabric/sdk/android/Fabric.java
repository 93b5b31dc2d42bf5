// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK entry point; not served). No kit is
// started and nothing leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
