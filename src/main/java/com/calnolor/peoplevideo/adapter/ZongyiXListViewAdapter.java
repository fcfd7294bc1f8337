/*
 * Shows episode entries two per row, each with a checked or unchecked mark; the checked entry is
 * the one whose flat index equals currentSelectPosition. getView binds row r from the items at r*2
 * and r*2+1 and hides an unfilled cell. It tags each image with an InnerMsg holding that index,
 * the content id and the cell view. A tap on an image goes to the listener given to
 * setOnItemClickListener, which must be set before any tap. myNotifyDataSetChanged moves the mark
 * and redraws, while setCurrentSelPos only records the index until the next redraw.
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
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 综艺选集适配器
 */
public class ZongyiXListViewAdapter extends BaseAdapter
{

    private Context ctx;
    private LayoutInflater mInflater;
    private List<NodeItemBean> contents;

    /**
     * A flat item index, not a row index: row 1, cell 0 is index 2.
     */
    private int currentSelectPosition = 0;
    private String orderType = "MF";

    static final int columnImageNum = 2;

    /**
     * Bundles what the tap callback needs. parentView is the whole cell, whose tag holds "1" or
     * "0" for its checked state.
     */
    class InnerMsg
    {
        int pos;
        String contId;
        View parentView;
    }


    public ZongyiXListViewAdapter(Context context, List<NodeItemBean> contentBeans,
                                  int currPos, String orderType)
    {
        ctx = context;
        mInflater = LayoutInflater.from(ctx);
        this.contents = contentBeans;
        this.currentSelectPosition = currPos;
        this.orderType = orderType;
    }

    @Override
    public int getCount()
    {
        // Rounds up, so 5 items give 5/2+1 = 3 rows and the lone last item gets its own row.
        return contents.size() % 2 == 0 ? contents.size() / columnImageNum
                : contents.size() / columnImageNum + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // No item object or id is offered; taps deliver the index and content id through
        // OnItemClickListener instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        List<View> layouts = new ArrayList<View>();
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.relative_item_two, null);
            layouts.add(convertView.findViewById(R.id.item1));
            layouts.add(convertView.findViewById(R.id.item2));
        }
        else
        {
            layouts.add(convertView.findViewById(R.id.item1));
            layouts.add(convertView.findViewById(R.id.item2));
        }

        for (int nCount = 0; nCount < columnImageNum; nCount++)
        {
            final int nPos = position * columnImageNum + nCount;
            View layout = layouts.get(nCount);

            // With 5 items, row 2 cell 1 is index 5, and 5+1 > 5 hides it while keeping its space.
            if (nPos + 1 > contents.size())
            {
                layout.setVisibility(View.INVISIBLE);
            }
            else
            {
                layout.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                // The placeholder is set as the image first, so when there is no URL the image
                // keeps showing it.
                image.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx,
                        R.drawable.itembg_h));

                ImageView checkimageView = (ImageView) layout
                        .findViewById(R.id.checkimage);
                ImageView vip=((ImageView) layout.findViewById(R.id.freeimg));
                // The free/VIP badge is hidden on every shown cell.
                vip.setVisibility(View.INVISIBLE);

                TextView text = (TextView) layout.findViewById(R.id.text1);
                text.setText(contents.get(nPos).getContName());
                if (StringUtils.isNotEmpty(contents.get(nPos).getImageUrl()))
                {
                    Picasso.with(ctx).load(contents.get(nPos).getImageUrl())
                            .into(image);
                }
                else
                {
                    // Cancelling keeps a load from an earlier binding of this recycled image from
                    // replacing the placeholder.
                    Picasso.with(ctx).cancelRequest(image);
                }
                if (nPos == this.currentSelectPosition) {// 选中了
                    checkimageView.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx,
                            R.drawable.checked_zongyi));
                    layout.setTag("1");//标记是否选中 1 - 已经选中   0 - 未选中
                }
                else
                {
                    checkimageView.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx,
                            R.drawable.nocheck_zongyi));
                    layout.setTag("0");
                }
                InnerMsg msg = new InnerMsg();
                msg.pos = nPos;
                msg.contId = contents.get(nPos).getContId();
                msg.parentView = layout;
                image.setTag(msg);
                image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag is set at bind time, so a recycled image reports the entry it
                        // shows now.
                        InnerMsg curMsg = (InnerMsg) v.getTag();
                        mOnItemClickListener.onItemClick(v, curMsg.pos, curMsg.contId,
                                curMsg.parentView);
                    }
                });
            }
        }

        return convertView;
    }


    /**
     * Receives the tapped image, its flat index, its content id and the enclosing cell.
     */
    public interface OnItemClickListener
    {
        void onItemClick(View v, int pos, String contId, View parentView);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    public void myNotifyDataSetChanged(int pos)
    {

        // Sets the checked index and redraws every row, so the old mark clears and the new one
        // appears.
        currentSelectPosition = pos;
        notifyDataSetChanged();
    }

    public void setCurrentSelPos(int currentPos)
    {
        // Only records the index; the marks change at the next bind.
        this.currentSelectPosition = currentPos;
    }

}
