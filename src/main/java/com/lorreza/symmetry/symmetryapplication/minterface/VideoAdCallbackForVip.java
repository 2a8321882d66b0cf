/*
 * Callback that the membership screen gives to the video-ad helpers so it can act after a rewarded
 * video closes.
 */
package com.lorreza.symmetry.symmetryapplication.minterface;

public interface VideoAdCallbackForVip {
  void doAfterClose();
}
