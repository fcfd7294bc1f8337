/*
 * Runs a video search screen with three panels that replace one another: hot keywords, search
 * results, and a full list of works. At creation it loads the hot keywords. A search first fetches
 * two works for the cards at the top of the results. It then fetches the first page of related
 * items sorted by newest, and only after that shows the results panel. Each network callback
 * parses JSON into the shared beans and posts a message code to mHandler, which updates the views.
 * The loading flags and the isLastPage strings control paging, and mCurrentNotifyPart lets the
 * back key step back one panel at a time.
 */
package com.calnolor.peoplevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.search.adapter.SearchDetailAdapter;
import com.calnolor.peoplevideo.search.adapter.SearchHotKeyAdapter;
import com.calnolor.peoplevideo.search.adapter.SearchWorkDetailAdapter;
import com.calnolor.peoplevideo.search.bean.Key;
import com.calnolor.peoplevideo.search.bean.SearchRelateItem;
import com.calnolor.peoplevideo.search.bean.SearchRelateResultBean;
import com.calnolor.peoplevideo.search.bean.SearchWorkBean;
import com.calnolor.peoplevideo.search.bean.SearchWorkResultItem;
import com.calnolor.peoplevideo.search.bean.TVItem;
import com.calnolor.peoplevideo.search.bean.TVNumberList;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.JsonUtils;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: SearchActivity <br>
 * Description: 搜索页面 <br>
 */
public class SearchActivity extends BaseActivity {
    private EditText mSearchEditText;
    private Button mSearchButton;
    /**
     * Three panels: hot keywords, results, and all works. Only one is visible at a time;
     * showSearchKeyHotPage, showSearchDetailPage and showSearchWorkDetailPager set all three
     * visibilities together.
     */
    private LinearLayout mSearchHotKeyLinearLayout;
    private LinearLayout mSearchDetailLinearLayout;
    private LinearLayout mSearchWorkDetailLinearLayout;
    /**
     * Rebuilt from scratch on each hot-keyword response and handed to the grid's adapter in
     * handleHotKeyDataReady.
     */
    private ArrayList<Key> mHotkeyBeans;
    private GridView mSeachHotKeyGridView;
    private SearchHotKeyAdapter mSearchHotKeyAdapter;
    /**
     * parseSearchHeadData replaces this bean on every search and fills it with at most two works.
     * When the full list is opened, requestAllWorkData clears its searchResult list and
     * parseSearchWorkData refills and extends it.
     */
    private SearchWorkBean mSearchWorkBean;
    /**
     * A new bean is made for each first-page related request, except after a sort-button click,
     * which keeps the bean and clears its list. Next-page responses append to the same list.
     */
    private SearchRelateResultBean mSearchRelateResultBean;
    /**
     * Read from the edit box only when a search starts. The sort buttons and the full-works
     * request reuse it, so later typing has no effect until the next search.
     */
    private String mKeyWord;
    /**
     * Message codes routed by mHandler. Codes 0 to 2 come from the hot-keyword, first related page
     * and two-work head responses. Codes 3 to 5 come from full-works pages, related next pages and
     * sort-button first pages.
     */
    private static final int MSG_HOT_KEY_DATA_READY = 0;
    private static final int MSG_SEARCH_DETAIL_DATA_READY = 1;
    private static final int MSG_SEARCH_WORK_DATA_READY = 2;
    /**
     * Posted after every full-works response: success, parse exception or HTTP failure. This lets
     * the progress dialog always close.
     */
    static final int MSG_SEARCH_WORK_MORE_DATA = 3;
    /**
     * Posted after every related next-page response, whatever the outcome, so isRelateDataLoading
     * is always reset.
     */
    static final int MSG_SEARCH_RELATE_MORE_DATA = 4;
    /**
     * Posted only when a first related page was requested by a sort button (isClickTypeTextView
     * was true).
     */
    static final int MSG_SEARCH_RELATE_TYPE_DATA = 5;
    /**
     * Lives in the activity layout, not in the list header. Its label shows the works count, and
     * tapping it opens the all-works panel when that count is above 2.
     */
    private TextView mAllVideoTextView;

    /**
     * The results list, which carries the inflated header, and the all-works list. initView turns
     * off pull-refresh and pull-load on both; paging is enabled later from isLastPage.
     */
    private XListView mSearchDetailXListView;
    private XListView mSearchWorkDetailXListView;
    /**
     * Inflated only once, in initXListViewHead, and added as the header of mSearchDetailXListView.
     * It holds both work cards, their episode rows, the result count and the three sort buttons.
     */
    private LinearLayout mXListViewHeadLinearLayout;

    /**
     * Work card one shows item 0 of mSearchWorkBean's results: picture, name, actors, area and a
     * play link.
     */
    private LinearLayout mVideoHeadPartOne;
    private ImageView mVideoPictureHeadImageViewOne;
    private TextView mVideoCategoryTitleTextViewOne;
    private TextView mActorNameTextViewOne;
    private TextView mLocationTextViewOne;
    private TextView mPlayTextViewOne;

    /**
     * Work card two shows item 1 and is hidden when the head search returns fewer than two works.
     */
    private LinearLayout mVideoHeadPartTwo;
    private ImageView mVideoPictureHeadImageViewTwo;
    private TextView mVideoCategoryTitleTextViewTwo;
    private TextView mActorNameTextViewTwo;
    private TextView mLocationTextViewTwo;
    private TextView mPlayTextViewTwo;

    /**
     * The related-result count label and the three sort buttons. Each button asks for the first
     * related page with its own orderType value.
     */
    private TextView mFindVideoCountTextView;
    private TextView mNewestTextView;
    private TextView mWatchMostTextView;
    private TextView mScoreHighestTextView;

    /**
     * Both adapters are created again each time their list is first filled, not once at start-up.
     */
    private SearchDetailAdapter mSearchDetailAdapter;
    private SearchWorkDetailAdapter mSearchWorkDetailAdapter;
    private int orderType = 0;
    /**
     * True only while a next page of works is being fetched. requestAllWorkData uses it to pick
     * nextUrl over a fresh first-page URL. handleSearchAllWorkDataReady uses it to tell a
     * load-more reply from the first load.
     */
    private boolean isWorkDataLoading = false;
    /**
     * True while a related next page is pending. onLoadMore ignores new pulls until
     * handleSearchMoreRelateDataReady clears it.
     */
    private boolean isRelateDataLoading = false;
    /**
     * Set by a sort-button click before requestRelateData. parseRelateData then reuses the bean
     * and posts MSG_SEARCH_RELATE_TYPE_DATA instead of rebuilding the results panel. Every exit
     * path of the parse and a failed request reset it.
     */
    private boolean isClickTypeTextView = false;

    /**
     * Episode row for card one: six clickable text slots with five image views between them.
     * initSectionPart1 hides the trailing slots beyond the item's episode count.
     */
    private LinearLayout mSectionLinearLayoutPart1;
    private TextView mSectionTextView1Part1;
    private ImageView mSectionImageView1Part1;
    private TextView mSectionTextView2Part1;
    private ImageView mSectionImageView2Part1;
    private TextView mSectionTextView3Part1;
    private ImageView mSectionImageView3Part1;
    private TextView mSectionTextView4Part1;
    private ImageView mSectionImageView4Part1;
    private TextView mSectionTextView5Part1;
    private ImageView mSectionImageView5Part1;
    private TextView mSectionTextView6Part1;

    /**
     * Episode row for card two, handled the same way by initSectionPart2.
     */
    private LinearLayout mSectionLinearLayoutPart2;
    private TextView mSectionTextView1Part2;
    private ImageView mSectionImageView1Part2;
    private TextView mSectionTextView2Part2;
    private ImageView mSectionImageView2Part2;
    private TextView mSectionTextView3Part2;
    private ImageView mSectionImageView3Part2;
    private TextView mSectionTextView4Part2;
    private ImageView mSectionImageView4Part2;
    private TextView mSectionTextView5Part2;
    private ImageView mSectionImageView5Part2;
    private TextView mSectionTextView6Part2;

    /**
     * Label of the selected sort button, compared with the newest, watch and score string
     * resources so that a second tap on the selected button sends no request.
     */
    private String currentSelectedName = "";
    /**
     * Guards the one-time inflation of the header and its addHeaderView call, so repeated searches
     * reuse the same header views.
     */
    private boolean hasAddHeaderAlready = false;
    /**
     * Cleared in finish(). After that mHandler drops every message, so late network replies leave
     * the views alone.
     */
    private boolean mIsActivityAlive = true;

