// Stand-in for the vikktorn country/state/city picker library's OnCityPickerListener.
package com.vikktorn.picker;

public interface OnCityPickerListener {
    void onSelectCity(City city);
}
