/*
 * Binds a list of app entries to rows that show an icon, title, description and an action button
 * whose label follows each entry's download state. Every row stores its data in view tags, so each
 * click listener reads the row it was bound to, even after a row view is recycled for another
 * position. Clicking the picture or the text area opens a detail screen with the entry's URL.
 * Clicking the action button launches, installs, or starts and pauses a download, reusing a
 * downloader kept per download URL by ApplicationDownloadManager.
 */
package com.calnolor.applicationdownload.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.applicationdownload.ApplicationDao;
import com.calnolor.applicationdownload.ApplicationDownLoader;
import com.calnolor.applicationdownload.ApplicationDownloadManager;
import com.calnolor.applicationdownload.ApplicationUtils;
import com.calnolor.applicationdownload.ProjectRelateUtils;
import com.calnolor.applicationdownload.activity.ApplicationActivity;
import com.calnolor.applicationdownload.activity.ApplicationDetailActivity;
import com.calnolor.applicationdownload.beans.NBRectItem;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.ImageUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;

public class XListViewAdapter extends BaseAdapter {


    /**
     * Kept from the constructor's context and reused in getView so each row inflates without
     * another lookup.
     */
    private LayoutInflater mInflater;
    private Context ctx;
    private List<NBRectItem> dataList;
    private Handler mHander;
    private ApplicationDao mApplicationDao;


    /**
     * The list is held by reference, not copied, so a caller changing it must notify the adapter
     * before the next layout.
     */
    public XListViewAdapter(Context ctx, List<NBRectItem> datas) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        dataList = datas;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if entries are inserted or
        // removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup mviewgroup) {

        // Rows are inflated only when no recycled view is offered; every tag, listener and image
        // below is reset on each call so a reused row carries no data from its previous position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.application_list_item, null);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.item_image);

