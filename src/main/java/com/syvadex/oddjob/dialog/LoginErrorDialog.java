/*
 * Shows a full-width dialog from layout_login_error_dialog with two clickable rows, looked up by
 * contact_dialog_error and contact_dialog_cancel. One caller-supplied listener handles both rows.
 * The rows are assigned in onCreate, so the listener can be set only after the dialog has been
 * shown.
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
 * login not success
 */
public class LoginErrorDialog extends Dialog {
    private LinearLayout errorLayout;
    private LinearLayout cancleLayout;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public LoginErrorDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoginErrorDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_error_dialog);
        // The window spans the parent's width, and its height wraps the two rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        errorLayout = (LinearLayout) findViewById(R.id.contact_dialog_error);
        cancleLayout = (LinearLayout) findViewById(R.id.contact_dialog_cancel);
    }

    /**
     * Both row fields are null until onCreate runs, so the dialog must already be shown when this
     * is called.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        errorLayout.setOnClickListener(mOnClick);
        cancleLayout.setOnClickListener(mOnClick);
    }
}
