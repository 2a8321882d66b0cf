package com.lorreza.symmetry.symmetryapplication;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens. Layouts bind their back control to back with android:onClick.
 */
public class BaseActivity extends FragmentActivity {

    public void back(View view) {
        finish();
    }
}
