// Stand-in for Firebase Authentication's PhoneAuthProvider: no SMS is sent; the code is written to the log and kept by verification id.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final Map<String, String> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String lastCodeSent;

    /**
     * No SMS is sent and the number is not checked, and neither onVerificationCompleted nor
     * onVerificationFailed is ever called, unlike Firebase, which can report either.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final String verificationId = UUID.randomUUID().toString();
        final String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (CODES) {
            // Codes stay in the map for good, while Firebase verification codes expire.
            CODES.put(verificationId, code);
            lastCodeSent = code;
        }
        Log.i("FirebaseAuthStub", "SMS to " + options.phoneNumber + ": your verification code is " + code);
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code issued by the last verifyPhoneNumber call (what the SMS would have carried). */
    public static String getLastCodeSent() {
        synchronized (CODES) {
            return lastCodeSent;
        }
    }

    static String codeFor(String verificationId) {
        synchronized (CODES) {
            return verificationId == null ? null : CODES.get(verificationId);
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
