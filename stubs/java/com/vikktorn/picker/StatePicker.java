// Stand-in for the vikktorn country/state/city picker library's StatePicker: an AlertDialog list of equalStateObject.
package com.vikktorn.picker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class StatePicker {
    public static List<State> equalStateObject = new ArrayList<>();
    private final Context context;
    private final OnStatePickerListener listener;

    private StatePicker(Context context, OnStatePickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The fragmentManager argument is ignored and a plain AlertDialog is shown, listing a copy of
     * equalStateObject taken when the dialog opens.
     */
    public void showDialog(FragmentManager fragmentManager) {
        final List<State> states = new ArrayList<>(equalStateObject);
        String[] names = new String[states.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = states.get(i).getStateName();
        }
        new AlertDialog.Builder(context).setTitle("Select State").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelectState(states.get(which));
            }
        }).show();
    }

    public static class Builder {
        private Context context;
        private OnStatePickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnStatePickerListener listener) {
            this.listener = listener;
            return this;
        }

        public StatePicker build() {
            return new StatePicker(context, listener);
        }
    }
}
