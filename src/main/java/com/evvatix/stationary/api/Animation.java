package com.evvatix.stationary.api;

import android.app.Activity;
import android.content.Context;

import com.evvatix.stationary.R;

/**
 * Screen transitions. Called right after startActivity or finish, so they apply to that switch.
 */
public class Animation {

    /**
     * Forward: the new screen comes in from the right and the old one leaves to the left.
     */
    public static void slideLeft(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Back: the previous screen comes in from the left and the current one leaves to the right.
     */
    public static void slideRight(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