        // The URL travels in the view tag rather than in a captured position, so the listener
        // always opens the item currently bound to this view.
        ivPic.setTag(dataList.get(position).getUrl());
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String) v.getTag();

                Intent intent = new Intent();
                intent.setClass(ctx, ApplicationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", path);
                intent.putExtras(bundle);
                // The context must be an ApplicationActivity, because the transition call after
                // this casts it to one.
                ctx.startActivity(intent);
                ((ApplicationActivity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);

        TextView tvDesc = (TextView) convertView.findViewById(R.id.description);

        // Empty or null picture addresses skip loading; the else branch cancels any pending load
        // for this view so a slow request for the previous item cannot land in a recycled row.
        if (StringUtils.isNotEmpty(dataList.get(position).getPic())) {
            Picasso.with(ctx)
                    .load(dataList.get(position).getPic())
                    .into(ivPic);
        } else {
            Picasso.with(ctx).cancelRequest(ivPic);
            ivPic.setImageDrawable(null);
        }
        tvTitle.setText(dataList.get(position).getName());

        tvDesc.setText(dataList.get(position).getDescription());


        // The text area opens the same detail screen as the picture, using the same URL tag.
        View layout = convertView.findViewById(R.id.item_rl);

        layout.setTag(dataList.get(position).getUrl());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String) v.getTag();

                Intent intent = new Intent();
                intent.setClass(ctx, ApplicationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", path);
                intent.putExtras(bundle);
                ctx.startActivity(intent);
                ((ApplicationActivity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });


        LinearLayout iteml = (LinearLayout) convertView.findViewById(R.id.item_ll);


        ImageView ivImage = (ImageView) convertView.findViewById(R.id.item_ll_image);
        TextView tvText = (TextView) convertView.findViewById(R.id.item_ll_text);


        // Holds a per-row copy of the item's fields; the button's listener reads and changes only
        // this object, never the NBRectItem.
        TagObject tagObj = new TagObject();
        tagObj.packageName = dataList.get(position).getApkName();
        tagObj.contId = dataList.get(position).getContId();
        tagObj.downLoadUrl = dataList.get(position).getDownloadUrl();
        tagObj.appName = dataList.get(position).getName();
        tagObj.description = dataList.get(position).getDescription();
        tagObj.imageurl = dataList.get(position).getPic();
        tagObj.version = dataList.get(position).getVersion();
        tagObj.size = dataList.get(position).getSize();


        // States are matched exactly: "open", "install", "pause" and "downlaoding" each choose
        // their own icon and label.
        if ("open".equals(dataList.get(position).getState())) {
            tagObj.state = "open";
            ivImage.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_opne));
            tvText.setText(ctx.getString(R.string.app_open));
        } else if ("install".equals(dataList.get(position).getState())) {
            tagObj.state = "install";
            ivImage.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_install));
            tvText.setText(ctx.getString(R.string.app_install));
        } else if ("pause".equals(dataList.get(position).getState())) {
            tagObj.state = "pause";
            ivImage.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_pause));
            tvText.setText(ctx.getString(R.string.app_pause));
        } else if ("downlaoding".equals(dataList.get(position).getState())) {
            tagObj.state = "downlaoding";
            ivImage.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_down));
            tvText.setText(ctx.getString(R.string.app_downloading2));
        } else {
            // Any other value, including null, is treated as "download".
            tagObj.state = "download";
            ivImage.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_down));
            tvText.setText(ctx.getString(R.string.app_downloading));
        }

        // Since the click changes only this tag, a rebind of the row takes its state again from
        // the item's getState().
        iteml.setTag(tagObj);
        iteml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagObject obj = (TagObject) v.getTag();
                // Launching goes by package name and then sends a report request with the content
                // id; the reply is not read.
                if ("open".equals(obj.state)) {
                    ApplicationUtils.launchApplication(ctx, obj.packageName);

                    HttpUtil.get("http://app.example/clt/clt/activeApp.msp?c=" + obj.contId, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                        }

                    });


                } else if ("install".equals(obj.state)) {
                    // The APK is expected under DOWNLOADPATH named after the package, for example
                    // package "com.a.b" gives DOWNLOADPATH + "com.a.b.apk".
                    ApplicationUtils.installApplication(ctx, ProjectRelateUtils.DOWNLOADPATH + obj.packageName + ".apk");
                } else {
                    // A new manager and DAO are made on every click; the DAO is closed at the end
                    // of this branch.
                    ApplicationDownloadManager mApplicationDownloadManager = new ApplicationDownloadManager(ctx);
                    ApplicationDao appDao = new ApplicationDao(ctx);
                    // The toast and download report are sent only when the DAO has no record for
                    // this download URL, so a resumed download does not report again.
                    if (!appDao.isHasInfors(obj.downLoadUrl)) {

                        ToastUtils.getInstance().showToast(ctx, ctx.getString(R.string.app_download_item));

                        HttpUtil.get("http://app.example/clt/clt/downloadApp.msp?c=" + obj.contId, new AsyncHttpResponseHandler() {


                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                            }


                        });

                    }


                    ImageView img = (ImageView) v.findViewById(R.id.item_ll_image);
                    TextView text = (TextView) v.findViewById(R.id.item_ll_text);

                    // Downloaders are looked up by download URL, so one URL maps to one downloader
                    // across rows and clicks.
                    ApplicationDownLoader downLoader = mApplicationDownloadManager.getDownLoader(obj.downLoadUrl);
                    // The button toggles: "pause" goes to "downlaoding", "downlaoding" goes to
                    // "pause", and "download" goes to "downlaoding".
                    if ("pause".equals(obj.state)) {
                        obj.state = "downlaoding";
                        img.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_down));
                        text.setText(ctx.getString(R.string.app_downloading2));


                        // A downloader is created and registered only when none exists for this
                        // URL, keeping later lookups on the same instance.
                        if (downLoader == null) {
                            downLoader = new ApplicationDownLoader(obj.downLoadUrl, obj.packageName + ".apk", obj.packageName, obj.appName, obj.description, obj.contId, obj.imageurl,
                                    obj.version, obj.size, ctx, null);
                            mApplicationDownloadManager.putDownLaoder(obj.downLoadUrl, downLoader);
                        }
                        // Starting only when not already downloading prevents a second start on
                        // the same downloader.
                        if (!downLoader.isdownloading()) {
                            downLoader.startToDownLoad();
                        }


                    } else if ("downlaoding".equals(obj.state)) {
                        // Only the icon, label and tag change when no downloader exists for the
                        // URL.
                        obj.state = "pause";
                        img.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_pause));
                        text.setText(ctx.getString(R.string.app_pause));
                        if (downLoader != null) {


                            downLoader.pause();
                        }
                    } else {

                        // A fresh download takes the same create-or-reuse and start path as a
                        // resume.
                        obj.state = "downlaoding";
                        img.setImageDrawable(ImageUtil.getBitmapFromResorceId(ctx, R.drawable.d_down));
                        text.setText(ctx.getString(R.string.app_downloading2));

                        if (downLoader == null) {
                            downLoader = new ApplicationDownLoader(obj.downLoadUrl, obj.packageName + ".apk", obj.packageName, obj.appName, obj.description, obj.contId, obj.imageurl,
                                    obj.version, obj.size, ctx, null);
                            mApplicationDownloadManager.putDownLaoder(obj.downLoadUrl, downLoader);
                        }
                        if (!downLoader.isdownloading()) {
                            downLoader.startToDownLoad();
                        }
                    }

                    // The object is the one read from the tag at the start and was changed in
                    // place, so this keeps the same instance.
                    v.setTag(obj);
                    appDao.closeDb();

                }


            }
        });


        return convertView;
    }


    /**
     * Runs the create-or-reuse and start path off the UI thread, but only when the DAO has no
     * record for the URL, and then sends the download report.
     */
    class MyThread extends Thread {
        private TagObject obj;
        private Context ctx;
        private View v;

        public MyThread(TagObject obj, Context ctx, View v) {
            this.obj = obj;
            this.ctx = ctx;
            this.v = v;
        }

        public void run() {
            ApplicationDownloadManager mApplicationDownloadManager = new ApplicationDownloadManager(ctx);
            ApplicationDao appDao = new ApplicationDao(ctx);
            // With a stored record nothing starts here; only the DAO is closed.
            if (!appDao.isHasInfors(obj.downLoadUrl)) {
                ApplicationDownLoader downLoader = mApplicationDownloadManager.getDownLoader(obj.downLoadUrl);
                if (downLoader == null) {
                    downLoader = new ApplicationDownLoader(obj.downLoadUrl, obj.packageName + ".apk", obj.packageName, obj.appName, obj.description, obj.contId, obj.imageurl,
                            obj.version, obj.size, ctx, null);
                    mApplicationDownloadManager.putDownLaoder(obj.downLoadUrl, downLoader);
                }
                if (!downLoader.isdownloading()) {
                    downLoader.startToDownLoad();
                }

                HttpUtil.get("http://app.example/clt/clt/downloadApp.msp?c=" + obj.contId, new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                    }


                });

            }
            // Closed on both paths, since the DAO is opened for every run.
            appDao.closeDb();
        }
    }


    /**
     * Plain holder of one row's fields and current button state, read back from the view tag on
     * click.
     */
    class TagObject {

        String packageName;
        String state;
        String downLoadUrl;
        String contId;
        String appName;
        String description;
        String imageurl;
        String version;
        String size;
    }


}
