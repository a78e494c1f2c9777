/*
 * Shows a full-width dialog with scrollable text and done and cancel buttons, both wired to one
 * caller-supplied listener. setContent, setCancelVisibility and setOnClickListener touch views
 * that are found in onCreate, so they work only after the dialog has been shown. setIfBack sets a
 * flag that onKeyDown reads to decide whether the first Back press is consumed.
 */
package com.syvadex.oddjob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.oddjob.R;

/**
 * 检查对话框
 */
public class CheckUpDialog extends Dialog {
    private TextView webview;
    private Button doneBtn;
    private Button cancelBtn;
    private View.OnClickListener mOnClick;
    /**
     * Only "0" makes onKeyDown swallow Back; the default "1" and any other value do not.
     */
    String isQiangZhi = "1";
    private Context mCotext;

    public CheckUpDialog(Context context) {
        super(context);
        mCotext = context;
    }

    public CheckUpDialog(Context context, int theme) {
        super(context, theme);
        mCotext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_up_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        webview = (TextView) findViewById(R.id.dialog_webview);
        // The content is held in a TextView, so this movement method makes long text scroll inside
        // it.
        webview.setMovementMethod(ScrollingMovementMethod.getInstance());
        doneBtn = (Button) findViewById(R.id.dialog_product_done);
        cancelBtn = (Button) findViewById(R.id.dialog_product_cancel);
    }

    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        doneBtn.setOnClickListener(mOnClick);
        cancelBtn.setOnClickListener(mOnClick);
    }

    public void setContent(String content) {
        webview.setText(content);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCancelVisibility(int visible) {
        cancelBtn.setVisibility(visible);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial Back press is checked here, because repeats have a nonzero count and go
        // to the superclass. It returns true when the flag is "0", which consumes the key;
        // otherwise it returns false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isQiangZhi.equals("0"))
                return true;
            else
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * s must be non-null, because onKeyDown calls equals on it.
     */
    public void setIfBack(String s) {
        isQiangZhi = s;
    }

}
