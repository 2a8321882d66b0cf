/*
 * Declares a callback that runs after a video ad closes and receives a reward count.
 */
package com.lorreza.symmetry.symmetryapplication.minterface;

/**
 * 观看视频广告接口
 */
public interface VideoAdCallback {
    void doAfterClose(int rewardNum);
}
