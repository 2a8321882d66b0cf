// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served by any registry): native express ad view (no instance is ever handed out).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public class NativeExpressADView extends View {

    private NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