    /**
     * Records the visible panel. The show* methods set it, and onKeyDown reads it to decide where
     * the back key goes.
     */
    private NotifyPart mCurrentNotifyPart = NotifyPart.PART_FIRST;

    /**
     * PART_FIRST is the hot-keyword panel, PART_SECOND the results panel, PART_THIRD the all-works
     * panel.
     */
    private enum NotifyPart {
        PART_FIRST, PART_SECOND, PART_THIRD
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * activity, and handleMessage runs there, where views may be changed. Every parse routine
     * reports through it instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once finish() has run, messages that are still queued or arrive later are ignored.
            if(!mIsActivityAlive) {
                return;
            }

            if (msg.what == MSG_HOT_KEY_DATA_READY) { // 热词数据刷新
                handleHotKeyDataReady();
            } else if (msg.what == MSG_SEARCH_DETAIL_DATA_READY) {
                // 搜索详情数据刷新
                DialogUtils.getInstance().closeProgressDialog();
                // This is the last step of the chain the search button starts: the dialog opened
                // in onSearchButtonClicked stays up through the head search and the first related
                // page, and closes here.
                handleSearchDetailDataReady();

            } else if (msg.what == MSG_SEARCH_WORK_DATA_READY) {
                // 全部作品数据刷新初始
                handleSearchDetailHeaderDataReady();

            } else if (msg.what == MSG_SEARCH_WORK_MORE_DATA) {
                // Closes the dialog opened by requestAllWorkData for both the first load and a
                // load-more request.
                DialogUtils.getInstance().closeProgressDialog();

                handleSearchAllWorkDataReady();
            } else if (msg.what == MSG_SEARCH_RELATE_MORE_DATA) {
                // Closes the dialog opened by requestMoreRelateData.
                DialogUtils.getInstance().closeProgressDialog();

                handleSearchMoreRelateDataReady();
            } else if (msg.what == MSG_SEARCH_RELATE_TYPE_DATA) {
                // No dialog is closed here, because requestRelateData opens none.
                handleSearchTypeRelateDataReady();
            }
        }

    };

    @Override
    protected void onPause() {
        // Logs the pause, then reports the page end and pause to the analytics tools under the
        // same page name that onResume starts.
        LogUtils.e("Search Activity", "onPause");
        super.onPause();
        UMengAnalyticsTools.onPageEnd("SearchActivity");
        UMengAnalyticsTools.onPause(this);
    }

    // 重新获取最新，最多观看，最高评分数据。
    private void handleSearchTypeRelateDataReady() {
        // The related list is refilled in place, so only the pull-load switch and a redraw are
        // needed. For example, isLastPage "1" turns pull-load off, and any other value turns it
        // on.
        if (mSearchRelateResultBean.getIsLastPage().equals("1")) {
            mSearchDetailXListView.setPullLoadEnable(false);
        } else {
            mSearchDetailXListView.setPullLoadEnable(true);
        }
        mSearchDetailAdapter.notifyDataSetChanged();
    }

    // 获取推荐页面的更多数据
    private void handleSearchMoreRelateDataReady() {
        // The check skips a reply that arrives when no load-more is pending. Clearing the flag
        // first lets the next pull start a new request.
        if (isRelateDataLoading) {
            isRelateDataLoading = false;
            if (mSearchRelateResultBean.getIsLastPage().equals("1")) {
                mSearchDetailXListView.setPullLoadEnable(false);
            } else {
                mSearchDetailXListView.setPullLoadEnable(true);
            }
            // Ends the list's loading-more state after success and failure alike, because every
            // outcome of the next-page request reaches this handler.
            mSearchDetailXListView.stopLoadMore();
            mSearchDetailAdapter.notifyDataSetChanged();
        }
    }
    
    // 获取全部作品对应叶面得更多内容
    private void handleSearchAllWorkDataReady() {
        // A true flag means the reply is a later page added to an adapter that already exists. A
        // false flag means the first load of the panel, which has to build its adapter.
        if (isWorkDataLoading) {
            isWorkDataLoading = false;
            // Pull-load stays on only while the server reports isLastPage "0". Any other value,
            // such as "1", turns it off.
            if (mSearchWorkBean.getIsLastPage().equals("0") ) {
                mSearchWorkDetailXListView.setPullLoadEnable(true);
            } else {
                mSearchWorkDetailXListView.setPullLoadEnable(false);
            }
            mSearchWorkDetailXListView.stopLoadMore();
            mSearchWorkDetailAdapter.notifyDataSetChanged();
        } else {
            // Also runs after a failed first request; the panel then shows the list that
            // requestAllWorkData emptied.
            toshowSearchWorkDetainPager();
        }
    }

    // 显示热词页面数据
    private void handleHotKeyDataReady() {
        // Switches to the hot-keyword panel and builds a new adapter over the freshly parsed
        // keywords.
        showSearchKeyHotPage();
        mSearchHotKeyAdapter = new SearchHotKeyAdapter(SearchActivity.this,
                new SearchHotKeyAdapter.SearchHotKeyItemClickListener() {

                    @Override
                    public void onSearchHotKeyItemClick(int id, String hotKey) {
                        // Tapping a hot keyword copies it into the edit box and runs the same
                        // search path as the button, so mKeyWord is taken from the box.
                        mSearchEditText.setText(hotKey);
                        onSearchButtonClicked();
                    }

                });
        mSearchHotKeyAdapter.setItems(mHotkeyBeans);
        mSeachHotKeyGridView.setAdapter(mSearchHotKeyAdapter);
    }

    private void initXListViewHead() {
        // Inflated with no parent; the view is attached later as the list header in
        // handleSearchDetailHeaderDataReady.
        mXListViewHeadLinearLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.search_xlist_view_head, null);
        mVideoHeadPartOne = (LinearLayout)mXListViewHeadLinearLayout
                .findViewById(R.id.video_head_part_one);
        mVideoPictureHeadImageViewOne = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.video_picture_head_image_view_one);
        mVideoCategoryTitleTextViewOne = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.video_category_title_text_view_one);
        mActorNameTextViewOne = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.actor_name_text_view_one);
        mLocationTextViewOne = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.location_text_view_one);
        mPlayTextViewOne = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.play_text_view_one);
        // 视频头第一部分分集
        mSectionLinearLayoutPart1 = (LinearLayout) mXListViewHeadLinearLayout
                .findViewById(R.id.section_linear_layout_part1);
        mSectionTextView1Part1 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view1_part1);
        mSectionImageView1Part1 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view1_part1);
        mSectionTextView2Part1 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view2_part1);
        mSectionImageView2Part1 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view2_part1);
        mSectionTextView3Part1 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view3_part1);
        mSectionImageView3Part1 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view3_part1);
        mSectionTextView4Part1 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view4_part1);
        mSectionImageView4Part1 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view4_part1);
        mSectionTextView5Part1 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view5_part1);
        mSectionImageView5Part1 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view5_part1);
        mSectionTextView6Part1  = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view6_part1);
        mVideoHeadPartTwo = (LinearLayout)mXListViewHeadLinearLayout
                        .findViewById(R.id.video_head_part_two);
        mVideoPictureHeadImageViewTwo = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.video_picture_head_image_view_two);
        mVideoCategoryTitleTextViewTwo = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.video_category_title_text_view_two);
        mActorNameTextViewTwo = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.actor_name_text_view_two);
        mLocationTextViewTwo = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.location_text_view_two);
        mPlayTextViewTwo = (TextView) mXListViewHeadLinearLayout
                        .findViewById(R.id.play_text_view_two);
        // 视频头第二部分分集
        mSectionLinearLayoutPart2 = (LinearLayout) mXListViewHeadLinearLayout
                .findViewById(R.id.section_linear_layout_part2);
        mSectionTextView1Part2 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view1_part2);
        mSectionImageView1Part2 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view1_part2);
        mSectionTextView2Part2 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view2_part2);
        mSectionImageView2Part2 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view2_part2);
        mSectionTextView3Part2 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view3_part2);
        mSectionImageView3Part2 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view3_part2);
        mSectionTextView4Part2 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view4_part2);
        mSectionImageView4Part2 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view4_part2);
        mSectionTextView5Part2 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view5_part2);
        mSectionImageView5Part2 = (ImageView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_image_view5_part2);
        mSectionTextView6Part2 = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.section_text_view6_part2);
        // The result count label, filled by handleSearchDetailDataReady with the related count.
        mFindVideoCountTextView = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.find_video_count_text_view);
        mNewestTextView = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.newest_text_view);
        // Each sort button acts only when it is not already selected and a related bean exists. It
        // recolours the buttons, records its label and asks for the first page in its order.
        mNewestTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comparing with the string resource makes a repeated tap on the selected button
                // do nothing.
                if (!currentSelectedName.equals(getString(R.string.newest))) {
                    // mSearchRelateResultBean stays null until the first related page has parsed,
                    // so a tap before then is ignored.
                    if(mSearchRelateResultBean == null) {
                        return;
                    }

                    resetRelateTypeTextView();
                    currentSelectedName = getString(R.string.newest);
                    mNewestTextView.setTextColor(getResources()
                            .getColor(R.color.blue));
                    // With a count of "0" the button still turns blue and becomes the selection,
                    // but no request goes out and the list stays as it is.
                    if (Integer.parseInt(mSearchRelateResultBean.getCount()) > 0) {
                        isClickTypeTextView = true;
                        // The newest order sends orderType 0, which is also the order
                        // handleSearchDetailHeaderDataReady requests after each search.
                        requestRelateData(mKeyWord, 0);
                    }
                }
            }
        });
        mWatchMostTextView = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.watch_text_view);
        mWatchMostTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!currentSelectedName.equals(getString(R.string.watch))) {
                    if(mSearchRelateResultBean == null) {
                        return;
                    }
                    
                    resetRelateTypeTextView();
                    currentSelectedName = getString(R.string.watch);

                    mWatchMostTextView.setTextColor(getResources().getColor(
                            R.color.blue));
                    if (Integer.parseInt(mSearchRelateResultBean.getCount()) > 0) {
                        isClickTypeTextView = true;
                        // The watch button sends orderType 2.
                        requestRelateData(mKeyWord, 2);
                    }
                }

            }
        });
        mScoreHighestTextView = (TextView) mXListViewHeadLinearLayout
                .findViewById(R.id.score_text_view);
        mScoreHighestTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!currentSelectedName.equals(getString(R.string.score))) {
                    if(mSearchRelateResultBean == null) {
                        return;
                    }
                    
                    resetRelateTypeTextView();
                    currentSelectedName = getString(R.string.score);
                    mScoreHighestTextView.setTextColor(getResources().getColor(
                            R.color.blue));
                    if (Integer.parseInt(mSearchRelateResultBean.getCount()) > 0) {
                        isClickTypeTextView = true;
                        // The score button sends orderType 3.
                        requestRelateData(mKeyWord, 3);
                    }
                }
            }
        });
    }

    // 重置推荐中的各种属性值
    private void resetRelateTypeTextView() {
        // Turns all three sort buttons black, so the caller can then colour just the chosen one
        // blue.
        mNewestTextView.setTextColor(getResources().getColor(R.color.black));
        mWatchMostTextView.setTextColor(getResources().getColor(R.color.black));
        mScoreHighestTextView
                .setTextColor(getResources().getColor(R.color.black));
    }

    // 初始化分集第一部分
    private void initSectionPart1(SearchWorkResultItem searchWorkResultItem) {
        // Builds the episode row only for works whose objType is the string "0". Any other
        // objType, or a missing one, hides the row in the else branch.
        if ("0".equals(searchWorkResultItem.getObjType())) {
            // The header is reused by later searches: first show again what an earlier work hid.
            mSectionLinearLayoutPart1.setVisibility(View.VISIBLE);
            // Makes every child visible again before hiding the surplus slots, because a previous,
            // shorter work may have hidden some of them.
            for (int i = 0; i < mSectionLinearLayoutPart1.getChildCount(); i++) {
                mSectionLinearLayoutPart1.getChildAt(i).setVisibility(View.VISIBLE);
            }
            // The number of visible slots follows the size of the parsed tvNumberList contents.
            int number = (searchWorkResultItem.getTvNumberList().getContents()
                    .size());
            // Zero episodes hides the whole row. For 1 to 5, the slots after that count are
            // hidden; for example, 3 hides slots 4 to 6 and their dividers. A count of 6 or more
            // leaves all six slots showing.
            if (number == 0) {
                mSectionLinearLayoutPart1.setVisibility(View.GONE);
            } else if (number == 1) {
                // INVISIBLE rather than GONE keeps the space of the hidden slots, so the visible
                // ones stay in their positions.
                mSectionTextView2Part1.setVisibility(View.INVISIBLE);
                mSectionImageView2Part1.setVisibility(View.INVISIBLE);
                mSectionTextView3Part1.setVisibility(View.INVISIBLE);
                mSectionImageView3Part1.setVisibility(View.INVISIBLE);
                mSectionTextView4Part1.setVisibility(View.INVISIBLE);
                mSectionImageView4Part1.setVisibility(View.INVISIBLE);
                mSectionTextView5Part1.setVisibility(View.INVISIBLE);
                mSectionImageView5Part1.setVisibility(View.INVISIBLE);
                mSectionTextView6Part1.setVisibility(View.INVISIBLE);
            } else if (number == 2) {
                mSectionTextView3Part1.setVisibility(View.INVISIBLE);
                mSectionImageView3Part1.setVisibility(View.INVISIBLE);
                mSectionTextView4Part1.setVisibility(View.INVISIBLE);
                mSectionImageView4Part1.setVisibility(View.INVISIBLE);
                mSectionTextView5Part1.setVisibility(View.INVISIBLE);
                mSectionImageView5Part1.setVisibility(View.INVISIBLE);
                mSectionTextView6Part1.setVisibility(View.INVISIBLE);
            } else if (number == 3) {
                mSectionTextView4Part1.setVisibility(View.INVISIBLE);
                mSectionImageView4Part1.setVisibility(View.INVISIBLE);
                mSectionTextView5Part1.setVisibility(View.INVISIBLE);
                mSectionImageView5Part1.setVisibility(View.INVISIBLE);
                mSectionTextView6Part1.setVisibility(View.INVISIBLE);
            } else if (number == 4) {
                mSectionTextView5Part1.setVisibility(View.INVISIBLE);
                mSectionImageView5Part1.setVisibility(View.INVISIBLE);
                mSectionTextView6Part1.setVisibility(View.INVISIBLE);
            } else if (number == 5) {
                mSectionTextView6Part1.setVisibility(View.INVISIBLE);
            }
            // All six slots share one tag. Its contUrl joins the node and content ids; for
            // example, nodeId 12 and contId 34 give "n=12&c=34".
            TagObject nodeTag = new TagObject();
            nodeTag.setContUrl("n=" + searchWorkResultItem.getNodeId() + "&c="
                    + searchWorkResultItem.getContId());
            nodeTag.setObjectType(searchWorkResultItem.getObjType());
            nodeTag.setLookType(searchWorkResultItem.getLookType());
            mSectionTextView1Part1.setTag(nodeTag);
            // Slots 1 to 5 pass their own position as dramaSelect, so the detail screen receives
            // the matching episode number.
            mSectionTextView1Part1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 1,nodeTag.getLookType());
                }
            });
            mSectionTextView2Part1.setTag(nodeTag);
            mSectionTextView2Part1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 2,nodeTag.getLookType());
                }
            });
            mSectionTextView3Part1.setTag(nodeTag);
            mSectionTextView3Part1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 3,nodeTag.getLookType());
                }
            });
            mSectionTextView4Part1.setTag(nodeTag);
            mSectionTextView4Part1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 4,nodeTag.getLookType());
                }
            });
            mSectionTextView5Part1.setTag(nodeTag);
            mSectionTextView5Part1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 5,nodeTag.getLookType());
                }
            });
            mSectionTextView6Part1.setTag(nodeTag);
            mSectionTextView6Part1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    // The sixth slot passes 0. workToDetailActivity then adds no dramasel entry,
                    // and the detail screen opens without a chosen episode.
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 0,nodeTag.getLookType());
                }
            });
        } else {
            mSectionLinearLayoutPart1.setVisibility(View.GONE);
        }
    }

    // 初始化分集第二部分
    private void initSectionPart2(SearchWorkResultItem searchWorkResultItem) {
        // Mirrors initSectionPart1 for card two, using the same slot rules and the same shared-tag
        // layout.
        if ("0".equals(searchWorkResultItem.getObjType())) {
            // The header is reused by later searches: first show again what an earlier work hid.
            mSectionLinearLayoutPart2.setVisibility(View.VISIBLE);
            for (int i = 0; i < mSectionLinearLayoutPart2.getChildCount(); i++) {
                mSectionLinearLayoutPart2.getChildAt(i).setVisibility(View.VISIBLE);
            }
            int number = (searchWorkResultItem.getTvNumberList().getContents()
                    .size());
            if (number == 0) {
                mSectionLinearLayoutPart2.setVisibility(View.GONE);
            } else if (number == 1) {
                mSectionTextView2Part2.setVisibility(View.INVISIBLE);
                mSectionImageView2Part2.setVisibility(View.INVISIBLE);
                mSectionTextView3Part2.setVisibility(View.INVISIBLE);
                mSectionImageView3Part2.setVisibility(View.INVISIBLE);
                mSectionTextView4Part2.setVisibility(View.INVISIBLE);
                mSectionImageView4Part2.setVisibility(View.INVISIBLE);
                mSectionTextView5Part2.setVisibility(View.INVISIBLE);
                mSectionImageView5Part2.setVisibility(View.INVISIBLE);
                mSectionTextView6Part2.setVisibility(View.INVISIBLE);
            } else if (number == 2) {
                mSectionTextView3Part2.setVisibility(View.INVISIBLE);
                mSectionImageView3Part2.setVisibility(View.INVISIBLE);
                mSectionTextView4Part2.setVisibility(View.INVISIBLE);
                mSectionImageView4Part2.setVisibility(View.INVISIBLE);
                mSectionTextView5Part2.setVisibility(View.INVISIBLE);
                mSectionImageView5Part2.setVisibility(View.INVISIBLE);
                mSectionTextView6Part2.setVisibility(View.INVISIBLE);
            } else if (number == 3) {
                mSectionTextView4Part2.setVisibility(View.INVISIBLE);
                mSectionImageView4Part2.setVisibility(View.INVISIBLE);
                mSectionTextView5Part2.setVisibility(View.INVISIBLE);
                mSectionImageView5Part2.setVisibility(View.INVISIBLE);
                mSectionTextView6Part2.setVisibility(View.INVISIBLE);
            } else if (number == 4) {
                mSectionTextView5Part2.setVisibility(View.INVISIBLE);
                mSectionImageView5Part2.setVisibility(View.INVISIBLE);
                mSectionTextView6Part2.setVisibility(View.INVISIBLE);
            } else if (number == 5) {
                mSectionTextView6Part2.setVisibility(View.INVISIBLE);
            }
            // One shared tag carries the second work's ids, type and lookType to all six slots of
            // this row.
            TagObject nodeTag = new TagObject();
            nodeTag.setContUrl("n=" + searchWorkResultItem.getNodeId() + "&c="
                    + searchWorkResultItem.getContId());
            nodeTag.setObjectType(searchWorkResultItem.getObjType());
            nodeTag.setLookType(searchWorkResultItem.getLookType());
            mSectionTextView1Part2.setTag(nodeTag);
            mSectionTextView1Part2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 1,nodeTag.getLookType());
                }
            });
            mSectionTextView2Part2.setTag(nodeTag);
            mSectionTextView2Part2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 2,nodeTag.getLookType());
                }
            });
            mSectionTextView3Part2.setTag(nodeTag);
            mSectionTextView3Part2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 3,nodeTag.getLookType());
                }
            });
            mSectionTextView4Part2.setTag(nodeTag);
            mSectionTextView4Part2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 4,nodeTag.getLookType());
                }
            });
            mSectionTextView5Part2.setTag(nodeTag);
            mSectionTextView5Part2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 5,nodeTag.getLookType());
                }
            });
            mSectionTextView6Part2.setTag(nodeTag);
            mSectionTextView6Part2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    // As in row one, the sixth slot passes 0, so no episode selection is sent.
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 0,nodeTag.getLookType());
                }
            });
        } else {
            // Hides the second row for any work whose objType is not "0".
            mSectionLinearLayoutPart2.setVisibility(View.GONE);
        }
    }

    // 获取全部作品页面前两部分的信息
    private void handleSearchDetailHeaderDataReady() {
        // Guards against a message with no parsed head bean.
        if(mSearchWorkBean == null) {
            return;
        }
        
        // On the first search the header is inflated and both cards are shown. The size checks
        // below then hide what the result count does not fill.
        if (!hasAddHeaderAlready) {
            hasAddHeaderAlready = true;
            initXListViewHead();
            mVideoHeadPartOne.setVisibility(View.VISIBLE);
            mVideoHeadPartTwo.setVisibility(View.VISIBLE);
            // The header is attached here, before the related reply leads
            // handleSearchDetailDataReady to call setAdapter on this list.
            mSearchDetailXListView.addHeaderView(mXListViewHeadLinearLayout);
        } else {
            // On later searches the header already exists, so the card visibility is reset here
            // for the new result count (initSectionPart1/2 reset the episode slots).
            if (mSearchWorkBean.getSearchResult().size() == 0) {
                // 无结果的情况
                mVideoHeadPartOne.setVisibility(View.GONE);
                // Hides both cards again for an empty result on a later search.
                mVideoHeadPartTwo.setVisibility(View.GONE);
            } else { // 有一个或者有两个结果的情况
                // A later search with results shows both cards again, since an earlier empty or
                // single-item search may have hidden them. The one-item case below hides card two
                // once more.
                mVideoHeadPartOne.setVisibility(View.VISIBLE);
                mVideoHeadPartTwo.setVisibility(View.VISIBLE);
            }
            
        }
        // Shows the full works count from the server (for example "5" becomes 全部作品(5)), not the
        // two items held here.
        mAllVideoTextView.setText("全部作品(" + mSearchWorkBean.getCount() + ")");
        // Three cases: no works hides both cards, one work fills card one and hides card two, and
        // two or more fill both cards from items 0 and 1.
        if (mSearchWorkBean.getSearchResult().size() == 0) {
            // 无结果的情况
            mVideoHeadPartOne.setVisibility(View.GONE);
            mVideoHeadPartTwo.setVisibility(View.GONE);
        }else if (mSearchWorkBean.getSearchResult().size() == 1) {
            // 只有一条数据的情况作品信息一
            SearchWorkResultItem searchWorkResultItem = mSearchWorkBean
                    .getSearchResult().get(0);
            // A picture is requested from Picasso only when the item has a non-empty image
            // address. The load is asynchronous and targets the card's image view.
            if (StringUtils.isNotEmpty(searchWorkResultItem.getImg())) {
                Picasso.with(this).load(searchWorkResultItem.getImg())
                        .into(mVideoPictureHeadImageViewOne);
            }
            mVideoCategoryTitleTextViewOne.setText(searchWorkResultItem
                    .getContName());
            mActorNameTextViewOne.setText(searchWorkResultItem.getActors());
            mLocationTextViewOne.setText(searchWorkResultItem.getAREA());
            
            // The tag carries the "n=…&c=…" content parameters, objType and lookType, so the click
            // listener reads everything from the view.
            TagObject nodeTag = new TagObject();
            nodeTag.setContUrl("n=" + searchWorkResultItem.getNodeId() + "&c="
                    + searchWorkResultItem.getContId());
            nodeTag.setObjectType(searchWorkResultItem.getObjType());
            nodeTag.setLookType(searchWorkResultItem.getLookType());
            mPlayTextViewOne.setTag(nodeTag);
            // The play link passes dramaSelect 0, so the detail screen opens with no episode
            // chosen.
            mPlayTextViewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 0,nodeTag.getLookType());
                }

            });
            // 处理分集数据
            initSectionPart1(searchWorkResultItem);
           
            // With a single result, card two stays hidden even if the first-search branch above
            // just made it visible.
            mVideoHeadPartTwo.setVisibility(View.GONE);
        } else { // 大于等于两条数据的情况
            // 作品信息一
            SearchWorkResultItem searchWorkResultItem = mSearchWorkBean
                    .getSearchResult().get(0);
            // Card one is filled the same way as in the single-result case; only items 0 and 1 are
            // shown even if more came back.
            if (StringUtils.isNotEmpty(searchWorkResultItem.getImg())) {
                Picasso.with(this).load(searchWorkResultItem.getImg())
                        .into(mVideoPictureHeadImageViewOne);
            }
            mVideoCategoryTitleTextViewOne.setText(searchWorkResultItem
                    .getContName());
            mActorNameTextViewOne.setText(searchWorkResultItem.getActors());
            mLocationTextViewOne.setText(searchWorkResultItem.getAREA());
            
            TagObject nodeTag = new TagObject();
            nodeTag.setContUrl("n=" + searchWorkResultItem.getNodeId() + "&c="
                    + searchWorkResultItem.getContId());
            nodeTag.setObjectType(searchWorkResultItem.getObjType());
            nodeTag.setLookType(searchWorkResultItem.getLookType());
            mPlayTextViewOne.setTag(nodeTag);
            mPlayTextViewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();  
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(), 0, nodeTag.getLookType());
                }

            });
            
            // 处理分集数据
            initSectionPart1(searchWorkResultItem);
            // 作品信息二
            SearchWorkResultItem searchWorkResultItem2 = mSearchWorkBean
                    .getSearchResult().get(1);
            // Card two is filled from item 1 with its own tag, so its play link and episode row
            // open the second work.
            if (StringUtils.isNotEmpty(searchWorkResultItem2.getImg())) {
                Picasso.with(this).load(searchWorkResultItem2.getImg())
                        .into(mVideoPictureHeadImageViewTwo);
            }
            mVideoCategoryTitleTextViewTwo.setText(searchWorkResultItem2
                    .getContName());
            mActorNameTextViewTwo.setText(searchWorkResultItem2.getActors());
            mLocationTextViewTwo.setText(searchWorkResultItem2.getAREA());
            
            TagObject nodeTag2 = new TagObject();
            nodeTag2.setContUrl("n=" + searchWorkResultItem2.getNodeId() + "&c="
                    + searchWorkResultItem2.getContId());
            nodeTag2.setObjectType(searchWorkResultItem2.getObjType());
            nodeTag2.setLookType(searchWorkResultItem2.getLookType());
            mPlayTextViewTwo.setTag(nodeTag2);
            mPlayTextViewTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagObject nodeTag = (TagObject)v.getTag();  
                    workToDetailActivity(nodeTag.getContUrl(),  nodeTag.getObjectType(),0, nodeTag.getLookType());
                }

            });
            // 处理分集数据
            initSectionPart2(searchWorkResultItem2);
        }
        // After each search the sort returns to newest. The buttons are reset and newest is
        // selected before the first related page is requested with orderType 0.
        resetRelateTypeTextView();
        mNewestTextView.setTextColor(getResources().getColor(R.color.blue));
        currentSelectedName = getString(R.string.newest);
        // isClickTypeTextView is false here, so the reply ends in MSG_SEARCH_DETAIL_DATA_READY,
        // which rebuilds the results panel and closes the dialog.
        requestRelateData(mKeyWord, 0);
    }

    // 获取推荐页面的数据
    private void handleSearchDetailDataReady() {
        // Switches to the results panel and builds a new adapter for the first related page,
        // replacing any adapter from an earlier search.
        showSearchDetailPage();
        mSearchDetailAdapter = new SearchDetailAdapter(this);
        
        //如果数据为空，填充一项，处理页面填充
        if(mSearchRelateResultBean.getRelatedResourceList().size() == 0) {
            // With no related items, a single placeholder marked by setmIsFakeData(true) is added,
            // so the list has one row under the header.
            SearchRelateItem searchRelateItem = new SearchRelateItem();
            searchRelateItem.setmIsFakeData(true);
            mSearchRelateResultBean.getRelatedResourceList().add(searchRelateItem);
        }
        mSearchDetailAdapter.setItems(mSearchRelateResultBean
                .getRelatedResourceList());
        // The header was already added in handleSearchDetailHeaderDataReady, so it sits above the
        // related rows.
        mSearchDetailXListView.setAdapter(mSearchDetailAdapter);
        mSearchDetailXListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                    }

                });

        // For example, isLastPage "1" turns pull-load off, and any other value leaves it on for
        // more pages.
        if (mSearchRelateResultBean.getIsLastPage().equals("1")) {
            mSearchDetailXListView.setPullLoadEnable(false);
        } else {
            mSearchDetailXListView.setPullLoadEnable(true);
        }

        // Only load-more does anything; pull-refresh was turned off in initView.
        mSearchDetailXListView
                .setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        // A pull while a next page is pending is ignored, so the same nextUrl is
                        // never requested twice at once.
                        if (isRelateDataLoading) {
                            return;
                        }

                        // Sets the flag before the request so that handleSearchMoreRelateDataReady
                        // accepts the reply.
                        if (mSearchRelateResultBean.getIsLastPage().equals("0")) {
                            isRelateDataLoading = true;
                            requestMoreRelateData();
                        }

                    }
                });

        // Shows the related count; for example "12" gives 共找到12个结果.
        mFindVideoCountTextView.setText("共找到"
                + mSearchRelateResultBean.getCount() + "个结果");
    }

    // 显示热词列表
    private void showSearchKeyHotPage() {
        // Each show* method records its panel before switching visibility, so the back key always
        // sees the panel the user is on.
        mCurrentNotifyPart = NotifyPart.PART_FIRST;
        mSearchHotKeyLinearLayout.setVisibility(View.VISIBLE);
        mSearchDetailLinearLayout.setVisibility(View.GONE);
        mSearchWorkDetailLinearLayout.setVisibility(View.GONE);
    }

    // 显示搜索推荐列表
    private void showSearchDetailPage() {
        mCurrentNotifyPart = NotifyPart.PART_SECOND;
        mSearchHotKeyLinearLayout.setVisibility(View.GONE);
        mSearchDetailLinearLayout.setVisibility(View.VISIBLE);
        mSearchWorkDetailLinearLayout.setVisibility(View.GONE);
    }
    
    //显示所有作品列表
    private void showSearchWorkDetailPager() {
        mCurrentNotifyPart = NotifyPart.PART_THIRD;
        mSearchHotKeyLinearLayout.setVisibility(View.GONE);
        mSearchDetailLinearLayout.setVisibility(View.GONE);
        mSearchWorkDetailLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView looks up its views, and the hot-keyword request starts
        // only after the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        getHotKeyData();
    }

    //在显示全部作品页面之前对当前状态进行调整
    private void prepareToshowSearchWorkDetainPager() {
        // Switches to the all-works panel first. If the two-item head response already had
        // isLastPage "1", its data is shown as it stands; otherwise the full list is requested.
        showSearchWorkDetailPager();
        if(mSearchWorkBean.getIsLastPage().equals("1")) {
            toshowSearchWorkDetainPager();
        } else {
            requestAllWorkData();
        }
    }
    
    //请求全部作品数据
    private void requestAllWorkData() {
        // Logs the next-page address kept from the last works response.
        LogUtils.e("searchWorksData detail", mSearchWorkBean.getNextUrl());
        
        String workUrl;
        // During load-more the server's nextUrl is used. Otherwise the list is cleared and a
        // first-page request with isAll=1 is built from mKeyWord.
        if(isWorkDataLoading) {
            workUrl = mSearchWorkBean.getNextUrl();
        } else {
            // 清空，重新加载。
            mSearchWorkBean.getSearchResult().clear();
            // The full-works request uses the same works endpoint as the head search, but with
            // isAll=1 and no pageSize or page parameters.
            StringBuffer workUrlSb = new StringBuffer();
            workUrlSb.append("http://app.video.example/clt/");
            workUrlSb.append("pages/clt/rmsx/searchWorksData.jsp");
            workUrlSb.append("?keyWord="+mKeyWord
                    +"&isAll=1");        
            workUrl = workUrlSb.toString();
        }
        
        // The dialog stays open until mHandler handles MSG_SEARCH_WORK_MORE_DATA.
        DialogUtils.getInstance().showProgressDialog(SearchActivity.this);
        HttpUtil.get(workUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                // The body is decoded with the platform default charset before JSON parsing.
                String response = new String(responseBody);
                parseSearchWorkData(response);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                // A failure still posts the message, which closes the dialog and, for a load-more,
                // resets isWorkDataLoading.
                mHandler.sendEmptyMessage(MSG_SEARCH_WORK_MORE_DATA);
            }
        });
    }

    //显示所有作品界面
    private void toshowSearchWorkDetainPager() {
        // Builds the all-works adapter over mSearchWorkBean's searchResult list and sets pull-load
        // from isLastPage.
        mSearchWorkDetailAdapter = new SearchWorkDetailAdapter(
                SearchActivity.this);
        mSearchWorkDetailAdapter.setItems(mSearchWorkBean.getSearchResult());
        mSearchWorkDetailXListView.setAdapter(mSearchWorkDetailAdapter);
        // Pull-load is on only when isLastPage is "0".
        if (mSearchWorkBean.getIsLastPage().equals("0")) {
            mSearchWorkDetailXListView.setPullLoadEnable(true);
        } else {
            mSearchWorkDetailXListView.setPullLoadEnable(false);
        }
        mSearchWorkDetailXListView
                .setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        // A second pull during a pending load is ignored.
                        if (isWorkDataLoading) {
                            return;
                        }

                        // Setting the flag makes requestAllWorkData use nextUrl and keep the items
                        // already loaded.
                        if (mSearchWorkBean.getIsLastPage().equals("0")) {
                            isWorkDataLoading = true;
                            requestAllWorkData();
                        }

                    }
                });
    }

    @Override
    protected void initView() {
        // Looks up the panels and lists and wires the search and all-works buttons. Both
        // XListViews start with pull-refresh and pull-load off.
        mSearchEditText = (EditText) findViewById(R.id.search_edit_text);
        mSearchButton = (Button) findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClicked();
            }
        });
        mSearchHotKeyLinearLayout = (LinearLayout) findViewById(R.id.search_hot_key_linear_layout);
        mSeachHotKeyGridView = (GridView) findViewById(R.id.seach_hot_key_grid_view);
        mSearchDetailLinearLayout = (LinearLayout) findViewById(R.id.search_detail_linear_layout);
        // 查看全部作品
        mAllVideoTextView = (TextView) findViewById(R.id.all_video_text_view);
        // Opens the all-works panel only when the works count is above 2; for example, "5" opens
        // it, while "2" does nothing, since both works already show in the cards.
        mAllVideoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Integer.parseInt(mSearchWorkBean.getCount()) > 2) {
                    prepareToshowSearchWorkDetainPager();
                }                
            }
        });
        mSearchDetailXListView = (XListView) findViewById(R.id.search_detail_xlist_view);
        // Refresh is never enabled, and load-more is switched on later from each response's
        // isLastPage.
        mSearchDetailXListView.setPullRefreshEnable(false);
        mSearchDetailXListView.setPullLoadEnable(false);
        mSearchDetailXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSearchWorkDetailLinearLayout = (LinearLayout) findViewById(R.id.search_work_detail_linear_layout);
        mSearchWorkDetailXListView = (XListView) findViewById(R.id.search_work_detail_xlist_view);
        mSearchWorkDetailXListView.setPullRefreshEnable(false);
        mSearchWorkDetailXListView.setPullLoadEnable(false);
        mSearchWorkDetailXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    //获取热词
    private void getHotKeyData() {
        // Fetches the keyword list from the keywords endpoint; the request has no parameters.
        StringBuffer hotKeySb = new StringBuffer();
        hotKeySb.append("http://app.video.example/clt/");
        hotKeySb.append("pages/clt/rmsx/keyWordsData.jsp");
        String hotKeyUrl = hotKeySb.toString();

        HttpUtil.get(hotKeyUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                // A new list is made for each response, so an earlier list is not appended to.
                mHotkeyBeans = new ArrayList<Key>();
                try {
                    String response = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray hotkeyJsonArray = jsonObject.getJSONArray("keys");
                    int length = hotkeyJsonArray.length();
                    for (int i = 0; i < length; i++) {
                        Key hotKeyBean = new Key();
                        JSONObject jsonObject2 = hotkeyJsonArray
                                .getJSONObject(i);
                        // word and url are each optional; a missing key leaves that field of the
                        // Key unset.
                        if (jsonObject2.has("word")) {
                            hotKeyBean.setWord(jsonObject2.getString("word"));
                        }

                        if (jsonObject2.has("url")) {
                            hotKeyBean.setUrl(jsonObject2.getString("url"));
                        }
                        mHotkeyBeans.add(hotKeyBean);
                    }
                    // Posted only after the whole array has parsed. A parse exception skips it, so
                    // the hot-keyword panel is not rebuilt.
                    mHandler.sendEmptyMessage(MSG_HOT_KEY_DATA_READY);
                } catch (Exception e) {
                    // Parse errors are only printed, and failed requests have an empty handler, so
                    // no message is posted in either case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
            }
        });
    }

    //搜索按钮响应
    private void onSearchButtonClicked() {
        // The keyword is taken once here and kept in mKeyWord for the later requests of this
        // search.
        mKeyWord = mSearchEditText.getText().toString();
        if (StringUtils.isNotEmpty(mKeyWord)) {
            // The dialog opened here closes either on a head-search failure or after the first
            // related page, in the MSG_SEARCH_DETAIL_DATA_READY branch.
            DialogUtils.getInstance().showProgressDialog(SearchActivity.this);
            searchHeadData(mKeyWord);
        } else {
            // An empty keyword shows a toast and sends no request.
            ToastUtils.getInstance().showToast(SearchActivity.this,
                    getString(R.string.keydatanull));
        }
    }

    @Override
    public void finish() {
        // The flag is cleared after the framework finish, and mHandler checks it on every message.
        super.finish();
        mIsActivityAlive = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps from all works to results and from results to hot keywords, returning true to
        // consume the key. Only on the hot-keyword panel does it fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentNotifyPart == NotifyPart.PART_FIRST) {
                return super.onKeyDown(keyCode, event);
            } else if (mCurrentNotifyPart == NotifyPart.PART_SECOND) {
                showSearchKeyHotPage();
                return true;
            } else if (mCurrentNotifyPart == NotifyPart.PART_THIRD) {
                showSearchDetailPage();

                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Set true when the head response has at least one work, and false when the head request fails
     * or its parse throws.
     */
    private boolean hasWorks = false;
    //根据关键词搜索最前面的两条数据
    private void searchHeadData(String keyWord){
        // Asks the works endpoint for one page of at most two items; these fill the two header
        // cards.
        StringBuffer workUrlSb = new StringBuffer();
        workUrlSb.append("http://app.video.example/clt/");
        workUrlSb.append("pages/clt/rmsx/searchWorksData.jsp");
        // For example, the keyword abc gives the query keyWord=abc&pageSize=2&page=1; the keyword
        // is appended as typed.
        workUrlSb.append("?keyWord=" + keyWord + "&pageSize=2&page=1");
        String workUrl = workUrlSb.toString();
        HttpUtil.get(workUrl, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                // On failure only the dialog closes; the visible panel and earlier results stay as
                // they were.
                hasWorks = false;
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String response = new String(arg2);
                parseSearchHeadData(response);
            }
            
        });
    }
    //解析前两条数据，并取得结果。
    private void parseSearchHeadData(String response) {
        // Always starts a fresh bean, so works from an earlier search never mix in.
        mSearchWorkBean = new SearchWorkBean();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Each top-level field is copied only when JsonUtils reports it usable; otherwise that
            // field of the bean stays unset.
            if (JsonUtils.isJsonDataEffective(jsonObject,"count")) {
                mSearchWorkBean.setCount(jsonObject.getString("count"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isFirstPage")) {
                mSearchWorkBean.setIsFirstPage(jsonObject
                        .getString("isFirstPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isLastPage")) {
                mSearchWorkBean.setIsLastPage(jsonObject.getString("isLastPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"preUrl")) {
                mSearchWorkBean.setPreUrl(jsonObject.getString("preUrl"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"nextUrl")) {
                mSearchWorkBean.setNextUrl(jsonObject.getString("nextUrl"));
            }

            // Each searchResult entry becomes one SearchWorkResultItem; contId goes through
            // setCondId.
            if (jsonObject.has("searchResult")) {
                JSONArray searchResultJsonArray = jsonObject
                        .getJSONArray("searchResult");
                int length = searchResultJsonArray.length();
                for (int i = 0; i < length; i++) {
                    hasWorks = true;
                    JSONObject jsonObject2 = searchResultJsonArray
                            .getJSONObject(i);
                    SearchWorkResultItem searchWorkResultItem = new SearchWorkResultItem();

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contId")) {
                        searchWorkResultItem.setCondId(jsonObject2
                                .getString("contId"));
                    }
                                        
                    if (JsonUtils.isJsonDataEffective(jsonObject2,"nodeId")) {
                        searchWorkResultItem
                                .setNodeId(jsonObject2.getString("nodeId"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contName")) {
                        searchWorkResultItem.setContName(jsonObject2
                                .getString("contName"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"creator")) {
                        searchWorkResultItem.setCreator(jsonObject2
                                .getString("creator"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"actors")) {
                        searchWorkResultItem.setActors(jsonObject2
                                .getString("actors"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"AREA")) {
                        searchWorkResultItem.setAREA(jsonObject2
                                .getString("AREA"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contImage")) {
                        searchWorkResultItem.setImg(jsonObject2
                                .getString("contImage"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"objType")) {
                        searchWorkResultItem.setObjType(jsonObject2
                                .getString("objType"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"lookType")) {
                        searchWorkResultItem.setLookType(jsonObject2
                                .getString("lookType"));
                    }

                    Log.e("search_debug", "tvNumberList effective : "
                            + JsonUtils.isJsonDataEffective(jsonObject2,"tvNumberList"));
                    // The optional tvNumberList object is parsed into a TVNumberList, and its
                    // contents array gives the episode count that initSectionPart1/2 use for the
                    // slots.
                    if (JsonUtils.isJsonDataEffective(jsonObject2,"tvNumberList")) {
                        Log.e("search_debug", "content------------");
                        JSONObject jsonObject3 = jsonObject2
                                .getJSONObject("tvNumberList");                        
                        TVNumberList tvNumberList = new TVNumberList();
                        if (JsonUtils.isJsonDataEffective(jsonObject3,"isFirstPage")) {
                            tvNumberList.setIsFirstPage(jsonObject3
                                    .getString("isFirstPage"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"isLastPage")) {
                            tvNumberList.setIsLastPage(jsonObject3
                                    .getString("isLastPage"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"preUrl")) {
                            tvNumberList.setPreUrl(jsonObject3
                                    .getString("preUrl"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"nextUrl")) {
                            tvNumberList.setNextUrl(jsonObject3
                                    .getString("nextUrl"));
                        }

                        // Each contents entry becomes a TVItem with its ids, name, orderType and
                        // playUrl, added in server order.
                        if (JsonUtils.isJsonDataEffective(jsonObject3,"contents")) {
                            // 解析contents
                            JSONArray contentsJsonArray = jsonObject3
                                    .getJSONArray("contents");
                            int length2 = contentsJsonArray.length();
                            for (int j = 0; j < length2; j++) {
                                TVItem tvItem = new TVItem();
                                JSONObject jsonObject4 = contentsJsonArray
                                        .getJSONObject(j);
                                if (JsonUtils.isJsonDataEffective(jsonObject4,"contId")) {
                                    tvItem.setContId(jsonObject4
                                            .getString("contId"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"contName")) {
                                    tvItem.setContName(jsonObject4
                                            .getString("contName"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"productId")) {
                                    tvItem.setProductId(jsonObject4
                                            .getString("productId"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"orderType")) {
                                    tvItem.setOrderType(jsonObject4
                                            .getString("orderType"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"playUrl")) {
                                    tvItem.setPlayUrl(jsonObject4
                                            .getString("playUrl"));
                                }

                                tvNumberList.getContents().add(tvItem);
                            }

                        }
                        Log.e("search_debug", "setTvNumberList");
                        // Items without a usable tvNumberList keep whatever default
                        // SearchWorkResultItem has.
                        searchWorkResultItem.setTvNumberList(tvNumberList);
                    }
                    mSearchWorkBean.getSearchResult().add(searchWorkResultItem);
                }
            }
            Log.e("search_debug", "parse done");
            // Posted even when searchResult is missing, so the header step still runs and hides
            // both cards for an empty list.
            mHandler.sendEmptyMessage(MSG_SEARCH_WORK_DATA_READY);
        } catch (Exception e) {
            Log.e("search_debug","catch-----------");
            // A JSON error closes the dialog and posts no message, so the panels do not change.
            hasWorks = false;
            DialogUtils.getInstance().closeProgressDialog();
        }
    }

    // 请求第一页的推荐数据
    private void requestRelateData(String keyWord, int orderType) {
        // Requests page 1 of related items in the given order. The reply is parsed in
        // parseRelateData, and next pages go through nextUrl in requestMoreRelateData.
        StringBuffer relateUrlSb = new StringBuffer();
        relateUrlSb.append("http://app.video.example/clt/");
        relateUrlSb.append("pages/clt/rmsx/searchRelatedData.jsp");
        // For example, the keyword abc with order 2 gives the query
        // keyWord=abc&page=1&orderType=2.
        relateUrlSb.append("?keyWord=" + keyWord + "&page=1" + "&orderType="
                + orderType);
        LogUtils.e("RelateData Url", relateUrlSb.toString());

        HttpUtil.get(relateUrlSb.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                String response = new String(responseBody);
                parseRelateData(response);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                // The flag is reset so that the next first-page reply, such as one after a new
                // search, rebuilds the panel instead of only redrawing it.
                isClickTypeTextView = false;
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    // 解析第一页的推荐数据
    private void parseRelateData(String response) {
        // A sort click refills the existing list, and MSG_SEARCH_RELATE_TYPE_DATA then only
        // redraws. Any other first page gets a new bean for handleSearchDetailDataReady.
        if (isClickTypeTextView && mSearchRelateResultBean != null) {
            mSearchRelateResultBean.getRelatedResourceList().clear();
        } else {
            mSearchRelateResultBean = new SearchRelateResultBean();
        }

        try {
            // 进行解析
            JSONObject jsonObject = new JSONObject(response);
            if (JsonUtils.isJsonDataEffective(jsonObject,"count")) {
                mSearchRelateResultBean.setCount(jsonObject.getString("count"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isFirstPage")) {
                mSearchRelateResultBean.setIsFirstPage(jsonObject
                        .getString("isFirstPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isLastPage")) {
                mSearchRelateResultBean.setIsLastPage(jsonObject
                        .getString("isLastPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"preUrl")) {
                mSearchRelateResultBean.setPreUrl(jsonObject.getString("preUrl"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"nextUrl")) {
                mSearchRelateResultBean.setNextUrl(jsonObject
                        .getString("nextUrl"));
            }

            // A missing or unusable relatedResourceList still posts the same message as a full
            // one; handleSearchDetailDataReady then adds its placeholder row.
            if (JsonUtils.isJsonDataEffective(jsonObject,"relatedResourceList")) { // 有数据
                JSONArray jsonArray = jsonObject
                        .getJSONArray("relatedResourceList");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    SearchRelateItem searchRelateItem = new SearchRelateItem();

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contId")) {
                        searchRelateItem.setContId(jsonObject2
                                .getString("contId"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contName")) {
                        searchRelateItem.setContName(jsonObject2
                                .getString("contName"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"commentNum")) {
                        searchRelateItem.setCommentNum(jsonObject2
                                .getString("commentNum"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"filmLength")) {
                        searchRelateItem.setFilmLength(jsonObject2
                                .getString("filmLength"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contImage")) {
                        searchRelateItem.setContImage(jsonObject2
                                .getString("contImage"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contUrl")) {
                        searchRelateItem.setContUrl(jsonObject2
                                .getString("contUrl"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"objType")) {
                        searchRelateItem.setObjType(jsonObject2
                                .getString("objType"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contSummary")) {
                        searchRelateItem.setContSummary(jsonObject2
                                .getString("contSummary"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"lookType")) {
                        searchRelateItem.setLookType(jsonObject2
                                .getString("lookType"));
                    }

                    mSearchRelateResultBean.getRelatedResourceList().add(
                            searchRelateItem);
                }
                // The message depends only on how the request started: a sort click posts the
                // redraw code, and a search posts the full rebuild.
                if (isClickTypeTextView) { // 先点击按钮
                    isClickTypeTextView = false;
                    mHandler.sendEmptyMessage(MSG_SEARCH_RELATE_TYPE_DATA);
                } else {
                    mHandler.sendEmptyMessage(MSG_SEARCH_DETAIL_DATA_READY);
                }
            } else {
                if (isClickTypeTextView) {
                    isClickTypeTextView = false;
                    mHandler.sendEmptyMessage(MSG_SEARCH_RELATE_TYPE_DATA);
                } else {
                    mHandler.sendEmptyMessage(MSG_SEARCH_DETAIL_DATA_READY);
                }
            }
        } catch (Exception e) {
            // A parse exception clears the flag but posts nothing, so the list keeps its current
            // contents.
            isClickTypeTextView = false;
        }
    }

    //解析全部作品数据
    private void parseSearchWorkData(String response) {
        // Copies this page's paging fields onto the existing bean and appends its works. The first
        // page starts from the list requestAllWorkData cleared, and later pages add to it.
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (JsonUtils.isJsonDataEffective(jsonObject,"count")) {
                mSearchWorkBean.setCount(jsonObject.getString("count"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isFirstPage")) {
                mSearchWorkBean.setIsFirstPage(jsonObject
                        .getString("isFirstPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isLastPage")) {
                mSearchWorkBean.setIsLastPage(jsonObject.getString("isLastPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"preUrl")) {
                mSearchWorkBean.setPreUrl(jsonObject.getString("preUrl"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"nextUrl")) {
                mSearchWorkBean.setNextUrl(jsonObject.getString("nextUrl"));
            }

            // Uses the same per-item parsing as parseSearchHeadData, including the optional
            // tvNumberList.
            if (jsonObject.has("searchResult")) {
                JSONArray searchResultJsonArray = jsonObject
                        .getJSONArray("searchResult");
                int length = searchResultJsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = searchResultJsonArray
                            .getJSONObject(i);
                    SearchWorkResultItem searchWorkResultItem = new SearchWorkResultItem();

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contId")) {
                        searchWorkResultItem.setCondId(jsonObject2
                                .getString("contId"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"nodeId")) {
                        searchWorkResultItem
                                .setNodeId(jsonObject2.getString("nodeId"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contName")) {
                        searchWorkResultItem.setContName(jsonObject2
                                .getString("contName"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"creator")) {
                        searchWorkResultItem.setCreator(jsonObject2
                                .getString("creator"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"actors")) {
                        searchWorkResultItem.setActors(jsonObject2
                                .getString("actors"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"AREA")) {
                        searchWorkResultItem.setAREA(jsonObject2
                                .getString("AREA"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contImage")) {
                        searchWorkResultItem.setImg(jsonObject2
                                .getString("contImage"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"objType")) {
                        searchWorkResultItem.setObjType(jsonObject2
                                .getString("objType"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"lookType")) {
                        searchWorkResultItem.setLookType(jsonObject2
                                .getString("lookType"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"tvNumberList")) {
                        JSONObject jsonObject3 = jsonObject2
                                .getJSONObject("tvNumberList");
                        TVNumberList tvNumberList = new TVNumberList();
                        if (JsonUtils.isJsonDataEffective(jsonObject3,"isFirstPage")) {
                            tvNumberList.setIsFirstPage(jsonObject3
                                    .getString("isFirstPage"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"isLastPage")) {
                            tvNumberList.setIsLastPage(jsonObject3
                                    .getString("isLastPage"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"preUrl")) {
                            tvNumberList.setPreUrl(jsonObject3
                                    .getString("preUrl"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"nextUrl")) {
                            tvNumberList.setNextUrl(jsonObject3
                                    .getString("nextUrl"));
                        }

                        if (JsonUtils.isJsonDataEffective(jsonObject3,"contents")) {
                            // 解析contents
                            JSONArray contentsJsonArray = jsonObject3
                                    .getJSONArray("contents");
                            int length2 = contentsJsonArray.length();
                            for (int j = 0; j < length2; j++) {
                                TVItem tvItem = new TVItem();
                                JSONObject jsonObject4 = contentsJsonArray
                                        .getJSONObject(j);
                                if (JsonUtils.isJsonDataEffective(jsonObject4,"contId")) {
                                    tvItem.setContId(jsonObject4
                                            .getString("contId"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"contName")) {
                                    tvItem.setContName(jsonObject4
                                            .getString("contName"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"productId")) {
                                    tvItem.setProductId(jsonObject4
                                            .getString("productId"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"orderType")) {
                                    tvItem.setOrderType(jsonObject4
                                            .getString("orderType"));
                                }

                                if (JsonUtils.isJsonDataEffective(jsonObject4,"playUrl")) {
                                    tvItem.setPlayUrl(jsonObject4
                                            .getString("playUrl"));
                                }

                                tvNumberList.getContents().add(tvItem);
                            }

                        }
                        searchWorkResultItem.setTvNumberList(tvNumberList);
                    }
                    mSearchWorkBean.getSearchResult().add(searchWorkResultItem);
                }
            }

            // Posted after a successful parse, and in the catch below too, so the dialog always
            // closes.
            mHandler.sendEmptyMessage(MSG_SEARCH_WORK_MORE_DATA);
        } catch (Exception e) {
            Log.e("search_debug","catch-----------");
            mHandler.sendEmptyMessage(MSG_SEARCH_WORK_MORE_DATA);
        }
    }

    // 请求剩下页的推荐数据
    private void requestMoreRelateData() {
        // Uses the nextUrl from the latest related response. The dialog closes in the
        // MSG_SEARCH_RELATE_MORE_DATA branch.
        LogUtils.e("RelateData Url", mSearchRelateResultBean.getNextUrl());
        DialogUtils.getInstance().showProgressDialog(SearchActivity.this);
        HttpUtil.get(mSearchRelateResultBean.getNextUrl(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                            byte[] responseBody) {
                        String response = new String(responseBody);
                        parseMoreRelateData(response);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                            byte[] arg2, Throwable arg3) {
                        // Failure still posts the message, which resets isRelateDataLoading and
                        // stops the load-more indicator.
                        mHandler.sendEmptyMessage(MSG_SEARCH_RELATE_MORE_DATA);
                    }
                });
    }

    // 解析剩下页的推荐数据
    private void parseMoreRelateData(String response) {
        // Updates the paging fields and appends the new items to the current related list. The
        // adapter is then notified rather than rebuilt.
        try {
            // 进行解析
            JSONObject jsonObject = new JSONObject(response);
            if (JsonUtils.isJsonDataEffective(jsonObject,"count")) {
                mSearchRelateResultBean.setCount(jsonObject.getString("count"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isFirstPage")) {
                mSearchRelateResultBean.setIsFirstPage(jsonObject
                        .getString("isFirstPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"isLastPage")) {
                mSearchRelateResultBean.setIsLastPage(jsonObject
                        .getString("isLastPage"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"preUrl")) {
                mSearchRelateResultBean.setPreUrl(jsonObject.getString("preUrl"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"nextUrl")) {
                mSearchRelateResultBean.setNextUrl(jsonObject
                        .getString("nextUrl"));
            }

            if (JsonUtils.isJsonDataEffective(jsonObject,"relatedResourceList")) { // 有数据
                JSONArray jsonArray = jsonObject
                        .getJSONArray("relatedResourceList");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    SearchRelateItem searchRelateItem = new SearchRelateItem();

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contId")) {
                        searchRelateItem.setContId(jsonObject2
                                .getString("contId"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contName")) {
                        searchRelateItem.setContName(jsonObject2
                                .getString("contName"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"commentNum")) {
                        searchRelateItem.setCommentNum(jsonObject2
                                .getString("commentNum"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"filmLength")) {
                        searchRelateItem.setFilmLength(jsonObject2
                                .getString("filmLength"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contImage")) {
                        searchRelateItem.setContImage(jsonObject2
                                .getString("contImage"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contUrl")) {
                        searchRelateItem.setContUrl(jsonObject2
                                .getString("contUrl"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"objType")) {
                        searchRelateItem.setObjType(jsonObject2
                                .getString("objType"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"contSummary")) {
                        searchRelateItem.setContSummary(jsonObject2
                                .getString("contSummary"));
                    }

                    if (JsonUtils.isJsonDataEffective(jsonObject2,"lookType")) {
                        searchRelateItem.setLookType(jsonObject2
                                .getString("lookType"));
                    }

                    mSearchRelateResultBean.getRelatedResourceList().add(
                            searchRelateItem);
                }
                // Every path, including the catch below, posts the same message, so load-more
                // always finishes.
                mHandler.sendEmptyMessage(MSG_SEARCH_RELATE_MORE_DATA);
            } else {
                mHandler.sendEmptyMessage(MSG_SEARCH_RELATE_MORE_DATA);
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(MSG_SEARCH_RELATE_MORE_DATA);
        }
    }

    /**
     * 打开视频详情页。
     * @param nodeUrl 作品节点参数
     * @param objectType 作品类型
     * @param dramaSelect 集选择
     * @param lookType 观看类型
     */

    private void workToDetailActivity(String nodeUrl, String objectType,
            int dramaSelect,String lookType) {
    	// Builds the detail-page address from nodeUrl plus the parsed objType and opens
    	// DetailActivity with a slide transition. For example, "n=12&c=34" with objType "0" ends
    	// in ?n=12&c=34&objType=0.
    	int type=0;
        try {
        	// An objType that is missing or not numeric throws here; the empty catch below then
        	// skips navigation, so nothing opens.
        	type = Integer.parseInt(objectType);
        
            StringBuffer sb = new StringBuffer();
            sb.append("http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp?");
            sb.append(nodeUrl);
            sb.append("&objType=");
            sb.append(type);
            
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // DetailActivity receives the numeric type under objectid, the built address under
            // conturl, and lookType under look_type.
            bundle.putInt("objectid", type);
            bundle.putString("conturl", sb.toString());
            bundle.putString("look_type", lookType);
            
            // Only a positive dramaSelect is passed. The play links and the sixth episode slot
            // send 0, so they send no dramasel entry.
            if (dramaSelect > 0) {
                bundle.putInt("dramasel", dramaSelect);
            }
            intent.putExtras(bundle);
        	intent.setClass(this, DetailActivity.class);
            startActivity(intent);
            // Runs right after startActivity so that the slide animations replace the default
            // transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start and resume to the analytics tools, paired with the end and pause
        // reported in onPause.
        UMengAnalyticsTools.onPageStart("SearchActivity");
        UMengAnalyticsTools.onResume(this);
    }
}
