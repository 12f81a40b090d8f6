/*
 * Shows notice messages in a pull-to-refresh list, ten per page, and tracks the page start in
 * pageOffset. loadData builds the request URL, and its callback either replaces noticeList or
 * prepends the held items to the new page; network and cached responses take the same path.
 * Tapping an item marks it read at once, keeps a stored unread count in step, and routes by
 * msg_type to another screen. If the mark-read request fails, the flag and the count are rolled
 * back. The title's right button deletes all messages after a confirmation. While resumed, a
 * broadcast reloads the first page two seconds later, and onPause saves noticeList to the cache
 * under the last request URL.
 */
package com.baidu.tuanzi.activity.business;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.cache.NetCache;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiBuscolumnNoticelist;
import com.baidu.model.PapiMessageDeleteall;
import com.baidu.model.PapiMessageMarkread;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.probation.ProbationDetailActivity;
import com.baidu.tuanzi.activity.message.MessageManager;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

/**
 * 消息中心
 */
public class MessageActivity extends TitleActivity {

    /**
     * msg_type values matched in the click handler; a notice whose type matches none of these
     * cases opens nothing.
     */
    public static final int TYPE_ORDER_DETAIL = 1;
    
    public static final int TYPE_YEYING = 29;
    
    public static final int TYPE_TRY_REWARD= 30;
    public static final int TYPE_TRY_SEND = 31;
    public static final int TYPE_SEC_SEND = 32;
    public static final int TYPE_ROUND_SEND = 33;
    public static final int TYPE_COIN_GOOD_SEND = 34;
    public static final int TYPE_COIN_CHARGE_SEND = 35;
    public static final int TYPE_COIN_VOUCHER_SEND = 36;

    public static final int TYPE_TRY_REMIND = 37;
    
    public static final int TYPE_GENERAL_MESSAGE = 38;
    /**
     * Reset to 0 whenever the first page is requested, then sent as a request parameter.
     */
    private long lastMsgId = 0;
    private ListView listView;
    private MessageAdapter adapter;
    /**
     * URL of the most recent list request; onPause uses it as the cache key for noticeList.
     */
    private String lastUrl;
    /**
     * Replaced by each response, so it holds every page loaded so far together with the latest
     * note and hasMore values.
     */
    private PapiBuscolumnNoticelist noticeList = new PapiBuscolumnNoticelist();
    private ListPullView listPullView;
    private DialogUtil dialogUtil = new DialogUtil();
    /**
     * Static, so the value is shared by all instances of this activity; each first-page load sets
     * it to 0 before requesting.
     */
    private static int pageOffset = 0;
 
