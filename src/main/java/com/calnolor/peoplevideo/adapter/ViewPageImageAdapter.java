/*
 * Feeds header banners to a looping pager, where every position maps onto the banner list by
 * modulo, so scrolling wraps around. Each page shows the banner image loaded by Picasso over a
 * fixed background. It keeps the banner's object type, URL, look type and ad fields in a TagObject
 * on the image. A tap with object type 3 opens the content URL with ACTION_VIEW and reports the ad
 * click; any other type opens DetailActivity, which casts the context to MainActivity.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.HeadItemBean;
import com.calnolor.peoplevideo.global.AdsClickHelper;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.List;

public class ViewPageImageAdapter extends BaseAdapter
{
    private List<HeadItemBean> mHeader;
    private Context ctx;
    private int mPageCount;
    private LayoutInflater mInflater;

    public ViewPageImageAdapter(Context mContext, List<HeadItemBean> header)
    {
        mHeader = header;
        ctx = mContext;
        mInflater = LayoutInflater.from(mContext);
        // The size is captured once, so later changes to the list's size are not seen. An empty
        // list gives no pages.
        mPageCount = mHeader.size();
    }

    @Override
    public int getCount()
    {
        // A huge count lets the pager keep moving forward. With 3 banners, position 7 shows banner
        // 7 % 3 = 1. Zero banners give zero, so the modulo in the other methods never divides by
        // zero.
        return mPageCount == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position)
    {
        return mHeader.get(position % mPageCount);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.viewerpager_image, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.vpimage);
        // The placeholder background is reset on each bind, so it shows beneath the image while a
        // load is pending or when there is no URL.
        imageView.setBackgroundDrawable(ImageUtil.getBitmapFromResorceId(ctx,
                R.drawable.adsbg));
        if (StringUtils.isNotEmpty(mHeader.get(position % mPageCount).getContImage()))
        {
            Picasso.with(ctx).load(mHeader.get(position % mPageCount).getContImage())
                    .into(imageView);
        }
        else
        {
            // Without a URL, any pending load for this recycled view is cancelled and the image
            // cleared, so an earlier banner's picture cannot arrive here later.
            Picasso.with(ctx).cancelRequest(imageView);
            imageView.setImageBitmap(null);
        }

        // A new TagObject replaces the previous one on each bind, so the tap handler reads the
        // banner currently shown.
        TagObject tagObject = new TagObject();
        tagObject.setObjectType(mHeader.get(position % mPageCount).getObjType());
        tagObject.setContUrl(mHeader.get(position % mPageCount).getContUrl());
        tagObject.setLookType(mHeader.get(position % mPageCount).getLookType());
        tagObject.setAdId(mHeader.get(position % mPageCount).getAdId());
        tagObject.setAdPos(mHeader.get(position % mPageCount).getAdPos());
        imageView.setTag(tagObject);

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImageView layout = (ImageView) v;
                TagObject tagObject = (TagObject) layout.getTag();
              

                // The banner's object type must parse as an integer.
                int objectType = Integer.parseInt(tagObject.getObjectType());
                String contUrl = tagObject.getContUrl();
                String lookType = tagObject.getLookType();

                Intent intent = new Intent();
                if (objectType == 3)
                {

                    // An empty URL makes the tap do nothing. If parsing or starting the viewer
                    // throws, the exception is dropped, and the ad click report, which comes after
                    // startActivity, is not sent.
                    if (StringUtils.isEmpty(contUrl))
                        return;

                    try
                    {
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(contUrl);
                        intent.setData(content_url);
                        ctx.startActivity(intent);
                        AdsClickHelper.sendClickInfo(tagObject.getAdPos(),
                                tagObject.getAdId(), "");
                    }
                    catch (Exception e)
                    {

                    }
                }
                else
                {
                    // Uses the same detail keys as the other adapters: objectid, conturl and
                    // look_type.
                    Bundle bundle = new Bundle();
                    bundle.putInt("objectid", objectType);
                    bundle.putString("conturl", contUrl);
                    bundle.putString("look_type", lookType);
                    intent.putExtras(bundle);
                    intent.setClass(ctx, DetailActivity.class);
                    ctx.startActivity(intent);
                    ((MainActivity) ctx).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);;
                }


            }
        });


        return convertView;
    }


}
