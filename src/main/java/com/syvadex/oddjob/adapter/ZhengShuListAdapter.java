/*
 * Binds ZhengShu entries to rows of a round photo and a name. getView inflates the row layout only
 * for a null convertView and keeps the found views in a ViewHolder tag. On every call it loads the
 * entry's photo through the application's shared bitmap loader, with a default head drawable if
 * loading fails.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.ZhengShu;
import com.syvadex.oddjob.photo.RoundImageView;

import java.util.List;

public class ZhengShuListAdapter extends BaseAdapter {

    Context context;
    List<ZhengShu> list;

    public ZhengShuListAdapter(Context context, List<ZhengShu> entries) {
        this.context = context;
        list = entries;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ZhengShu getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Requires the context to be an Activity; any other Context fails the cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.zheng_shu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (RoundImageView) convertView.findViewById(R.id.zhengshu_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.zhengshu_name);
            convertView.setTag(viewHolder);
        }
        // The holder is taken from the tag on both paths, so new and recycled rows are handled
        // alike. The null check matters only if a view without this tag is passed in.
        viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder != null) {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.login_user_head));
            MyApplication.getInstance().getBitmapUtilsInstance().display(viewHolder.photo, list.get(position).getPhoto(), config);
            viewHolder.tvName.setText(list.get(position).getName());
        }
        return convertView;
    }

    static class ViewHolder {
        RoundImageView photo;
        TextView tvName;
    }

}
