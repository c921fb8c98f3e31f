/*
 * Progress dialog with no title bar and a horizontal bar style that does not close when the user
 * taps outside it.
 */
package cn.dalvivel.xygo.dialog;

import android.content.Context;
import android.view.Window;

public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        // Requested in the constructor because a window feature must be set before the dialog's
        // content is installed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        this.setCanceledOnTouchOutside(false);
        this.setProgressStyle(STYLE_HORIZONTAL);
    }

}
