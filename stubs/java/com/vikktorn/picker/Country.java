// Stand-in for the vikktorn country/state/city picker library's Country (the app reads none of its members).
package com.vikktorn.picker;

public class Country {
}
