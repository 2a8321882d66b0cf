/*
 * Reacts to callbacks from the WXCallbackActivity base by showing error messages from responses as
 * toasts and reopening this app on requests.
 */
package com.lorreza.symmetry.symmetryapplication.wxapi;

import share.core.wechat.callback.ErrorInfo;
import share.core.wechat.callback.ShareResult;
import share.core.wechat.callback.WXCallbackActivity;

import android.content.Intent;
import android.widget.Toast;

/**
 * 微信分享回调接口
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResponse(ShareResult resp) {
        // Only an ErrorInfo payload is shown; a null response or any other payload produces
        // nothing.
        if (resp != null && resp.data != null && resp.data instanceof ErrorInfo) {
            ErrorInfo response = (ErrorInfo) resp.data;
            Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequest(ShareResult resp) {
        if (resp != null) {
            // Builds the intent for this app's own launch activity from its package name.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }
}
