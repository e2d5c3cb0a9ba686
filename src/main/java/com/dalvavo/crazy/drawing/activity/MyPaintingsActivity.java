/*
 * Shows the user's paintings in a four-column grid and loads them from the server one page at a
 * time. onCreate builds the list and requests page 1. The NetRequestListener parses each reply,
 * updates mPageNum, isLoadAll and mWordList, then posts a message to mHandler, which updates the
 * views and clears isLoading. Scrolling to the bottom calls onLoadMore, which asks for the next
 * page unless the server reported the last page. isLoading stops a second request from starting
 * while one is still in flight.
 */
package com.dalvavo.crazy.drawing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.crazy.drawing.MyApplication;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.adapter.PaintingsAdapter;
import com.dalvavo.crazy.drawing.base.BaseActivity;
import com.dalvavo.crazy.drawing.bean.Pagination;
import com.dalvavo.crazy.drawing.bean.WordInfo;
import com.dalvavo.crazy.drawing.constant.Constant;
import com.dalvavo.crazy.drawing.databinding.ActivityMyPaintingsBinding;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.http.NetRequestListener;
import com.dalvavo.crazy.drawing.util.DebugUtil;
import com.dalvavo.crazy.drawing.util.FileTools;
import com.dalvavo.crazy.drawing.util.GsonUtil;
import com.dalvavo.crazy.drawing.util.SoundsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPaintingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and also passed to PaintingDetailsActivity as the "from" argument.
     */
    private String TAG = MyPaintingsActivity.class.getSimpleName();
    private ActivityMyPaintingsBinding binding;
    private Context mContext;
    private GridLayoutManager mLayoutManager;
    private PaintingsAdapter mPaintingsAdapter;

    // 当前正在加载
    private boolean isLoading = false;
    // 是否已全部加载
    private boolean isLoadAll = false;
    /**
     * Holds every item loaded so far, in display order. Click handlers look items up here by
     * adapter position, so it must match what the adapter was last given.
     */
    private List<WordInfo> mWordList = new ArrayList<>();

    /**
     * Message codes posted from the network listener to mHandler.
     */
    private static final int GET_WORD_LIST_OK         = 1001;
    private static final int GET_WORD_LIST_FAIL       = 1002;
    /**
     * Holds the last page the server reported, and getPageWords requests one past it. Starting at
     * 0 therefore asks for page 1; after page 3 arrives, the next request is for page 4.
     */
    private int              mPageNum                 = 0;   // 分页查询用的页码
    /**
     * Created with no Looper argument while the activity is constructed, so it runs on that
     * thread's Looper and its view updates happen there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_WORD_LIST_OK:
                    try {
                        // Blocks the handler's thread for 500 ms before the list is refreshed.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Page 1 is the first successful load, so the initial loading text is swapped
                    // for the list only then.
                    if(mPageNum == 1) {
                        binding.initLoadingText.setVisibility(View.GONE);
                        binding.paintingList.setVisibility(View.VISIBLE);
                    }
                    binding.loadingText.setVisibility(View.GONE);
                    // Hands the adapter the whole accumulated list each time, not just the new
                    // page.
                    mPaintingsAdapter.setDataList(mWordList);
                    // Cleared only after the views are updated, so a scroll-triggered load cannot
                    // start while a page is still being applied.
                    isLoading = false;
                    break;
                case GET_WORD_LIST_FAIL:
                    // mPageNum is not changed on failure, so the next scroll to the bottom
                    // requests the same page again.
                    isLoading = false;
                    // msg.obj is always the String set by sendMsg.
                    String resultMsg = msg.obj.toString();
                    Toast.makeText(mContext, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    private NetRequestListener mListener = new NetRequestListener() {
        @Override
        public void onComplete(String result) {
            // A null or empty response is treated as a failure.
            if(TextUtils.isEmpty(result)) {
                sendMsg(GET_WORD_LIST_FAIL, "游戏列表获取失败，请稍后再试~");
                return;
            }
            try {
                JSONObject object   = new JSONObject(result);
                String     code     = object.getString("code");
                DebugUtil.d(TAG, "----getPageWords-----onComplete---code=" + result);
                // Only code "0" counts as success. Any other code, a missing field (getString
                // throws) or a parse error ends at the failure message below.
                if("0".equals(code)) {
                    String pageStr = object.getString("page");
                    // Server pagination overrides local state: lastPage stops further loads, and
                    // currentPage becomes the base for the next request.
                    if(pageStr != null && pageStr.length() > 0) {
                        Pagination page = GsonUtil.stringToObject(pageStr, Pagination.class);
                        if(page != null) {
                            isLoadAll = page.lastPage;
                            mPageNum  = page.currentPage;
                            DebugUtil.d(TAG, "----getPageWords------pagination---" + page.toString());
                        }
                    }

                    String dataJson = object.getString("data");
                    List<WordInfo> dataList = null;
                    // A missing or empty "data" field ends in failure. A list that parses as empty
                    // still posts OK and leaves the shown list unchanged.
                    if(dataJson != null && dataJson.length() > 0) {
                        dataList = GsonUtil.getObjectList(dataJson, WordInfo.class);
                        if(dataList != null && dataList.size() > 0) {
                            // Pages after the first are appended and page 1 replaces the list. For
                            // example, pages 1 and 2 of 20 items each leave 40 entries.
                            if (mPageNum > 1) {
                                mWordList.addAll(dataList);
                                DebugUtil.d(TAG, mPageNum + " 00 mWordList.size() = " + mWordList.size() + " , " + dataList.size());
                            } else {
                                mWordList = dataList;
                                DebugUtil.d(TAG, mPageNum + " 01 mWordList.size() = " + mWordList.size() + " , " + dataList.size());
                            }
                        }
                        DebugUtil.d(TAG, mPageNum + " 1 mWordList.size() = " + mWordList.size());
                        mHandler.sendEmptyMessage(GET_WORD_LIST_OK);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendMsg(GET_WORD_LIST_FAIL, "游戏列表获取失败，请稍后再试~");
        }

        @Override
        public void onError(Exception e) {
            DebugUtil.e(TAG, "----getPageWords-----onError---");
            sendMsg(GET_WORD_LIST_FAIL, "游戏列表获取失败，请稍后再试~");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_paintings);
        mContext = this;

        binding.homeBtn.setOnClickListener(this);
        binding.userName.setText(MyApplication.nickname);
        initPaintingsList();
        // mPageNum is still 0 here, so this requests page 1.
        getPageWords(mPageNum);

        // 上传日志
        HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Loading, Constant.UI_growth,
                "", "", "", "", "", "", null, Constant.commLogListener);
    }

    /**
     * 获取图片路径
     */
    public String getItemImgFromLocal(String rid){
        // Looks for "<rid>.png" in the cover directory and returns its absolute path, or null if
        // the file is absent. A null path makes the details screen start without extras.
        File file = new File(FileTools.getNetworkCoverPath(), rid + ".png");
        if(file.exists()){
            return file.getAbsolutePath();
        }
        return null;
    }

    private void initPaintingsList() {
        mPaintingsAdapter = new PaintingsAdapter(mContext);
        // Four columns laid out vertically.
        mLayoutManager = new GridLayoutManager(mContext, 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        binding.paintingList.setLayoutManager(mLayoutManager);
        binding.paintingList.setHasFixedSize(true);
        binding.paintingList.setAdapter(mPaintingsAdapter);
        // With no item animator, the full-list refreshes from setDataList apply without change
        // animations.
        binding.paintingList.setItemAnimator(null);
        mPaintingsAdapter.setOnItemClickLitener(new PaintingsAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Only items with status 1 respond to a click; other items ignore it.
                if(mWordList.get(position).status == 1) {
                    // 点击生成的图片
                    SoundsUtil.getInstance(mContext).playSounds(1, 0);
                    PaintingDetailsActivity.startPaintingDetailsActivity(mContext,
                            "" + mWordList.get(position).id,
                            mWordList.get(position).wordName,
                            getItemImgFromLocal(mWordList.get(position).id + ""), TAG);
                    // 上传日志
                    HttpRequestManager.upLoadBigDataLog(MyPaintingsActivity.this, Constant.UI_Click, Constant.UI_growth,
                            "" + mWordList.get(position).id, "", "", "", "", "", null, Constant.commLogListener);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long click does exactly what a normal click does.
                if(mWordList.get(position).status == 1) {
                    SoundsUtil.getInstance(mContext).playSounds(1, 0);
                    PaintingDetailsActivity.startPaintingDetailsActivity(mContext,
                            "" + mWordList.get(position).id,
                            mWordList.get(position).wordName,
                            getItemImgFromLocal(mWordList.get(position).id + ""), TAG);
                    // 上传日志
                    HttpRequestManager.upLoadBigDataLog(MyPaintingsActivity.this, Constant.UI_Click, Constant.UI_growth,
                            "" + mWordList.get(position).id, "", "", "", "", "", null, Constant.commLogListener);
                }
            }
        });

        // Fires onLoadMore when an upward scroll comes to rest with the last item fully visible.
        binding.paintingList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if(!isLoadAll) {
                    binding.loadingText.setVisibility(View.VISIBLE);
                    binding.loadingText.setText("加载中，请稍后....");
                    // Passes the last received page; getPageWords adds one to it.
                    getPageWords(mPageNum);
                } else {
                    DebugUtil.d(TAG, "数据已加载完毕");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_btn:
                // 点击首页
                SoundsUtil.getInstance(mContext).playSounds(1, 0);
                startActivity(new Intent(mContext, MainActivity.class));
                // 上传日志
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_growth,
                        "", Constant.Click_home, "", "", "", "", null, Constant.commLogListener);
                break;
        }
    }

    private void getPageWords(int pageNum) {
        // Drops the request if one is already running; the handler clears the flag when the reply
        // arrives.
        if(isLoading) return;
        isLoading = true;
        // Requests one page past pageNum, so the server's page numbers start at 1.
        HttpRequestManager.getPageWords(pageNum + 1, mListener);
    }

    /**
     * 发送信息
     */
    private void sendMsg(int msgWhat, String msgStr) {
        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = msgWhat;
        msg.obj = msgStr;
        mHandler.sendMessage(msg);
    }

    /**
     * 滑动监听
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Set by the most recent onScrolled delta.
         */
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取最后一个完全显示的 ItemPosition
                int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 判断是否滑动到了最后一个 item，并且是向上滑动
                if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingUpward) {
                    // 加载更多
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A final delta of zero or less clears the flag, so a load fires only when the
            // movement that reached the end was toward the end.
            super.onScrolled(recyclerView, dx, dy);
            // 大于 0 时，内容向上滑动
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }

}
