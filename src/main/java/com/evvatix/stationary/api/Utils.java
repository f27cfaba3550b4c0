package com.evvatix.stationary.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Small helpers shared by the screens and adapters: connectivity, email check, multipart text
 * parts, struck-through prices and the success dialog.
 */
public class Utils {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Empty text is not a valid address.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A text/plain part for SOService. A null value gives null, and Retrofit leaves a null part
     * out of the request.
     */
    public static RequestBody getSimpleTextBody(String value) {
        if (value == null)
            return null;
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static void applyStrike(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Shows title and message with an OK button. However the dialog goes away (OK, back or a
     * touch outside), the callable runs once after it is dismissed.
     */
    public static void success_dialog(Context context, String title, String message, final Callable<Void> callable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    callable.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        dialog.show();
    }
}
