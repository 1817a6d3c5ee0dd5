// Stand-in for Firebase Authentication's AuthResult: the result of a successful sign-in (no members are read).
package com.google.firebase.auth;

public interface AuthResult {
}
