/*
 * Shows the user's watched-video history in a two-column grid backed by VideoHistoryAdapter inside
 * a PullRecyclerView. onCreate wires the grid, calls prepareLoad and logs a statistics event.
 * onResume calls refresh each time the screen becomes visible.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.list.pull.PullRecyclerView;
import com.baidu.box.common.widget.list.recycler.DividerItemDecoration;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.tuanzi.R;

/**
 * 类用途：用户观看视频的记录
 * 
 */
public class UserVideoHistoryActivity extends TitleActivity{

    private PullRecyclerView recyclerView;

    private VideoHistoryAdapter adapter;

    public static Intent createIntent(Context context){
        return new Intent(context, UserVideoHistoryActivity.class);
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_video_history);
        setTitleText(R.string.user_video_history);
        initRecyclerView();
        recyclerView.prepareLoad();
        StatisticsBase.onStateEvent(this, StatisticsName.STAT_EVENT.VEDIORECORD_CLICK);
    }

    @Override
    protected void onResume(){
        super.onResume();
        refreshData();
    }

    private void refreshData(){
        recyclerView.refresh(false, false, false);
    }

    private void initRecyclerView(){
        recyclerView = (PullRecyclerView) findViewById(R.id.video_history_recycler);
        adapter = new VideoHistoryAdapter();
        RecyclerView recyclerViewMain = recyclerView.getMainView();
        // Content cells take one of the two spans; any position past getContentItemSize, such as a
        // wrapper footer, takes both and fills the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position){
                if(position <= adapter.getContentItemSize() - 1){
                    return 1;
                }else{
                    return 2;
                }
            }

        });
        recyclerViewMain.setLayoutManager(layoutManager);
        recyclerViewMain.setAdapter(adapter);
        // The 4dp divider matches the 4dp the adapter subtracts when sizing its item heights.
        recyclerViewMain.addItemDecoration(new DividerItemDecoration(getResources().getColor(
                R.color.true_white), ScreenUtil.dp2px(4),
                0){
            @Override
            public boolean drawDecoration(final int position){
                // Decoration is drawn only for even positions; when content starts at position 0,
                // these are the left cell of each row.
                int a = position & 1;
                if(a == 0){
                    return true;
                }
                return false;
            }
        });
    }

}
