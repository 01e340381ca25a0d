/*
 * A fragment with no logic of its own: it inflates fragment_about, and newInstance only calls the
 * plain constructor.
 */
package com.zalmevia.nickaetius.app.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.nickaetius.app.R;

/**
 * The app's name and the About text.
 */
public class FragmentAbout extends Fragment {

    public static FragmentAbout newInstance() {
        return new FragmentAbout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
