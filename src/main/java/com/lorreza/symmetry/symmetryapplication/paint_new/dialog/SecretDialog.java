/*
 * Shows a consent dialog with links to the user agreement and the privacy policy, which the user
 * cannot close without choosing. Agreeing saves an "agree_secret" flag in the app settings and
 * then runs the caller's callback. Refusing closes the dialog and finishes the calling activity.
 * setBottomText builds the linked text with clickable and coloured spans.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ui.SimpleWebView;
import com.lorreza.symmetry.symmetryapplication.view.CommonDialog;

public class SecretDialog {
    public interface SecretCallback{
        void secretOpt();
    }
    /**
     * The activity is required, not just a context, because refusing calls finish on it.
     */
    public static void showSecretDialog(final Activity context, final SecretCallback callback){
        final CommonDialog mConfirmClearDialog = new CommonDialog(context);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.two_button_dialog, null);
        //确定按钮
        Button confirm = (Button) contentView.findViewById(R.id.confirm_button);
        Button cancel = (Button) contentView.findViewById(R.id.cancel_button);
        TextView view = (TextView)contentView.findViewById(R.id.main_text);

        setBottomText(context,view,true);

        confirm.setText(R.string.i_agree);
        cancel.setText(R.string.i_not_agree);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag at once, so it is saved before the callback runs.
                SymmetryApp.mSettings.edit().putBoolean("agree_secret",true).commit();
                if (callback!=null){
                    callback.secretOpt();
                }
                mConfirmClearDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmClearDialog.dismiss();
                context.finish();
            }
        });
        mConfirmClearDialog.setContentView(contentView);
        // Back presses and outside taps are both turned off, so only the two buttons can close the
        // dialog.
        mConfirmClearDialog.setCanceledOnTouchOutside(false);
        mConfirmClearDialog.setCancelable(false);
        mConfirmClearDialog.show();
    }
    /**
     * isDialog only picks the link colour. Each link opens SimpleWebView with its address passed
     * as the "url" extra.
     */
    private static void setBottomText(final Context context, TextView textView, boolean isDialog){
        SpannableStringBuilder mSpannableStr = new SpannableStringBuilder();
        mSpannableStr.append("使用此应用即表示已同意《用户协议》和《隐私政策》");
        ClickableSpan mUseUrl = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                String url = "http://studio.example/ql/symmetry_user.html";
                Intent intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the underline a ClickableSpan draws by default, so the links show only as
                // coloured text.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan mSeceretUrl = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                String url = "http://studio.example/ql/symmetry_secret.html";
                Intent intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The offsets 11–17 and 18–24 cover the two bracketed titles in the sentence, brackets
        // included, so any change to the wording means working these offsets out again.
        mSpannableStr.setSpan(mUseUrl,11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStr.setSpan(mSeceretUrl,18,24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(mSpannableStr);
        ForegroundColorSpan mForegroundColorSpanu1;
        ForegroundColorSpan mForegroundColorSpanu2;
        //link color
        if (isDialog){
             mForegroundColorSpanu1 = new ForegroundColorSpan(Color.parseColor("#d19a12"));
             mForegroundColorSpanu2 = new ForegroundColorSpan(Color.parseColor("#d19a12"));
        }else {
            mForegroundColorSpanu1 = new ForegroundColorSpan(Color.parseColor("#fbf1be"));
            mForegroundColorSpanu2 = new ForegroundColorSpan(Color.parseColor("#fbf1be"));
        }


        // The colour spans use the same ranges as the click spans.
        mSpannableStr.setSpan(mForegroundColorSpanu1, 11, 17,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStr.setSpan(mForegroundColorSpanu2, 18,24,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps on the text to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the colour spans are added, so the shown text has them as
        // well as the click spans.
        textView.setText(mSpannableStr);
    }
}
