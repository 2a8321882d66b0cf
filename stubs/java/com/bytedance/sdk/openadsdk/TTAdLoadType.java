// Stand-in for the Pangle ad SDK (not served by any registry): ad load types.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
