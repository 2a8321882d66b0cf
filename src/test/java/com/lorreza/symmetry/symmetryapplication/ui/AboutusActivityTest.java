/*
 * Robolectric tests check the about screen. Its rows start other activities, which are read back
 * in order from ShadowActivity's queue of started intents. The feedback screen sends its text
 * through a chooser only when the text is not empty. A second test toggles the recommend row and
 * checks that the choice reaches RecommendUtil and a newly built screen.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.RecommendUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    /**
     * Searching from the given root lets an id repeated in several rows, such as R.id.text,
     * resolve within one row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theRowsOpenTheAgreementPrivacyFeedbackAndRecommendationScreens() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("版本号：V1.0", text(activity.getWindow().getDecorView(), R.id.about_version));
        assertEquals(activity.getString(R.string.str_feedback), text(activity.findViewById(R.id.feedback_layout), R.id.text));

        activity.findViewById(R.id.protoco_layout).performClick();
        // Each getNextStartedActivity call takes the next started intent off the queue, so the
        // reads follow the click order.
        Intent page = shadow.getNextStartedActivity();
        assertEquals(SimpleWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(AboutusActivity.PROTOCO_URL, page.getStringExtra("url"));
        activity.findViewById(R.id.secret_layout).performClick();
        assertEquals(AboutusActivity.SECRET_URL, shadow.getNextStartedActivity().getStringExtra("url"));
        activity.findViewById(R.id.recommend_layout).performClick();
        assertEquals(AppRecommend.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.feedback_layout).performClick();
        Intent feedback = shadow.getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen is built from the captured intent, as the system would start it.
        FeedbackActivity feedbackActivity = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        feedbackActivity.findViewById(R.id.feedback_send).performClick();
        // Sending with an empty text box starts nothing.
        assertNull(shadowOf(feedbackActivity).getNextStartedActivity());
        ((EditText) feedbackActivity.findViewById(R.id.feedback_text)).setText("画笔再多一些颜色");
        feedbackActivity.findViewById(R.id.feedback_send).performClick();
        Intent chooser = shadowOf(feedbackActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The typed text reaches EXTRA_TEXT of the ACTION_SEND inside the chooser.
        assertEquals("画笔再多一些颜色", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSwitchHidesAndShowsTheRecommendRowAndRemembersIt() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        View row = activity.findViewById(R.id.recommend_layout);
        View line = activity.findViewById(R.id.line11);
        TextView toggle = (TextView) activity.findViewById(R.id.show_dismiss_rec);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(activity.getString(R.string.dismiss_rec), toggle.getText().toString());

        // Hiding drops both the row and its divider line11 and swaps the toggle text to show_rec.
        toggle.performClick();
        assertFalse(RecommendUtil.isShowRecommend());
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(View.GONE, line.getVisibility());
        assertEquals(activity.getString(R.string.show_rec), toggle.getText().toString());
        // A freshly built screen starts with the row gone, so the choice is stored, not kept in
        // the first screen only.
        AboutusActivity again = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.recommend_layout).getVisibility());

        // A second click on the first screen brings the row and line back and flips RecommendUtil
        // again.
        toggle.performClick();
        assertTrue(RecommendUtil.isShowRecommend());
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, line.getVisibility());
    }
}
