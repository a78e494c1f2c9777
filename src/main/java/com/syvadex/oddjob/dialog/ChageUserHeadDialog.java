/*
 * Shows a full-width dialog with camera, photo and cancel rows from layout_user_head_dialog and
 * sends each row's click to one listener supplied by the caller. onCreate inflates the layout and
 * looks the rows up, so the rows exist only after the dialog is first shown. The caller tells the
 * rows apart by the clicked view's id.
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
 * 修改用户头像对话框
 */
public class ChageUserHeadDialog extends Dialog {
    private LinearLayout cameraLayout;
    private LinearLayout photoLayout;
    private LinearLayout cancleLayout;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public ChageUserHeadDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ChageUserHeadDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_head_dialog);
        // The window spans the parent's width and its height wraps the inflated rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        cameraLayout = (LinearLayout) findViewById(R.id.contact_dialog_camera);
        photoLayout = (LinearLayout) findViewById(R.id.contact_dialog_photo);
        cancleLayout = (LinearLayout) findViewById(R.id.contact_dialog_cancel);
    }

    /**
     * Must run after onCreate, because the three row fields are null until initViews assigns them;
     * calling it again replaces the listener on all three rows.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        cameraLayout.setOnClickListener(mOnClick);
        photoLayout.setOnClickListener(mOnClick);
        cancleLayout.setOnClickListener(mOnClick);
    }
}
