// Stand-in for the vikktorn country/state/city picker library's OnStatePickerListener.
package com.vikktorn.picker;

public interface OnStatePickerListener {
    void onSelectState(State state);
}
