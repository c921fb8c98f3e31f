/*
 * Spinner-style progress dialog with no title bar and a fixed loading message, and it does not
 * close when the user taps outside it.
 */
package cn.dalvivel.xygo.dialog;

import android.content.Context;
import android.view.Window;

public class WaitDialog extends android.app.ProgressDialog {

    public WaitDialog(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        this.setCanceledOnTouchOutside(false);
        this.setProgressStyle(STYLE_SPINNER);
        // The text is fixed here, but callers can still replace it with setMessage after
        // construction.
        this.setMessage("正在加载.....");
    }

}
