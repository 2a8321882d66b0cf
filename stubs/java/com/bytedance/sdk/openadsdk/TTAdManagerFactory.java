// Stand-in for the Pangle ad SDK (not served by any registry): access to the shared ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {

    private TTAdManagerFactory() {
    }

    public static TTAdManager getInstance(Context context) {
        return TTAdSdk.getAdManager();
    }
}
