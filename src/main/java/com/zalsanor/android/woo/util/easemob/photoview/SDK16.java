package com.zalsanor.android.woo.util.easemob.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * post executable commands to a message queue
 * 
 */
@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        // Available only from API 16; the runnable runs on the next animation frame.
        view.postOnAnimation(runnable);
    }

}
