/*
 * Shows a full-width dialog from layout_yingpin_jilu_type_dialog with delete, view and cancel rows
 * that share one caller-supplied listener. The rows are found in onCreate, so the listener is
 * attached only after the dialog has been shown. Its layout reuses the check_sex_dialog ids, so
 * the listener distinguishes the rows by those ids.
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
 * 应聘录用记录对话框，选择录用记录类型
 */
public class YingPinJiLuTypeDialog extends Dialog {
    private LinearLayout deleteLayout;
    private LinearLayout viewLayout;
    private LinearLayout cancelLayout;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public YingPinJiLuTypeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public YingPinJiLuTypeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yingpin_jilu_type_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        // The delete row is check_sex_dialog_nan, the view row is check_sex_dialog_nv and the
        // cancel row is check_sex_dialog_cancel.
        deleteLayout = (LinearLayout) findViewById(R.id.check_sex_dialog_nan);
        viewLayout = (LinearLayout) findViewById(R.id.check_sex_dialog_nv);
        cancelLayout = (LinearLayout) findViewById(R.id.check_sex_dialog_cancel);
    }

    /**
     * Needs onCreate to have run first, because until then the three row fields are null.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        deleteLayout.setOnClickListener(mOnClick);
        viewLayout.setOnClickListener(mOnClick);
        cancelLayout.setOnClickListener(mOnClick);
    }
}
