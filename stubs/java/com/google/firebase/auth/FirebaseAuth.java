// Stand-in for Firebase Authentication's FirebaseAuth: checks a phone credential against the code issued by PhoneAuthProvider.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String issued = PhoneAuthProvider.codeFor(credential.getVerificationId());
        if (issued != null && issued.equals(credential.getSmsCode())) {
            return Tasks.forResult(new AuthResult() {});
        }
        return Tasks.forException(new Exception("The verification code is invalid."));
    }
}
