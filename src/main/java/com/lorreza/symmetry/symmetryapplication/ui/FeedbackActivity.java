/*
 * Builds the feedback screen and, when send is pressed, hands the typed text to whichever app the
 * user picks from the system chooser; the activity sends nothing itself.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

/**
 * The user writes feedback here and sends it through the system's send chooser.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_feedback);
        // Final so the click listener can reach the field; the text is read at click time, not
        // when the screen is created.
        final EditText feedbackText = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = feedbackText.getText().toString();
                // When PGUtil.isStringNull judges the text empty, a toast is shown and no chooser
                // opens.
                if (PGUtil.isStringNull(feedback)) {
                    PGUtil.showToast(FeedbackActivity.this, R.string.feedback_empty);
                    return;
                }
                // ACTION_SEND with type text/plain lets any app that accepts shared plain text
                // receive the subject and body.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_feedback));
                intent.putExtra(Intent.EXTRA_TEXT, feedback);
                // createChooser shows the picker with its own title on every send instead of going
                // straight to a remembered default app.
                startActivity(Intent.createChooser(intent, getString(R.string.feedback_to)));
            }
        });
    }
}
