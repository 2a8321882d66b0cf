package com.lorreza.symmetry.symmetryapplication;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the home screen's pages; context is the host activity once the page is attached.
 */
public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
