/*
 * Shows a full-width dialog from friend_add_request_dialog with a text field and two buttons that
 * share one caller-supplied listener. After a button click the caller reads the typed text with
 * getTextView. The views are looked up in onCreate, so both public methods need the dialog to have
 * been shown first.
 */
package com.syvadex.oddjob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syvadex.oddjob.R;

/**
 * 好友添加请求对话框 ,自定义布局
 */
public class FriendAddRequestDialog extends Dialog {
    private Button errorLayout;
    private Button cancleLayout;
    EditText etEditText;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public FriendAddRequestDialog(Context context) {
        super(context);
        mContext = context;
    }

    public FriendAddRequestDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_request_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        // The field uses the id dialog_webview inside this dialog's own layout.
        etEditText = (EditText) findViewById(R.id.dialog_webview);
        errorLayout = (Button) findViewById(R.id.dialog_product_done);
        cancleLayout = (Button) findViewById(R.id.dialog_product_cancel);

    }

    /**
     * The confirm and cancel buttons share this listener and are told apart by the ids
     * dialog_product_done and dialog_product_cancel.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        errorLayout.setOnClickListener(mOnClick);
        cancleLayout.setOnClickListener(mOnClick);

    }

    /**
     * Returns the typed text with leading and trailing whitespace removed, so input of only spaces
     * gives "".
     */
    public String getTextView() {
        return etEditText.getText().toString().trim();
    }

}
