/*
 * Shows a three-page swipeable guide and, when the image on the last page is tapped, saves a guide
 * flag and opens MainActivity. Each page is inflated from its own layout, collected in order into
 * pageViews and handed to ViewPagerAdapter. The activity registers itself with MyApplication on
 * creation and is finished through that same registry when leaving by the image or the back key.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.ViewPagerAdapter;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import java.util.ArrayList;

/**  
 * @Description: 引导页 
 */
public class GuideActivity extends BaseActivity {

    //界面控件
    private ViewPager viewPager = null;

    private View viewpager_item4;
    //引导页视图
    private ArrayList<View> pageViews;
    private LayoutInflater inflater;
    ImageView tv_start;

    private TextView tv=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_viewpager);
        MyApplication.getInstance().addActivity(this);
        inflater = LayoutInflater.from(this);
        // The last page is inflated early so its image can get a click listener before the page
        // joins the list.
        viewpager_item4 = inflater.inflate(R.layout.welcome_viewpageritemthree, null);

        pageViews = new ArrayList<View>();
        tv_start=(ImageView) viewpager_item4.findViewById(R.id.view4_image);
        tv_start.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Stores 1 for the show-guide setting before starting MainActivity, so the value
                // is saved before this activity closes.
                SharePreferencesUtil.saveIsShowGuide(GuideActivity.this, 1);
                Intent intent = new Intent(GuideActivity.this,  
                        MainActivity.class);  
                startActivity(intent);
                
                MyApplication.getInstance().finishActivity(GuideActivity.this);  
            }
        });
        pageViews.add(inflater.inflate(R.layout.welcome_viewpageritemone, null));
        pageViews.add(inflater.inflate(R.layout.welcome_viewpageritemtwo, null));

        // List order sets page order, so the tappable image only appears on the final (third)
        // page.
        pageViews.add(viewpager_item4);

        viewPager = (ViewPager) findViewById(R.id.guidePages_id);
        // With three pages, a limit of 2 keeps every page alive from any position.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }


    //返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApplication.getInstance().finishActivity(GuideActivity.this);
    }

    /**  
     * @Description:指引页面改监听器 
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
           
        }
        @Override
        public void onPageSelected(int index) {

            

        }
    }
    
}
