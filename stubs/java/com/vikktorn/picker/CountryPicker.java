// Stand-in for the vikktorn country/state/city picker library's CountryPicker (only built, never shown, by the app).
package com.vikktorn.picker;

import android.content.Context;

public class CountryPicker {
    private CountryPicker() {
    }

    public static class Builder {
        public Builder with(Context context) {
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker();
        }
    }
}
