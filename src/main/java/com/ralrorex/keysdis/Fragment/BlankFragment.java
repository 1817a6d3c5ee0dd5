/*
 * Displays the fragment_blank layout and nothing more. onCreateView inflates it, and initView
 * stores the host activity as mContext, which no other code here reads.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrorex.keysdis.R;

public class BlankFragment extends Fragment {

    private View mView;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_blank, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mContext = getActivity();
    }
}
