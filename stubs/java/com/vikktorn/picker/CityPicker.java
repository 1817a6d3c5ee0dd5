// Stand-in for the vikktorn country/state/city picker library's CityPicker: an AlertDialog list of equalCityObject.
package com.vikktorn.picker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    public static List<City> equalCityObject = new ArrayList<>();
    private final Context context;
    private final OnCityPickerListener listener;

    private CityPicker(Context context, OnCityPickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The fragmentManager argument is ignored and a plain AlertDialog is shown, listing a copy of
     * equalCityObject taken when the dialog opens.
     */
    public void showDialog(FragmentManager fragmentManager) {
        final List<City> cities = new ArrayList<>(equalCityObject);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getCityName();
        }
        new AlertDialog.Builder(context).setTitle("Select City").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelectCity(cities.get(which));
            }
        }).show();
    }

    public static class Builder {
        private Context context;
        private OnCityPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCityPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(context, listener);
        }
    }
}
