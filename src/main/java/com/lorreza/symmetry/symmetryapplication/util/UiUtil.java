/*
 * Helpers for the start and about screens, added on top of the drawing screen's UiUtil that this
 * class extends. The consent text gets its two bracketed names turned into tappable, coloured
 * links that open a web page screen. A first-use time kept in the app's shared settings decides
 * whether two days have passed. The channel name is read from the application's manifest
 * meta-data.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ui.AboutusActivity;
import com.lorreza.symmetry.symmetryapplication.ui.SimpleWebView;

/**
 * The drawing screen's helpers plus the ones the start and about screens use.
 */
public class UiUtil extends com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil {

    /**
     * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
     */
    private static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

    /**
     * Puts the consent text into the view, with the agreement and privacy names opening their pages.
     */
    public static void setTextClick(Activity activity, TextView textView) {
        // Spans can only be set on a Spannable, so the plain string resource is copied into a
        // builder first.
        SpannableStringBuilder mSpannableStr = new SpannableStringBuilder(activity.getString(R.string.protoco_text));
        setLink(activity, mSpannableStr, activity.getString(R.string.str_protoco), AboutusActivity.PROTOCO_URL);
        setLink(activity, mSpannableStr, activity.getString(R.string.str_secret), AboutusActivity.SECRET_URL);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(mSpannableStr);
    }

    private static void setLink(final Activity activity, SpannableStringBuilder text, String name, final String url) {
        // Only the first place where the name appears inside 《 》 brackets becomes a link; if the
        // text has no such place, it stays plain.
        int start = text.toString().indexOf("《" + name + "》");
        if (start < 0) {
            return;
        }
        // The 2 covers the two brackets, so both are inside the span. For example, a 4-character
        // name found at index 10 gives the range 10 to 16.
        int end = start + name.length() + 2;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimpleWebView.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is switched off here; the ForegroundColorSpan set on the same
                // range gives the link its colour.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#d19a12")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * True once two days have passed since the first use, which is stored on the first call.
     */
    public static boolean isMoreTwoDay() {
        // A stored 0 (the default) means no first use has been recorded yet.
        long firstUse = SymmetryApp.mSettings.getLong(SymmetryApp.FIRST_USE, 0);
        long now = System.currentTimeMillis();
        if (firstUse == 0) {
            // commit writes the value before returning, so a second call right after already sees
            // it.
            SymmetryApp.mSettings.edit().putLong(SymmetryApp.FIRST_USE, now).commit();
            return false;
        }
        // If the first use was stored at time T, a call at T + 172,800,000 or later returns true,
        // and an earlier call returns false.
        return now - firstUse >= TWO_DAYS;
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, or "" when it is missing.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application's manifest entry has no meta-data at all.
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // toString rather than a cast, so the value comes back as text whatever type
                    // the meta-data holds.
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the stack trace is printed and the method falls
            // through to the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
