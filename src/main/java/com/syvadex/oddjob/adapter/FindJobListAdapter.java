/*
 * Renders each ZhiWei as a job row. The row shows an icon loaded through the application's shared
 * BitmapUtils, plus name, pay, date range, added time and distance, holiday badges and a
 * pay-settlement icon. getView reuses rows through a ViewHolder stored as the view tag. It resets
 * every optional image on each bind, so a recycled row shows only the current item's badges and
 * icon.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.photo.RoundImageView;
import com.syvadex.oddjob.util.StringUtil;

import java.util.List;

public class FindJobListAdapter extends BaseAdapter {
	Context context;
    List<ZhiWei> list;

    public FindJobListAdapter(Context context,  List<ZhiWei> entries) {
        this.context = context;
        this.list = entries;
    }

    public int getCount() {
        return list.size();
    }

    public ZhiWei getItem(int position) {
        return list.get(position);
    }
    /**
     * Ids equal positions, so an item's id changes whenever the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null) {
			// Requires an Activity context for its layout inflater.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.find_job_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.roundImage = (RoundImageView) convertView.findViewById(R.id.iv_header);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.find_job_name);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.find_job_money);
			viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
			viewHolder.imageShu = (ImageView) convertView.findViewById(R.id.find_job_work_shu);
			viewHolder.imageHan = (ImageView) convertView.findViewById(R.id.find_job_work_han);
			viewHolder.imageAccounts_type = (ImageView) convertView.findViewById(R.id.find_job_accounts_type);
			viewHolder.tvWorkTime = (TextView) convertView.findViewById(R.id.find_job_work_time);
			viewHolder.tvJuLi = (TextView) convertView.findViewById(R.id.find_job_juli);
			
			convertView.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) convertView.getTag();
		if(viewHolder!=null){
		final ZhiWei zhiWei = this.getItem(position);
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			// If the icon fails to load, the login_user_head drawable is shown in its place.
			config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.login_user_head));
			MyApplication.getInstance().getBitmapUtilsInstance().display(viewHolder.roundImage, zhiWei.getFenLeiIcon(),config);
			viewHolder.tvName.setText(zhiWei.getMingCheng());
			// Amount and unit are joined with no separator, for example "100" and "/day" give
			// "100/day".
			viewHolder.tvMoney.setText(zhiWei.getXinZi()+zhiWei.getXinZiDanWei());
			// Start and end are joined with a tilde, for example "a" and "b" give "a~b".
			viewHolder.tvStartTime.setText(zhiWei.getDay_Start()+"~"+zhiWei.getDay_End());
			viewHolder.tvWorkTime.setText(zhiWei.getAddTime());
			viewHolder.tvJuLi.setText(zhiWei.getJuLi());
			// A badge shows only when the field is exactly "1". Any other value hides it with
			// GONE, so it takes no space in the row.
			if(StringUtil.isNotEmpty(zhiWei.getIsShuJia())&&zhiWei.getIsShuJia().equals("1")){
				viewHolder.imageShu.setBackgroundResource(R.drawable.work_type_shu);
				viewHolder.imageShu.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageShu.setVisibility(View.GONE);
			}
			if(StringUtil.isNotEmpty(zhiWei.getIsHanJia())&&zhiWei.getIsHanJia().equals("1")){
				viewHolder.imageHan.setBackgroundResource(R.drawable.work_type_han);
				viewHolder.imageHan.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageHan.setVisibility(View.GONE);
			}
			// Each of the four exact settlement strings selects its own drawable. Any other or
			// empty value falls through to the last branch.
			if(StringUtil.isNotEmpty(zhiWei.getXinZiJieSuan())&&zhiWei.getXinZiJieSuan().equals("日结")){
				viewHolder.imageAccounts_type.setBackgroundResource(R.drawable.accounts_day);
			}else if(StringUtil.isNotEmpty(zhiWei.getXinZiJieSuan())&&zhiWei.getXinZiJieSuan().equals("周结")){
				viewHolder.imageAccounts_type.setBackgroundResource(R.drawable.accounts_week);
			}else if(StringUtil.isNotEmpty(zhiWei.getXinZiJieSuan())&&zhiWei.getXinZiJieSuan().equals("月结")){
				viewHolder.imageAccounts_type.setBackgroundResource(R.drawable.accounts_month);
			}else if(StringUtil.isNotEmpty(zhiWei.getXinZiJieSuan())&&zhiWei.getXinZiJieSuan().equals("次结")){
				viewHolder.imageAccounts_type.setBackgroundResource(R.drawable.accounts_ci);
			}else{
				// Resource 0 removes the background, which clears the icon a recycled row may
				// still carry.
				viewHolder.imageAccounts_type.setBackgroundResource(0);
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		RoundImageView roundImage;
        TextView tvName;
        TextView tvMoney;
        TextView tvStartTime;
        ImageView imageShu;
        ImageView imageHan;
        ImageView imageAccounts_type;
        TextView tvWorkTime;
        TextView tvJuLi;
	}
}
