/*
 * Shows the about screen: the app version, four rows (user agreement, privacy page, feedback,
 * recommended apps) and a text toggle for the recommendation row. Each row is built from a layout
 * holding children with ids image and text, and it routes its clicks to onClick. The agreement and
 * privacy rows open SimpleWebView with a page address in the "url" extra. The recommendation row,
 * its divider and the toggle depend on a flag kept by RecommendUtil and on the install channel.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.util.RecommendUtil;
import com.lorreza.symmetry.symmetryapplication.util.UiUtil;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both addresses reach SimpleWebView through the "url" extra set in onClick.
     */
    public static final String PROTOCO_URL = "http://app-host.example/ql/symmetry_user.html";
    public static final String SECRET_URL = "http://app-host.example/ql/symmetry_secret.html";
    private TextView show_dismiss_rec;
    private View recommend_layout;
    private ImageView recommendLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_layout);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText(R.string.more_aboutus_str);
        findViewById(R.id.top_share).setVisibility(View.INVISIBLE);

        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText("版本号：V" + SymmetryApp.currVersion);

        setImageText(R.id.protoco_layout, R.drawable.icon_protoco, R.string.str_protoco);
        setImageText(R.id.secret_layout, R.drawable.icon_secret, R.string.str_secret);
        setImageText(R.id.feedback_layout, R.drawable.icon_feedback, R.string.str_feedback);
        setImageText(R.id.recommend_layout, R.drawable.icon_recommmend, R.string.recommend_str);

        recommend_layout = findViewById(R.id.recommend_layout);
        // recommendLine is the divider with id line11. It follows the recommend row's visibility.
        recommendLine = (ImageView) findViewById(R.id.line11);

        show_dismiss_rec = (TextView) findViewById(R.id.show_dismiss_rec);
        show_dismiss_rec.setOnClickListener(this);

        setShowRec();
    }

    /**
     * Applies the flag from RecommendUtil after calling RecommendUtil.setRecommend(). The toggle
     * reads dismiss_rec while the row is visible and show_rec while it is hidden.
     */
    private void setShowRec() {
        RecommendUtil.setRecommend();
        if(RecommendUtil.isShowRecommend()){
            show_dismiss_rec.setText(R.string.dismiss_rec);
            recommend_layout.setVisibility(View.VISIBLE);
            recommendLine.setVisibility(View.VISIBLE);
        }else{
            show_dismiss_rec.setText(R.string.show_rec);
            recommend_layout.setVisibility(View.GONE);
            recommendLine.setVisibility(View.GONE);
        }
        //非华为渠道不显示推荐文案和推荐应用icon
        String channelName = UiUtil.getChannelName(this);
        // This check runs last, so on any channel other than "huawei" it overrides the flag. The
        // row and divider are GONE, and the toggle is INVISIBLE, which keeps its space in the
        // layout.
        if(!"huawei".equals(channelName)) {
            recommend_layout.setVisibility(View.GONE);
            recommendLine.setVisibility(View.GONE);
            show_dismiss_rec.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each fatherId layout must contain views with ids image and text. It also gets this activity
     * as its click listener, so its id needs a case in onClick to do anything.
     */
    private void setImageText(int fatherId, int imgId, int strId) {
        View itemLayout = findViewById(fatherId);
        itemLayout.setOnClickListener(this);
        ImageView image = (ImageView) itemLayout.findViewById(R.id.image);
        image.setImageResource(imgId);
        TextView text = (TextView) itemLayout.findViewById(R.id.text);
        text.setText(strId);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()){
            case R.id.show_dismiss_rec:
                // Flips the stored flag and then reapplies visibility, so repeated taps alternate
                // between showing and hiding the row.
                RecommendUtil.setShowRecommend(!RecommendUtil.isShowRecommend());
                setShowRec();
                break;
            case R.id.protoco_layout:
                Intent protocoIntent = new Intent(this, SimpleWebView.class);
                protocoIntent.putExtra("url", PROTOCO_URL);
                startActivity(protocoIntent);
                break;
            case R.id.secret_layout:
                Intent secreIntent = new Intent(this, SimpleWebView.class);
                secreIntent.putExtra("url", SECRET_URL);
                startActivity(secreIntent);
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.recommend_layout:
                startActivity(new Intent(this, AppRecommend.class));
                break;
        }
    }
}
