/*
 * Shows the user-center sections. Each row has a header, an icon chosen by four fixed section
 * names, a "more" button, and a HorizontalListView backed by a new ColumnHListAdapter over the
 * section's contents. The inner list's height depends on whether the section has a node id.
 * Tapping an inner item starts DetailActivity with data read from the TagObject on that item's
 * image view. Tapping "more" starts CenterDatailFragment with the section name under the key "页面".
 * Both click paths cast mContext to MainActivity to set slide animations, so the adapter must be
 * built with a MainActivity.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.fragment.CenterDatailFragment;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.HorizontalListView;

public class CenterFragmentAdapter extends BaseAdapter
{
    protected Context mContext;

    private LayoutInflater mInflater;
    private RecList cRecList;

    public CenterFragmentAdapter(Context mContext, RecList cRecList)
    {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.cRecList = cRecList;
    }

    @Override
    public int getCount()
    {
        // Expects cRecList and its list to be non-null.
        return cRecList.getmLists().size();
    }

    @Override
    public Object getItem(int position)
    {
        return cRecList.getmLists().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and kept in the ViewHolder tag for reuse.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.centerfragment_layout, null);
            viewHolder.headTitle = (TextView) convertView.findViewById(R.id.headTitle);
            viewHolder.hlContent = (HorizontalListView) convertView.findViewById(R.id.hListView);
            viewHolder.iCon = (ImageButton) convertView.findViewById(R.id.moreButton);
            viewHolder.vl = (ImageView) convertView.findViewById(R.id.vl);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty treats null as empty. A section with a node id gets the height of
        // dimen listView_title_height1_h; one without gets 20 pixels. Both branches assign, so a
        // recycled row never keeps the previous section's height.
        if (!TextUtils.isEmpty(cRecList.getmLists().get(position).getNodeId()))
        {
            ViewGroup.LayoutParams para = viewHolder.hlContent.getLayoutParams();
            para.height = (int) mContext.getResources().getDimension(
                    R.dimen.listView_title_height1_h);
            viewHolder.hlContent.setLayoutParams(para);
        } else
        {
            ViewGroup.LayoutParams para = viewHolder.hlContent.getLayoutParams();
            para.height = 20;
            viewHolder.hlContent.setLayoutParams(para);
        }
        viewHolder.headTitle.setText(cRecList.getmLists().get(position).getName());
        // Names other than the four listed leave the vl background as it was from the layout or
        // the row's previous bind.
        if (cRecList.getmLists().get(position).getName().equals("我的通知"))
        {
            viewHolder.vl.setBackgroundResource(R.drawable.user_order_normal);
        } else if (cRecList.getmLists().get(position).getName().equals("我的缓存"))
        {
            viewHolder.vl.setBackgroundResource(R.drawable.user_cache_normal);
        } else if (cRecList.getmLists().get(position).getName().equals("我的收藏"))
        {
            viewHolder.vl.setBackgroundResource(R.drawable.user_collection_normal);
        } else if (cRecList.getmLists().get(position).getName().equals("观看记录"))
        {
            viewHolder.vl.setBackgroundResource(R.drawable.user_record_normal);
        }
        // A new inner adapter is created on every bind, always with layout "1".
        viewHolder.hlContent.setAdapter(new ColumnHListAdapter(mContext, false,
                cRecList.getmLists().get(position).getContents(), "1",
                cRecList.getmLists().get(position).getName()));

        viewHolder.hlContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                ImageView imageIcon = (ImageView) view.findViewById(R.id.image);
                // Relies on each inner item's image view carrying a TagObject tag; the
                // DetailActivity extras come entirely from it.
                TagObject tagObj = (TagObject) imageIcon.getTag();

                // Integer.parseInt throws NumberFormatException if the object type is null or not
                // a decimal number.
                int objectType = Integer.parseInt(tagObj.getObjectType());
                String contUrl = tagObj.getContUrl();
                String locKType = tagObj.getLookType();
                String sdkType = tagObj.getSdkType();

                // p is the index inside the inner list; the outer position stays captured for the
                // "more" button below.
                int p = tagObj.getPos();

                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("objectid", objectType);
                bundle.putString("conturl", contUrl);
                bundle.putString("look_type", locKType);
                bundle.putSerializable("sdk_type", sdkType);
                bundle.putInt("pos", p);
                it.putExtras(bundle);
                it.setClass(mContext, DetailActivity.class);
                // This cast throws ClassCastException unless mContext is a MainActivity.
                mContext.startActivity(it);
                ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        viewHolder.iCon.setTag(cRecList.getmLists().get(position).getNodeUrl());
        viewHolder.iCon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                // Uses the captured outer position, so the section name belongs to the row this
                // button was bound with.
                bundle.putString("页面", cRecList.getmLists().get(position).getName());
                it.putExtras(bundle);
                it.setClass(mContext, CenterDatailFragment.class);
                // The slide animation applied right after this call depends on the same
                // MainActivity cast as the item click.
                mContext.startActivity(it);
                ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        return convertView;

    }

    class ViewHolder
    {
        ImageView vl;
        TextView headTitle;
        HorizontalListView hlContent;
        ImageButton iCon;
    }
}
