/*
 * Static helpers that share only constants. They cover toasts and snackbars, input and
 * connectivity checks, logout, caching a bitmap to a file Uri, drawable lookup and date
 * reformatting. Every date helper goes through format, which tries three input patterns in a fixed
 * order and writes the result in a given output pattern.
 */
package com.ralrorex.keysdis.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Shared messages, server codes and small helpers. */
public class Utility {
    /**
     * Server code strings are compared against this value.
     */
    public static final String Success = "200";
    public static final String please_try = "Something went wrong, please try again";
    public static final String no_internet = "No internet connection";
    /** Message the server sends with code "203" when the bearer is not the one issued at the last login. */
    public static final String already_logged_in = "You are already logged in on another device";

    private static final String[] DATE_INPUTS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnaBar(Activity activity, String message) {
        // The snackbar is anchored to the activity's content view.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isNullOrEmptyString(String s) {
        // A string of only whitespace counts as empty.
        return s == null || s.trim().isEmpty();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, because getActiveNetworkInfo returns null
        // in that case.
        return info != null && info.isConnected();
    }

    public static boolean isValidEmailId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Clears the saved login (id, type) and opens LoginActivity as a fresh task. */
    public static void logoutFromApp(Context context, SavePref savePref) {
        // Only id and type are cleared; other entries, such as the bearer, the password and the
        // remember flag, stay stored.
        savePref.setid("");
        savePref.settype("");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen, and CLEAR_TASK removes
        // the old back stack so Back cannot return into it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Writes the bitmap as a JPEG in the cache folder and returns its file Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // The name uses the time in milliseconds, so two calls in the same millisecond write the
        // same file.
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Uri is returned even after an IOException, and the file may then be empty or
        // missing.
        return Uri.fromFile(file);
    }

    public static String getRealPathFromURI(Uri uri) {
        // Returns only the Uri's path part, which is a file system path only for file Uris.
        return uri.getPath();
    }

    /** Glide error image. */
    public static int getGlide() {
        return R.drawable.profile_logo;
    }

    /** Drawable resource id by name, for Glide. */
    public static int getDefaultGlide(String name, Context context) {
        // Returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Server date "yyyy-MM-dd" (or with a time) shown as dd-MM-yyyy. */
    public static String getDateFromat(String date) {
        return format(date, "dd-MM-yyyy");
    }

    public static String convertDateMarket(String date) {
        return format(date, "dd-MM-yyyy hh:mm a");
    }

    public static String convertDateMarket2(String date) {
        return format(date, "dd-MM-yyyy");
    }

    public static String convertDateMarket3(String date) {
        return format(date, "dd-MM-yyyy hh:mm a");
    }

    public static String convertDateLastSync(String date) {
        return format(date, "dd-MM-yyyy hh:mm a");
    }

    /** Parses "yyyy-MM-ddTHH:mm:ss..." (UTC), "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; unparsable text is returned as is. */
    private static String format(String date, String outPattern) {
        // A null or blank input gives "NA".
        if (isNullOrEmptyString(date)) return "NA";
        for (String in : DATE_INPUTS) {
            // A new SimpleDateFormat is made on each pass because the class is not thread-safe.
            SimpleDateFormat parser = new SimpleDateFormat(in, Locale.US);
            // Only the 'T' form is read as UTC; the other two forms, and every output, use the
            // device time zone.
            if (in.contains("'T'")) parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse reads a prefix only, so the longer patterns come first; otherwise
                // "yyyy-MM-dd" would match a timestamp and drop its time. With the 'T' form,
                // trailing fractions or a zone suffix are ignored.
                return new SimpleDateFormat(outPattern, Locale.US).format(parser.parse(date));
            } catch (ParseException ignored) {
            }
        }
        // Text that matches none of the three patterns is returned unchanged.
        return date;
    }
}
