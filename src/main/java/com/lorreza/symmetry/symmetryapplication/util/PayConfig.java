package com.lorreza.symmetry.symmetryapplication.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.http.HttpManager;
import com.lorreza.symmetry.symmetryapplication.ui.VIPActivity;
import com.lorreza.symmetry.symmetryapplication.view.VIPDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places a VIP order with the pay server's order servlet (HttpManager.openSettingFunction). The
 * membership opens only when the answer says the order is paid, e.g. {"code":0,"paid":true}.
 */
public class PayConfig {

    /**
     * @param cost   the price in cents
     * @param dialog the dialog the order comes from, or null for VIPActivity; the plan's months
     *               are read from that caller's openTime (0 is the seven-day plan)
     */
    public static void sendUfdoder(String cost, final VIPDialog dialog) {
        final int months = dialog != null ? VIPDialog.openTime : VIPActivity.openTime;
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != HttpManager.OPEN_FUNCTION) {
                    Toast.makeText(SymmetryApp.mContext, R.string.vip_pay_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean paid = false;
                try {
                    paid = new JSONObject((String) msg.obj).optBoolean("paid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (paid) {
                    // A month counts as 30 days.
                    int days = months == 0 ? 7 : months * 30;
                    VIPFileUtil.get().openVip(days * VIPFileUtil.TIME_DITANCE);
                    Toast.makeText(SymmetryApp.mContext, R.string.vip_pay_success, Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(SymmetryApp.mContext, R.string.vip_pay_unpaid, Toast.LENGTH_SHORT).show();
                }
            }
        };
        String userId = Settings.Secure.getString(SymmetryApp.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String orderId = String.valueOf(System.currentTimeMillis());
        HttpManager.getInstance().openSettingFunction(handler, userId, cost, orderId,
                UiUtil.getChannelName(SymmetryApp.mContext), months);
    }
}
