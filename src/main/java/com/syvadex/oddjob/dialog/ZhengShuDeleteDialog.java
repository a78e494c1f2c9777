/*
 * Shows a full-width dialog from layout_reply_delete_dialog with delete, view-photo and cancel
 * rows, all sent to one caller-supplied listener. onCreate inflates the layout and assigns the
 * rows, so the listener can be attached only after the dialog has been shown. The caller tells the
 * rows apart by the ids reply_delete_layout, reply_see_layout and reply_cancel_layout.
 */
package com.syvadex.oddjob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvadex.oddjob.R;

/**
 * delete Certificate Dialog
 */
public class ZhengShuDeleteDialog extends Dialog {
    private LinearLayout deleteLayout;
    private LinearLayout cancleLayout;
    private LinearLayout seephoto;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public ZhengShuDeleteDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ZhengShuDeleteDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reply_delete_dialog);
        // The window spans the parent's width, and its height wraps the three rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        deleteLayout = (LinearLayout) findViewById(R.id.reply_delete_layout);
        seephoto = (LinearLayout) findViewById(R.id.reply_see_layout);
        cancleLayout = (LinearLayout) findViewById(R.id.reply_cancel_layout);
    }

    /**
     * The row fields are null before onCreate, so the caller must show the dialog before calling
     * this; the listener then handles all three rows.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        deleteLayout.setOnClickListener(mOnClick);
        seephoto.setOnClickListener(mOnClick);
        cancleLayout.setOnClickListener(mOnClick);
    }

}
