package com.evvatix.stationary.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.evvatix.stationary.R;

/**
 * The "Loading" dialog shown while a request runs. A touch outside does not close it; callers
 * close it with dismiss() or cancel().
 */
public class CustomProgressDialogue extends Dialog {

    public CustomProgressDialogue(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
    }
}
