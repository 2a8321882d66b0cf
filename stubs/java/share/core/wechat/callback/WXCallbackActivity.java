// Stand-in for the WeChat share SDK (not served by any registry): a plain Activity whose callbacks
// do nothing unless overridden.
package share.core.wechat.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {

    public void onResponse(ShareResult result) {
    }

    public void onRequest(ShareResult result) {
    }
}
