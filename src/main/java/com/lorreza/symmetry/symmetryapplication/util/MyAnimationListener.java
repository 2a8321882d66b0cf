/*
 * Keeps a view visible at the start and end of an animation, and again two seconds after each
 * start through a Handler message.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

public class MyAnimationListener implements Animation.AnimationListener {
    /**
     * Binds to the looper of the thread that constructs the listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animView.setVisibility(View.VISIBLE);
        }
    };

    private View animView;

    public MyAnimationListener(View iv) {
        this.animView = iv;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        animView.setVisibility(View.VISIBLE);
        // Removing any pending message first means repeated starts leave only one delayed show
        // queued.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0 ,2000);
    }

}
