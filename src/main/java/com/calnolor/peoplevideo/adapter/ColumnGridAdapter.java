/*
 * Fills a grid with one cell per entry of mColumnBean.getmList(), showing the entry's name and its
 * image loaded by Picasso. Cells are recycled through a ViewHolder stored in the convertView tag.
 * getCount returns 0 for a null bean, so the grid never asks getItem or getView for a position in
 * that case.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.beans.ColumnBean;
import com.calnolor.peoplevideo.beans.ColumnItemBean;
import com.calnolor.peoplevideo.utils.StringUtils;

public class ColumnGridAdapter extends BaseAdapter {
    protected Context mContext;

    private LayoutInflater mInflater;
    private ColumnBean mColumnBean;

    public ColumnGridAdapter(Context mContext, ColumnBean mColumnBean) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mColumnBean = mColumnBean;
    }

    private String[] name = new String[] { "推荐", "最新", "剧集", "电影", "直播", "电视", "资讯",
            "娱乐", "综艺", "原创", "动漫", "纪实", "体育", "律师", "生活", "法制" };

    private int[] icons = new int[] { R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi,
            R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi,
            R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi,
            R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi, R.drawable.dianshi,
            R.drawable.dianshi };

    @Override
    public int getCount() {
        // A null bean yields zero cells; otherwise the count is the size of the bean's list.
        return mColumnBean == null ? 0 : mColumnBean.getmList().size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-checked; the grid only calls it for positions below getCount, which rules out a
        // null bean.
        return mColumnBean.getmList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Views are looked up once per inflated cell; later binds of a recycled cell reuse them
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_column_first_layout, null);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvTitle.setText(mColumnBean.getmList().get(position).getName());
        // A blank image URL skips loading and clears any image left from the recycled cell's
        // previous column.
        if (StringUtils.isNotBlank(mColumnBean.getmList().get(position).getImage()))
            Picasso.with(mContext).load(mColumnBean.getmList().get(position).getImage())
                    .into(viewHolder.ivIcon);
        else {
            // Cancelling stops a still-running load for the cell's earlier item from filling the
            // image after it has been cleared.
            Picasso.with(mContext).cancelRequest(viewHolder.ivIcon);
            viewHolder.ivIcon.setImageDrawable(null);
        }
        return convertView;

    }

    /**
     * Holds the icon and title views of one grid cell so rebinding avoids repeated findViewById
     * calls.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }

}