    /**
     * Handle of the in-flight delete-all request, kept so that cancelling the waiting dialog can
     * cancel it.
     */
    private OkHttpCall deleteCall;
    public static Intent createIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_message);
        setTitleText("福利社消息");
        listPullView =(ListPullView)findViewById(R.id.message_lpv_list);
        listView=listPullView.getListView();
        adapter = new MessageAdapter(this, R.layout.shop_vw_message_item);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press for notice items only; no action is run
				// for it.
				return listView.getAdapter().getItem(position) instanceof PapiBuscolumnNoticelist.ListItem;
			}
		});
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	 // Any tap dismisses both notifications, whatever kind of row was tapped.
            	 NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            	 notificationManager.cancel(R.id.common_message_bussiness);
                 notificationManager.cancel(R.id.common_message_yeying);
                // Reads the item through the ListView's own adapter, so position is interpreted
                // the way the ListView reports it.
                Object obj = listView.getAdapter().getItem(position);
                 if(obj instanceof PapiBuscolumnNoticelist.ListItem){
                	StatisticsBase.onClickEvent(MessageActivity.this, StatisticsName.STAT_EVENT.MESSAGE_CLICK);
                    final PapiBuscolumnNoticelist.ListItem item = (PapiBuscolumnNoticelist.ListItem)obj;
                    // The item is marked read locally and the stored count decremented before the
                    // server answers; the error callback sets isunread back to 1 and increments
                    // the count to undo both.
                    if(item.isunread>0){
                    	 item.isunread = 0;
                         adapter.notifyDataSetChanged();//更新未读消息状态
                         
                         MessageActivity.this.decrementUnreadCount();
                         
                         // The mark-read request pairs the list response's note with this
                         // message's id.
                         final String url = PapiMessageMarkread.Input.getUrlWithParam(noticeList.note, item.msg_id);
                         
                         API.post(url,
                                 PapiMessageMarkread.class, new GsonCallBack<Object>(){

							@Override
							public void onResponse(Object response) {
							}

							
							@Override
                             public void onErrorResponse(APIError error) {
                            	item.isunread = 1;
                                adapter.notifyDataSetChanged();
                                MessageActivity.this.incrementUnreadCount();
                             }
                        });
                         
                         
                    }
                    // Routing example: msg_type 34 opens MyWelfareActivity with 2, types 30 and 31
                    // open it with 1, and type 32 opens it with 0.
                    switch(item.msg_type){
                    case TYPE_ORDER_DETAIL:
                    	startActivity(OrderDetailActivity.createIntent(MessageActivity.this, item.oid));
                        break;
                    case TYPE_TRY_SEND:
                    case TYPE_TRY_REWARD:
    					MessageActivity.this.startActivity(MyWelfareActivity.createIntent(MessageActivity.this, 1));
    					break;
                    case TYPE_SEC_SEND:
    					MessageActivity.this.startActivity(MyWelfareActivity.createIntent(MessageActivity.this, 0));
    					break;
                    case TYPE_ROUND_SEND:
                    case TYPE_COIN_GOOD_SEND:
                    case TYPE_COIN_CHARGE_SEND:
                    case TYPE_COIN_VOUCHER_SEND:
    					MessageActivity.this.startActivity(MyWelfareActivity.createIntent(MessageActivity.this, 2));
    					break;
                    case TYPE_YEYING:
    					MessageActivity.this.startActivity(CustomerServiceActivity.createIntent(MessageActivity.this));
    					break;
    				case TYPE_TRY_REMIND:
    					// oid must hold a decimal integer for this type; otherwise parseInt throws
    					// NumberFormatException.
    					int gid = Integer.parseInt(item.oid);
    					MessageActivity.this.startActivity(ProbationDetailActivity.createIntent(MessageActivity.this, gid));
    					break;
    					//通用消息
    				case TYPE_GENERAL_MESSAGE:
    					Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(MessageActivity.this, item.routerUrl);
    					//防止空指针，若无法获得跳转的url不跳转页面
    					if (intent != null) {
    						MessageActivity.this.startActivity(intent);
    					}
    					break;    					
                    }
                 }
                
            }
        });
        // Matches the page size of 10 used by loadData.
        listPullView.prepareLoad(10);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
    		
			@Override
			public void onUpdate(boolean append) {
				// Each append moves the offset by one page and a pull-down resets it; for example
				// refresh, append, append requests offsets 0, 10 and 20. Every load here passes
				// false for the cache flag.
				if(append){
					pageOffset = pageOffset + 10;
				}else{
					pageOffset=0;
				}
				loadData(false);
			}
		});
        
    }
    
    @Override
    public void onRightButtonClicked(View view) {
    	super.onRightButtonClicked(view);
    	StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.MESSAGE_DELETEALL_CLICK);
    	deleteAll();
    }
    
    private void deleteAll(){
    	// With nothing to clear, no confirmation dialog is shown.
    	if(noticeList.list.size() == 0)
    		return;
    	
    	dialogUtil.showDialog(MessageActivity.this, "取消", "确认", new DialogUtil.ButtonClickListener() {
			
			@Override
			public void OnRightButtonClick() {
		        // Cancelling the waiting dialog cancels the pending delete request, if one was
		        // started.
		        dialogUtil.showWaitingDialog(MessageActivity.this, null, "删除中", true, false, new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface dialog) {
		                if (deleteCall != null) {
		                    deleteCall.cancel();
		                }
		            }
		        });
		        final String url = PapiMessageDeleteall.Input.getUrlWithParam(noticeList.note);
		        deleteCall = API.post(url, PapiMessageDeleteall.class, new GsonCallBack<PapiMessageDeleteall>() {
		            @Override
		            public void onResponse(PapiMessageDeleteall response) {
		                dialogUtil.dismissWaitingDialog();
		                // On success the local list is emptied, the stored unread count is set to
		                // 0 and the clear button is hidden.
		                noticeList.list.clear();
		                adapter.update(noticeList.list);
		                listPullView.refresh(true, false, false);
		                dialogUtil.dismissWaitingDialog();
		                MessageActivity.this.clearUnreadCount();
		            	MessageActivity.this.setRightButtonVisible(false);
		            }
		
		            @Override
		            public void onErrorResponse(APIError error) {
		                dialogUtil.dismissWaitingDialog();
		                dialogUtil.showToast(error.getErrorCode().getErrorInfo(), false);
		                // On failure the list is left as it was; the server's error text is shown
		                // and the pull view is refreshed from the current contents.
		                listPullView.refresh(noticeList.list.size() == 0, noticeList.list.size() == 0, noticeList.hasMore);
		            }
		        });
			}
			
			@Override
			public void OnLeftButtonClick() {
			}
		}, "确认清空全部消息？");
    }

    /**
     * Waits 2000 ms after a broadcast, then reloads the first page, but only while the user is
     * logged in. The Handler is created inside onReceive, which runs on the main thread, so the
     * reload runs there too.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(LoginUtils.getInstance().isLogin()){
                    pageOffset=0;
                    loadData(false);
                    }
                }
            }, 2000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts are received only while the
        // activity is resumed.
        registerReceiver(receiver, new IntentFilter("com.baidu.tuanzi.action.message.bussiness"));
        // Loads only when nothing is held yet; the list is empty inside this branch, so useCache
        // is passed as false.
        if(noticeList.list.size()== 0){
        	pageOffset=0;
        	loadData(noticeList.list.size()>0);
        }
        // When new shop messages are flagged, a pull-down is triggered only if a list is already
        // shown; the flag is cleared either way.
        if (MessageManager.isShopHasNew()){
        	if(noticeList.list.size()>0){
        		listPullView.dragDown();
            }
            MessageManager.setShopHasNew(false);
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
        // Saves nothing until at least one list request has set lastUrl.
        if (!TextUtils.isEmpty(lastUrl)) {
            NetCache.saveCache(lastUrl, noticeList);
        }
    }

    private void loadData(boolean useCache) {
        // The first page always starts from message id 0.
        if (pageOffset==0) {
            lastMsgId = 0;
        }
        lastUrl = PapiBuscolumnNoticelist.Input.getUrlWithParam(lastMsgId,  pageOffset, 10);
        API.post(lastUrl, PapiBuscolumnNoticelist.class, new GsonCallBack<PapiBuscolumnNoticelist>() {

            // Shared by network and cached responses. For a later page, the held items are
            // inserted ahead of the new ones, so 10 held plus 10 received gives 20 in order; the
            // response's note and hasMore then replace the old ones.
            private void onLoad(PapiBuscolumnNoticelist response, boolean isCache) {
                if (pageOffset==0) {
                    noticeList = response;
                } else {
                    response.list.addAll(0, noticeList.list);
                    noticeList = response;
                }
                adapter.update(noticeList.list);
                listPullView.refresh(noticeList.list.size() == 0, false, noticeList.hasMore);
                // Only a real network response clears the notifications and the new-message flag;
                // a cached one leaves them.
                if (!isCache) {
                	NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(R.id.common_message_bussiness);
                    notificationManager.cancel(R.id.common_message_yeying);
                	MessageManager.setShopHasNew(false);
                }
                // The clear button shows its label whenever rows exist and is hidden when the list
                // is empty.
                if (adapter.getCount() > 0) {
                    setRightText("清空");
                }else{
                	setRightButtonVisible(false);
                }
            }

            @Override
            public void onResponse(PapiBuscolumnNoticelist response) {
                onLoad(response, false);
            }

            @Override
            public void onCacheResponse(PapiBuscolumnNoticelist cacheResult) {
                onLoad(cacheResult, true);
            }

            @Override
            public void onErrorResponse(APIError error) {
                // Undoes the offset advance made by a failed append, so the next append asks for
                // the same page again; for example 20 goes back to 10, and 0 stays 0.
                if (pageOffset > 0) {
                    pageOffset -= 10;
                }
                listPullView.refresh(noticeList.list.size() == 0, noticeList.list.size() == 0, noticeList.hasMore);
            }
        }, useCache);
    }
    /**
     * Decrements without going below 0: 3 becomes 2, and 0 stays 0.
     */
    private void decrementUnreadCount(){
		int msgUnreadCount = PreferenceUtils.getPreferences().getInt(CommodityPreference.MESSAGE_UNREAD_COUNT);
		if(msgUnreadCount>0){
			msgUnreadCount--;
		}
		PreferenceUtils.getPreferences().setInt(CommodityPreference.MESSAGE_UNREAD_COUNT, msgUnreadCount);
    }
    
    /**
     * No upper bound; it is used here to undo a decrement when marking a message read fails.
     */
    private void incrementUnreadCount(){
		int msgUnreadCount = PreferenceUtils.getPreferences().getInt(CommodityPreference.MESSAGE_UNREAD_COUNT);
		msgUnreadCount++;
		PreferenceUtils.getPreferences().setInt(CommodityPreference.MESSAGE_UNREAD_COUNT, msgUnreadCount);
    }
    
    private void clearUnreadCount(){
    	PreferenceUtils.getPreferences().setInt(CommodityPreference.MESSAGE_UNREAD_COUNT, 0);
    }
}
