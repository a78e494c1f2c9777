/*
 * Shows a full-width dialog with two choice rows and a cancel row from layout_check_sex_dialog and
 * routes their clicks to a single caller-supplied listener. The rows are looked up in onCreate, so
 * the listener can only be attached after the dialog has been shown. The listener tells the rows
 * apart by the ids check_sex_dialog_nan, check_sex_dialog_nv and check_sex_dialog_cancel.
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
 * Set sex
 */
public class CheckSexDialog extends Dialog {
    private LinearLayout nanLayout;
    private LinearLayout nvLayout;
    private LinearLayout cancelLayout;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public CheckSexDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CheckSexDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_sex_dialog);
        // The window spans the parent's width, and its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        nanLayout = (LinearLayout) findViewById(R.id.check_sex_dialog_nan);
        nvLayout = (LinearLayout) findViewById(R.id.check_sex_dialog_nv);
        cancelLayout = (LinearLayout) findViewById(R.id.check_sex_dialog_cancel);
    }

    /**
     * The row fields are null before onCreate, so the caller must show the dialog first and then
     * call this.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        nanLayout.setOnClickListener(mOnClick);
        nvLayout.setOnClickListener(mOnClick);
        cancelLayout.setOnClickListener(mOnClick);
    }
}
