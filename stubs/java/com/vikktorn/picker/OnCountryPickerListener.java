// Stand-in for the vikktorn country/state/city picker library's OnCountryPickerListener.
package com.vikktorn.picker;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
