/*
 * Lists a user's orders with a name, a description and a cancel button. A tap on the button
 * reports the order's product ID to the registered CancelListener. Rows are recycled through a tag
 * holder.
 */
package com.calnolor.peoplevideo.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.OrderItem;
import com.calnolor.peoplevideo.utils.ScrollForeverTextView;

public class UserOrderAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	/**
	 * Stays null until setCancelListener is called, and cancel taps are ignored until then.
	 */
	private CancelListener mCancelListener = null;

	public UserOrderAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.user_center_order_layout, null);
			setViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (items != null) {
			OrderItem orderItem = (OrderItem) items.get(position);
			viewHolder.mOrderTitleTextView.setText(orderItem.getName());
			viewHolder.mOrderDecriptionTextView
					.setText(orderItem.getPdesc());
			// The product ID is kept on the button itself, so on a recycled view the handler
			// reports the row bound last rather than one captured earlier.
			viewHolder.mOrderCancelButton.setTag(orderItem.getProductID());
			viewHolder.mOrderCancelButton
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mCancelListener != null){
								// toString needs a non-null tag, so getProductID must not return
								// null for any order.
								mCancelListener.click(v.getTag().toString());
							}
						}
					});
		}
		return convertView;
	}

	private void setViewHolder(View indexView) {
		ViewHolder viewHolder = new ViewHolder();
		// The layout must define these ids with ScrollForeverTextView views, or the casts throw
		// ClassCastException.
		viewHolder.mOrderTitleTextView = (ScrollForeverTextView) indexView
				.findViewById(R.id.order_title_text_view);
		viewHolder.mOrderDecriptionTextView = (ScrollForeverTextView) indexView
				.findViewById(R.id.order_decription_text_view);
		viewHolder.mOrderCancelButton = (TextView) indexView
				.findViewById(R.id.order_cancel_btn);
		indexView.setTag(viewHolder);
	}
	
	public void setCancelListener(CancelListener listener){
		this.mCancelListener = listener;
	}

	private static class ViewHolder {
		ScrollForeverTextView mOrderTitleTextView;
		ScrollForeverTextView mOrderDecriptionTextView;
		TextView mOrderCancelButton;
	}
	public interface CancelListener{
		void click(String productid);
	}
}
