/*
 * Serves the category lists held in a RecList as tabbed pages. The page count and titles come from
 * those lists, and each page is a new RecommendFragment given the category name under the "title"
 * argument. The adapter also has a row-building getView for one category, which shows its name and
 * sizes a horizontal strip by look type. It fills the strip with a ColumnHListAdapter and wires
 * two taps: an item tap opens DetailActivity from the TagObject on the tapped image, and a more
 * button hands the category's node URL to MainActivity through app-wide shared data. Both taps
 * cast the context to MainActivity, so it must be one.
 */
package com.calnolor.peoplevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.fragment.RecommendFragment;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.HorizontalListView;

public class MyTabPageAdapter extends FragmentPagerAdapter
{
    protected Context mContext;
    private LayoutInflater mInflater;
    private RecList cRecList;

    public MyTabPageAdapter(Context ctx, FragmentManager fm,RecList data)
    {
        super(fm);
        this.mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        cRecList=data;
    }

    @Override
    public int getCount()
    {
        // Each call rereads the size from the RecList, so the count is the number of category
        // lists at that moment.
        return cRecList.getmLists().size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return cRecList.getmLists().get(position).getName();
    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so each page gets its title argument once at creation.
        Fragment fragment;
        System.out.println("11111111111111position="+position+"--name="+ cRecList.getmLists().get(position).getName());
        fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", cRecList.getmLists().get(position).getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public long getItemId(int position)
    {
        // FragmentPagerAdapter builds its fragment tags from this id, so a position keeps its
        // existing fragment even if the category at that position changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the three child lookups run
        // only when a row is first inflated.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_type, null);

            holder.headTitle = (TextView) convertView.findViewById(R.id.headTitle);
            holder.hlContent = (HorizontalListView) convertView
                    .findViewById(R.id.hListView);
            holder.iCon = (ImageButton) convertView.findViewById(R.id.moreButton);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Look type "1" gets the taller height1_h dimension for the strip, and any other value
        // gets height1; the height is set on every bind because a recycled row may keep the other
        // size.
        if (cRecList.getmLists().get(position).getLookType().equals("1"))
        {
            ViewGroup.LayoutParams lP = holder.hlContent.getLayoutParams();
            lP.height = (int) mContext.getResources().getDimension(R.dimen.listView_title_height1_h);
            holder.hlContent.setLayoutParams(lP);
        }
        else
        {
            ViewGroup.LayoutParams lP = holder.hlContent.getLayoutParams();
            lP.height = (int) mContext.getResources().getDimension(R.dimen.listView_title_height1);
            holder.hlContent.setLayoutParams(lP);
        }
        holder.headTitle.setText(cRecList.getmLists().get(position).getName());
        // A new ColumnHListAdapter is built on each bind from this category's contents, look type
        // and name.
        holder.hlContent.setAdapter(new ColumnHListAdapter(mContext, false,
                cRecList.getmLists().get(position).getContents(),cRecList.getmLists().get(position).getLookType(),cRecList.getmLists().get(position).getName()));
        
        
        holder.hlContent
                .setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                   
                        // The tapped child's ImageView with id image must carry a TagObject, and
                        // its object type must parse as an integer.
                        ImageView imageView=(ImageView) view.findViewById(R.id.image);
                        TagObject tagObject = (TagObject) imageView.getTag();

                        int objectType = Integer.parseInt(tagObject.getObjectType());
                        String contUrl = tagObject.getContUrl();
                        String lookType = tagObject.getLookType();
                        String sdkType=tagObject.getSdkType();
                        int pos=tagObject.getPos();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("objectid", objectType);
                        bundle.putString("conturl", contUrl);
                        bundle.putString("look_type", lookType);
                        bundle.putSerializable("sdk_type", sdkType);
                        bundle.putInt("pos", pos);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, DetailActivity.class);
                        mContext.startActivity(intent);
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    }
                });

        // The node URL rides on the button's tag, so the listener reads the URL of the category
        // the row is bound to now, even after recycling.
        holder.iCon.setTag(cRecList.getmLists().get(position)
                .getNodeUrl());
        holder.iCon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	 ImageButton icon = (ImageButton) v;
                 String url = (String) icon.getTag();                 
                 // The URL is stored under nodemoreurl and isSecondColumn is set before the second
                 // radio button is checked, so whatever reacts to that check can already find
                 // them.
                 PeopleVideoApp.getInstance().setSharedData("nodemoreurl", url);
                 ((MainActivity) mContext).isSecondColumn=true;
                 RadioButton rbCurModule = (RadioButton) ((MainActivity) mContext).rgMain.getChildAt(1);
                 rbCurModule.setChecked(true);

            }
        });

        return convertView;
    }

    /**
     * Holds the title, horizontal strip and more button of a home_type row, kept in the row's tag.
     */
    class ViewHolder
    {
        TextView headTitle;
        HorizontalListView hlContent;
        ImageButton iCon;
    }

}
