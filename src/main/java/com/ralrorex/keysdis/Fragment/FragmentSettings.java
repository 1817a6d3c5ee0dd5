/*
 * Shows the shared blank layout R.layout.fragment_blank and has no logic of its own. The empty
 * public constructor lets the framework recreate the fragment, and the inflated view is not
 * attached, so the fragment manager adds it.
 */
package com.ralrorex.keysdis.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrorex.keysdis.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentSettings extends Fragment {

    public FragmentSettings() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_blank, container, false);
        return mView;
    }
}
