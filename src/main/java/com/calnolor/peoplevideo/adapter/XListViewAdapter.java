/*
 * Lays out recommended items two per row: getCount gives the number of rows, and getView fills
 * both cells of row r from the items at r*2 and r*2+1, hiding a cell with no item. Each shown cell
 * gets a Picasso image, the item name and a TagObject on its image. Tapping the image passes that
 * tag to gotoDetatilActivity, which opens DetailActivity. The slide transition casts the context
 * to Activity, so it must be one.
 */
package com.calnolor.peoplevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XListViewAdapter extends BaseAdapter
{
    private List<RecItemBean> mContents;
    protected Context mContext;
    private LayoutInflater mInflater;
    private boolean flag;
    private String layoutType;
    private String layoutForm;
    private int columnImageNum;
    private String name;

    public XListViewAdapter(Context mContext, boolean flag,
                            List<RecItemBean> contents, String layoutType, String name)
    {

        this.layoutForm = "0";
        this.mContext = mContext;

        mInflater = LayoutInflater.from(mContext);

        this.flag = flag;
        this.mContents = contents;
        this.name = name;
        this.layoutType = layoutType;
        try
        {
            mInflater = LayoutInflater.from(mContext);
        }
        catch (Exception e)
        {
            mInflater = null;
        }
        // Two cells per row; getCount and the cell loop in getView both depend on this matching
        // the two cells of home_item.
        columnImageNum = 2;


    }

    @Override
    public int getCount()
    {
        // This returns the row count, rounded up so a lone last item gets its own row.
        // With 5 items, rows 0–2 show items.
        return (mContents.size() + columnImageNum - 1) / columnImageNum;
    }

    @Override
    public Object getItem(int position)
    {
        // The index here is taken as a flat item index, not a row, so this returns one item rather
        // than a row's pair.
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Collects this row's two cell views, looked up again on every bind since no holder is
        // kept.
        List<View> layouts = new ArrayList<View>();
        if (convertView == null)
        {
            if (columnImageNum == 2)
            {
                convertView = mInflater.inflate(R.layout.home_item, null);
                layouts.add(convertView.findViewById(R.id.item1));
                layouts.add(convertView.findViewById(R.id.item2));
            }
        }
        else
        {
            if (columnImageNum == 2)
            {
                layouts.add(convertView.findViewById(R.id.item1));
                layouts.add(convertView.findViewById(R.id.item2));
            }
            else
                layouts.add(convertView);
        }



        for (int nCount = 0; nCount < columnImageNum; nCount++)
        {
            // Flat index of the cell; for example, row 2, cell 1 gives 2*2+1 = 5.
            int nPos = position * columnImageNum + nCount;
            final View layout = layouts.get(nCount);


            // With 5 items, row 2 cell 1 is index 5, and 5+1 > 5 hides it. INVISIBLE rather than
            // GONE keeps its space in the row.
            if (nPos + 1 > mContents.size())
            {
                layout.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Visibility is reset because the row may be recycled from one where this cell was
                // hidden.
                layout.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) layout.findViewById(R.id.image);

                if (columnImageNum == 2)
                {
                    image.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(
                            mContext, R.drawable.itembg_h));
                }

                if (StringUtils.isNotEmpty(mContents.get(nPos).getContImage()))
                {

                    Picasso.with(mContext)
                            .load(mContents.get(nPos).getContImage()).into(image);
                }
                else
                {
                    // Cancelling stops a load from an earlier binding of this recycled image from
                    // arriving after the image is cleared.
                    Picasso.with(mContext).cancelRequest(image);
                    image.setImageDrawable(null);
                }

                TextView text = (TextView) layout.findViewById(R.id.text1);
                text.setText(mContents.get(nPos).getContName());
                TagObject tagObject = new TagObject();
                tagObject.setObjectType(mContents.get(nPos).getObjType());
                tagObject.setContUrl(mContents.get(nPos).getContUrl());
                tagObject.setLookType(mContents.get(nPos).getLookType());
                // Stores the flat item index, not the row position.
                tagObject.setPos(nPos);
                image.setTag(tagObject);
                image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        gotoDetatilActivity(v);



                    }
                });
            }
        }
        return convertView;
    }

    private void gotoDetatilActivity(View v)
    {
        // The view is the tapped image, whose TagObject was set in getView; its object type must
        // parse as an integer.
        TagObject tagObject = (TagObject) v.getTag();

        int objectType = Integer.parseInt(tagObject.getObjectType());
        String contUrl = tagObject.getContUrl();
        String lookType = tagObject.getLookType();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("objectid", objectType);
        bundle.putString("conturl", contUrl);
        bundle.putString("look_type", lookType);
        intent.putExtras(bundle);
        intent.setClass(mContext, DetailActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);;
    }


}
