// Stand-in for XXDialog: written from how this app calls it (a plain android.app.Dialog).
package com.luoshihai.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class XXDialog extends Dialog {
    private final int mLayoutId;

    public XXDialog(Context context, int layoutId) {
        super(context);
        mLayoutId = layoutId;
    }

    public abstract void convert(DialogViewHolder holder);

    // Inflates the layout, lets convert() fill it, then shows the dialog.
    public void showDialog() {
        View view = LayoutInflater.from(getContext()).inflate(mLayoutId, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        convert(new DialogViewHolder(view));
        show();
    }

    public void setCancelAble(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
