/*
 * Shows the shared blank layout R.layout.fragment_blank and has no logic of its own; onCreateView
 * inflates it without attaching it, so the fragment manager adds the view to the container.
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
public class FragmentCart extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_blank, container, false);

        return mView;
    }
}
