/*
 * Keeps the latest ProgressDialog in a static field. Starting a new one first dismisses any dialog
 * still showing, and stopLoadingBar dismisses the current one.
 */
package com.calrolio.utils;

import android.app.Activity;
import android.app.ProgressDialog;

//Shows and hides a shared progress dialog
public class ProgressDialogs {
    /**
     * Still references the last dialog after it is dismissed; it is replaced on the next start.
     */
    private static ProgressDialog progressDialog = null;


    /**
     * A null activity does nothing. Title is optional. iscancle decides whether the back key can
     * cancel, while a touch outside never cancels.
     */
    public static void startLoadingBar(Activity context, String message, String title, boolean iscancle) {
        if (context != null) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    try {
                        // A dismiss failure is only printed, so a new dialog is still created.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (context != null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCanceledOnTouchOutside(false);
                if (title != null) {
                    progressDialog.setTitle(title);
                }
                progressDialog.setMessage(message);
                progressDialog.setCancelable(iscancle);
                progressDialog.show();
            }
        }
    }

    // stoping the progress bar
    public static void stopLoadingBar() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
