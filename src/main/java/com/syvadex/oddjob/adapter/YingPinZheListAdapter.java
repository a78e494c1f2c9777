/*
 * Binds YingPin entries to rows showing a round photo, name, phone, skills, address and mark text,
 * and makes a phone icon start a call to that entry's number. getView inflates the row layout only
 * when no recycled view is given and keeps its views in a ViewHolder tag. It then rebinds every
 * field for the current position. Photos load through the application's shared bitmap loader and
 * fall back to a default head drawable on failure.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.YingPin;
import com.syvadex.oddjob.photo.RoundImageView;

import java.util.List;

public class YingPinZheListAdapter extends BaseAdapter {

    Context context;
    List<YingPin> list;

    /**
     * Stores the caller's list by reference; getCount and getItem read it directly, so it must be
     * non-null.
     */
    public YingPinZheListAdapter(Context context, List<YingPin> entries) {
        this.context = context;
        list = entries;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YingPin getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException on the first row.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.yingpinzhe_item, null);
            h = new ViewHolder();
            h.roundImage = (RoundImageView) convertView.findViewById(R.id.iv_header);
            h.tvName = (TextView) convertView.findViewById(R.id.yingpin_name);
            h.tvTell = (TextView) convertView.findViewById(R.id.yingpin_tell);
            h.tvDetail = (TextView) convertView.findViewById(R.id.yingpin_detail);
            h.tvJiNeng = (TextView) convertView.findViewById(R.id.yingpin_jineng);
            h.tvAddress = (TextView) convertView.findViewById(R.id.yingpin_address);
            h.tvBiaoJi = (TextView) convertView.findViewById(R.id.yingpin_biaoji);
            h.imageTell = (ImageView) convertView.findViewById(R.id.yingpin_image_tell);
            convertView.setTag(h);
        }
        // The holder is read back from the tag on both paths, so fresh and recycled rows are bound
        // the same way.
        h = (ViewHolder) convertView.getTag();
        final YingPin yinPin = getItem(position);
        if (h != null) {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.user_head));
            MyApplication.getInstance().getBitmapUtilsInstance().display(h.roundImage, yinPin.getPhoto(), config);
            h.tvName.setText(yinPin.getName());
            h.tvTell.setText(yinPin.getTel());
            // setFlags replaces the paint's flags with the underline flag alone. The detail text
            // itself is left as the layout defines it.
            h.tvDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            h.tvJiNeng.setText(yinPin.getJiNeng());
            h.tvAddress.setText(yinPin.getDiZhi());
            h.tvBiaoJi.setText(yinPin.getBiaoJi());
        }
        // A new listener is attached on every bind, and it captures this position's yinPin. A row
        // recycled for position 3 therefore calls position 3's number, not the number of the entry
        // it showed before.
        h.imageTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, and on
                // Android it needs the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + yinPin.getTel()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RoundImageView roundImage;
        TextView tvName, tvTell, tvDetail, tvJiNeng, tvAddress, tvBiaoJi;
        ImageView imageTell;
    }

}
