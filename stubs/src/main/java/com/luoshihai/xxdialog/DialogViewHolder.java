// Stand-in for XXDialog's DialogViewHolder: written from how this app calls it.
package com.luoshihai.xxdialog;

import android.view.View;

public class DialogViewHolder {
    private final View mView;

    public DialogViewHolder(View view) {
        mView = view;
    }

    public View getView(int id) {
        return mView.findViewById(id);
    }
}
