/*
 * Shows a full-width dialog from layout_share_dialog holding five image buttons, one for each
 * share target id (ib_weixin, ib_wechat, ib_qq, ib_sinaweibo, ib_qzone). One caller-supplied
 * listener handles all five buttons and tells them apart by view id. The buttons are found in
 * onCreate, so the listener can be attached only after the dialog has been shown.
 */
package com.syvadex.oddjob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.syvadex.oddjob.R;

/**
 * share Dailog
 */
public class ShareDailog extends Dialog {
    private ImageButton ib_weixin;
    private ImageButton ib_wechat;
    private ImageButton ib_qq;
    private ImageButton ib_sinaweibo;
    private ImageButton ib_qzone;
    private View.OnClickListener mOnClick;
    private Context mContext;

    public ShareDailog(Context context) {
        super(context);
        mContext = context;
    }

    public ShareDailog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_dialog);
        // The window spans the parent's width, and its height follows the row of buttons.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        ib_weixin = (ImageButton) findViewById(R.id.ib_weixin);
        ib_wechat = (ImageButton) findViewById(R.id.ib_wechat);
        ib_qq = (ImageButton) findViewById(R.id.ib_qq);
        ib_sinaweibo = (ImageButton) findViewById(R.id.ib_sinaweibo);
        ib_qzone = (ImageButton) findViewById(R.id.ib_qzone);
    }

    /**
     * Sets the same listener on all five buttons; before onCreate the fields are null, so the
     * dialog must be shown first.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClick = l;
        ib_weixin.setOnClickListener(mOnClick);
        ib_wechat.setOnClickListener(mOnClick);
        ib_qq.setOnClickListener(mOnClick);
        ib_sinaweibo.setOnClickListener(mOnClick);
        ib_qzone.setOnClickListener(mOnClick);
    }
}
