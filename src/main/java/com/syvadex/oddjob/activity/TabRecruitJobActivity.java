/*
 * Hosts the recruiter's job screen: a three-page ViewPager of job-list fragments kept in step with
 * a three-button RadioGroup, plus a title button that opens CreatePositionActivity. Checking a
 * radio button moves the pager, and selecting a page clicks the matching button, so either control
 * drives the other. The index order 0, 1, 2 in init, the radio switch and onPageSelected must stay
 * aligned. onArticleSelected can relabel the tab buttons, and the back key is intercepted to ask
 * before exiting the app.
 */
package com.syvadex.oddjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.FragmentAda;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.fragment.RecruitJobCenterListFragment;
import com.syvadex.oddjob.fragment.RecruitJobDeleteListFragment;
import com.syvadex.oddjob.fragment.RecruitJobDraftListFragment;

import java.util.ArrayList;

/**
 * 招聘
 *
 */
public class TabRecruitJobActivity extends BaseActivity {

    @ViewInject(R.id.tab_recruit_job_rb1)
    RadioButton rb1;
    @ViewInject(R.id.tab_recruit_job_rb2)
    RadioButton rb2;
    @ViewInject(R.id.tab_recruit_job_rb3)
    RadioButton rb3;
    @ViewInject(R.id.title_create_job)
    TextView tvCreateJobe;//创建职位

    /**
     * Exit-confirmation dialog, kept in a field so that a back press while it is showing does not
     * stack a second one.
     */
    NormalDailog normalDailog;

    @ViewInject(R.id.tab_recruit_job_rg)
    RadioGroup rbGroup;
    @ViewInject(R.id.tab_recruit_jobpager)
    ViewPager mViewPager;

    /**
     * Pages for the adapter, in tab order: index 0 is the center list, 1 the delete list and 2 the
     * draft list.
     */
    private ArrayList<Fragment> list = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_recruit_job);
        // Fills every @ViewInject field from the layout just set; the listeners and init below use
        // those fields, so this must run first.
        ViewUtils.inject(this);

        tvCreateJobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TabRecruitJobActivity.this, CreatePositionActivity.class));
            }
        });

        // Maps each radio id to its page index; an id not listed leaves the pager where it is.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_recruit_job_rb1:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.tab_recruit_job_rb2:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.tab_recruit_job_rb3:
                        mViewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        RecruitJobCenterListFragment centerList = new RecruitJobCenterListFragment();
        RecruitJobDeleteListFragment deleteList = new RecruitJobDeleteListFragment();
        RecruitJobDraftListFragment draftList = new RecruitJobDraftListFragment();
        // Cleared first so that a repeated call does not leave duplicate pages in the list.
        list.clear();
        list.add(centerList);
        list.add(deleteList);
        list.add(draftList);
        // The adapter pages follow this list's order, so reordering it changes which page each tab
        // button shows.
        mViewPager.setAdapter(new FragmentAda(getSupportFragmentManager(), list));
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        // ViewPager raises limits below 1 to 1, so the page next to the current one is still kept
        // alive.
        mViewPager.setOffscreenPageLimit(0);
        // 默认显示第一页
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs the extras; tabs and pages are not changed by a new intent. Bundle.getInt
        // yields 0 when result_type is absent.
        System.out.println("onNewIntent...............");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int type = bundle.getInt("result_type");
                System.out.println("type = " + type);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Handles the pager-to-tab direction of the sync; only page selection matters, and the scroll
     * callbacks are left empty.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // performClick checks the button, which fires onCheckedChanged; that calls
            // setCurrentItem on the page already shown, so the cycle stops there. Selecting page
            // 2, for example, clicks rb3.
            if (index == 0) {
                rb1.performClick();
            } else if (index == 1) {
                rb2.performClick();
            } else if (index == 2) {
                rb3.performClick();
            }
        }
    }

    /**
     * Sets a tab button's label by a one-based flag: "1" goes to rb1, "2" to rb2 and "3" to rb3; a
     * null or any other flag changes nothing.
     */
    public void onArticleSelected(String flag, String text) {
        if (flag != null && flag.equals("1")) {
            rb1.setText(text);
        } else if (flag != null && flag.equals("2")) {
            rb2.setText(text);
        } else if (flag != null && flag.equals("3")) {
            rb3.setText(text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back event is handled here; a held back key (repeat count above 0)
        // returns false, and every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A new dialog is built only when none exists or the previous one is hidden, so a
            // quick second back press cannot open two.
            if (normalDailog == null || (normalDailog != null && !normalDailog.isShowing())) {
                normalDailog = new NormalDailog(this, R.style.popup_dialog_style);
                Window win = normalDailog.getWindow();
                win.setGravity(Gravity.CENTER);
                WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                win.setWindowManager(mWindowManager, null, null);
                // Not cancelable, so neither outside taps nor the back key close it; only its two
                // buttons do.
                normalDailog.setCancelable(false);
                normalDailog.show();
                normalDailog.setContentText("确定退出应用?");
                normalDailog.setOnClickLinener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.normal_dialog_cancel:
                                normalDailog.dismiss();
                                break;
                            case R.id.normal_dialog_done:
                                // Confirm calls MyApplication.finishAllActivity and then closes
                                // the dialog; cancel only closes it.
                                MyApplication.getInstance().finishAllActivity();
                                normalDailog.dismiss();
                                break;
                        }
                    }
                });
                // Consuming the event keeps the activity from finishing on this back press.
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
