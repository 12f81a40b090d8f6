/*
 * A FrameLayout that wraps a ListView. The list's header holds a background image scaled to screen
 * width plus views the caller supplies, and its footer switches among loading, empty, error,
 * no-network, no-login and load-more panels. When the list sits at its top, dispatchTouchEvent
 * turns vertical drags into handler messages that shift the header's top margin between zero and
 * dragThreshold. On release, upAutoMove animates the margin back to zero and tells the
 * LoadActionListener whether the drag counts as a load. Scrolling to the last row asks for the
 * next page through changeFootState, and callers report each result through refresh.
 */
package com.baidu.box.common.widget.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.common.R;

/**
 * 可以上拉隐藏整个顶部的ListView
 * 
 */
public class UpViewCtrolListView extends FrameLayout {

    protected static final String tag = "UpViewCtrolListView";
    
    /**
     * Receives retry, load-more and drag callbacks. Only the retry listener and changeFootState
     * check it for null; upAutoMove calls it directly.
     */
    private LoadActionListener loadActionListener;

    private RelativeLayout headLayout;
    private ImageView headBgImage;
    private ListView listView;
    // 整个footer布局
    private View footLayout;
    // 载入中的footer
    private FrameLayout loadingLayout;
    // 调取数据为空的footer
    private FrameLayout emptyLayout;
    // 刷新异常的footer
    private FrameLayout errorLayout;
    // 需要登录的footer
    private FrameLayout noLoginLayout;
    // 网络异常的footer
    private FrameLayout netErrorLayout;
    // 上拉加载更多
    private TextView footTextView;
    /**
     * Used only by refresh, to show the no-network toast.
     */
    private DialogUtil dialogUtil = new DialogUtil();
    
    // 图片matrix对象
    private Matrix headMatrix = new Matrix();
    private Matrix spareMatrix = new Matrix();
    /**
     * Holds a copy of headMatrix as it stood right after the last scaleHeadImage call.
     */
    private Matrix savedHeadMatrix = new Matrix();
    private PointF touchPoint = new PointF();

    private Drawable headDrawable;
    private Bitmap headBitmap;
    private int screenWidth;
    /**
     * Largest top margin a downward drag may give the header, set in initView to 0.9 times the
     * title bar height. Releasing past half of it counts as a drag load.
     */
    private float dragThreshold;
    private float headImageWidth;
    private float headImageHeight;
    private float scrollOffset = 0;
    
    private boolean isBusy = false;
    
    /**
     * Shared by the empty, error, no-login and network-error footer panels, so tapping any of them
     * shows the spinner and asks for a full reload.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            showLoading();
            if( loadActionListener != null ) {
                loadActionListener.doFullPageLoad();
            }
        }
    };

    public UpViewCtrolListView(Context context) {
        super(context);
        this.initView();
    }
    
    public UpViewCtrolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }
    
    public UpViewCtrolListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }
    
    /**
     * Instance field initializers run before this body, so canLoadMore is already true, footState
     * is -1 and the handler exists when the footer state is first set below.
     */
    private void initView() {
    	
    	LayoutInflater.from(getContext()).inflate(R.layout.common_layout_up_ctrol_list_view, this);
    	
    	// The header and footer are inflated without a parent so they can be attached to the list
    	// as a header view and a footer view.
    	View mainView = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_up_ctrol_list_head, null);
    	View footView = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_up_ctrol_list_foot, null);
    	
    	headLayout = (RelativeLayout)mainView.findViewById(R.id.ctrol_head_layout_id);
    	headBgImage = (ImageView)headLayout.findViewById(R.id.user_head_info_layout_bg);
    	
    	listView = (ListView)findViewById(R.id.test_list_view_id);
    	
    	listView.addHeaderView(mainView);
    	footLayout = footView.findViewById(R.id.list_view_error_layout_id);
        
        loadingLayout = (FrameLayout) footLayout.findViewById(R.id.foot_info_list_view_loading_id);
        emptyLayout = (FrameLayout) footLayout.findViewById(R.id.foot_info_list_view_empty_id);
        errorLayout = (FrameLayout) footLayout.findViewById(R.id.foot_info_list_view_error_id);
        noLoginLayout = (FrameLayout) footLayout.findViewById(R.id.foot_info_list_view_no_login_id);
        netErrorLayout = (FrameLayout) footLayout.findViewById(R.id.foot_info_list_view_net_error_id);
        
        emptyLayout.setOnClickListener(retryClickListener);
        errorLayout.setOnClickListener(retryClickListener);
        noLoginLayout.setOnClickListener(retryClickListener);
        netErrorLayout.setOnClickListener(retryClickListener);
        
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading, loadingLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_network, errorLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_empty, emptyLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_network, netErrorLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_login, noLoginLayout);
        
    	footTextView = (TextView) footView.findViewById(R.id.list_view_foot_sub_view);
    	// The text view's tag holds the Boolean force-hide flag. It must be set before anything
    	// casts getTag() to Boolean, which showList and changeFootState both do.
    	footTextView.setTag(false);
        listView.addFooterView(footView);
        // Example: a 48 px title bar gives a threshold of 43.2 px, so a release counts as a drag
        // load once the top margin exceeds 21.6.
        dragThreshold = getContext().getResources().getDimension(R.dimen.common_title_bar_height) * 0.9f;
        listView.setOnScrollListener(onScrollListener);
        
        // The footer starts in the loading state. Because footState is -1, the next call always
        // applies the load-more or no-more text.
        this.showLoading();
        if( !canLoadMore ) {
            this.changeFootState( FOOT_STATE_NO_MORE );
        } else {
            this.changeFootState( FOOT_STATE_NORMAL );
        }
        
        this.initHeadView();
    }
    
    /**
     * 设置HeadView的操作
     */
    public void initHeadView() {
    	DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService( Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        headDrawable = headBgImage.getDrawable();
        BitmapDrawable bd = (BitmapDrawable) headDrawable;   
        // The previous bitmap is recycled before a new one is taken from the ImageView, unless it
        // is still the one shown.
        if( headBitmap != null && headBitmap != bd.getBitmap() ) {
        	headBitmap.recycle();
        }
        headBitmap = bd.getBitmap();
        this.scaleHeadImage();
    }
    
    /**
     * 放大缩小图片
     */
    private void scaleHeadImage() {
		// Example: on a 1080 px wide screen a 540x300 bitmap gets a scale of 2.0, giving a
		// 1080x600 image.
		float scale = (float) screenWidth / (float) headBitmap.getWidth();
		headMatrix.postScale(scale, scale, 0f, 0f);
        headBgImage.setImageMatrix(headMatrix);
        savedHeadMatrix.set(headMatrix);
        
        headImageHeight = (headBitmap.getHeight() * scale);
        headImageWidth = (headBitmap.getWidth() * scale);
		  
		LayoutParams layoutParams = new FrameLayout.LayoutParams( 
				  (int)(headImageWidth), (int)headImageHeight);
        headBgImage.setLayoutParams(layoutParams);
    }
    
    /**
     * 完全隐藏底部
     * @param forceHide
     */
    public void setFootForceHide( boolean forceHide ) {
    	footTextView.setTag(forceHide);
    }
    
    /**
     * 展现整个列表、
     */
    public void showList() {
    	if( (Boolean) footTextView.getTag() ) {
    		footTextView.setVisibility(View.GONE);
    	} else {
    		footTextView.setVisibility(View.VISIBLE);
    	}
        footLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
    }
    
    /**
     * 显示正在加载的旋转界面
     */
    public void showLoading() {
        footTextView.setVisibility(View.GONE);
        footLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
    }
    
    public void showError() {
        footTextView.setVisibility(View.GONE);
        footLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
    }
    
    public void showEmpty() {
        footTextView.setVisibility(View.GONE);
        footLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
    }
    
    public void showNetError() {
        footTextView.setVisibility(View.GONE);
        footLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
    }
    
    public void showNoLogin() {
        footTextView.setVisibility(View.GONE);
        footLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.VISIBLE);
    }
    
    public void prepareLoad(int footerEmptyHeight) {
    	this.showLoading();
    }
    
    // 向头部布局中加入视图
    public void setUpView( int id ) {
        LayoutInflater.from(getContext()).inflate(id, headLayout);
    }
    
    // 根据加载结果切换列表和底部的状态
    public void refresh( boolean isHasContent, boolean isNetworkError, boolean isHasMore ) {
        if( !isHasContent ){
            showList();
            canLoadMore = isHasMore;
            if( !canLoadMore ) {
                this.changeFootState( FOOT_STATE_NO_MORE );
            } else {
                this.changeFootState( FOOT_STATE_NORMAL );
            }
              
            if( isNetworkError ) {
                dialogUtil.showToast(R.string.common_no_network);
            }
        } else {
            if( isNetworkError ) {
                // Distinguishes a failed request on a live connection (error panel) from having no
                // connection at all (network-error panel).
                if( NetUtils.isNetworkConnected()) {
                    this.showError();
                } else {
                    this.showNetError();
                }
            } else if( isHasContent ) {
                 this.showEmpty(); 
            }
        }
    }
    
    public void setOnUpdateListener( LoadActionListener listener ) {
        loadActionListener = listener;
    }

    
    public ListView getListView() {
        return listView;
    }

    public RelativeLayout getHeadLayout() {
        return headLayout;
    }

    /**
     * Decides between drag load and cancel from the current margin, then posts ten equal steps of
     * -topMargin/10 at 15 ms apart. A final reset to zero follows at 150 ms.
     */
    public void upAutoMove() {
	  	 handler.removeMessages(6);
		 handler.removeMessages(6);
		 
		 LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
		 
		 if( layoutParams.topMargin > dragThreshold / 2 ) {
			loadActionListener.doDragLoad();
		 } else {
			loadActionListener.cancelDragLoad();
		 }
		 
		 int topMargin = layoutParams.topMargin;
		 
		 if( topMargin > 0) {
			 for( int i = 0; i < 10; i++ ) {
				 Message msg = handler.obtainMessage();
				 msg.what = 6;
				 // Integer division can leave a remainder. For example, a margin of 47 moves by -4
				 // ten times down to 7, and the message 7 posted at 150 ms then sets it to exactly
				 // 0.
				 msg.arg1 = -topMargin / 10;
				 
				 handler.sendMessageDelayed(msg, i * 15);
			 }
		 }
		 
		 Message msg = handler.obtainMessage();
		 msg.what = 7;
		 handler.sendMessageDelayed(msg, 150);
     }
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	 try{
    		 
    		 // 列表不在顶部时不处理头部拖动
    		 if( listView.getChildAt(0).getTop() != 0 ) {
    			 return super.dispatchTouchEvent(event);
    		 }
    		 
	    	 switch (event.getAction()) {
	         case MotionEvent.ACTION_DOWN:
	        	 downY = event.getRawY();
	        	 lastMoveY = event.getRawY();
	             break;
	         case MotionEvent.ACTION_MOVE:
	        	 // Both distances are positive when the finger moves up. moveY is measured from
	        	 // the press point, and lastMoveDistance from the previous move event.
	        	 int moveY = (int) (downY-event.getRawY());
	        	 int lastMoveDistance = (int)(lastMoveY-event.getRawY());
	        	 lastMoveY = event.getRawY();
	        	 
	        	 // 向上移动
	        	 if( moveY > 10 && lastMoveDistance > 0 ) {
	        		 // 未越界时移动头部
	        		 if( ((LinearLayout.LayoutParams)headLayout.getLayoutParams()).topMargin - (int)(Math.abs(lastMoveDistance) * 0.3) > 0 ) {
	        			 handler.removeMessages(6);
	        			 handler.removeMessages(6);
	        			 Message msg = handler.obtainMessage();
	        			 msg.what = 6;
	        			 msg.arg1 = -(int)(Math.abs(lastMoveDistance) * 0.3);
	        			 handler.sendMessage(msg);
	        			 // Children receive a cancel instead of the move, so the list does not
	        			 // scroll while the header is being dragged.
	        			 event.setAction(MotionEvent.ACTION_CANCEL);
	        			 return super.dispatchTouchEvent(event);
	        		 }
	        	 }
	        	 // 向下移动
	        	 else if( moveY < -10 && lastMoveDistance < 0 ) {
	        		// 未越界时移动头部
	        		if( !(((LinearLayout.LayoutParams)headLayout.getLayoutParams()).topMargin + (int)(Math.abs(lastMoveDistance) * 0.3) > dragThreshold) ) {
	        			handler.removeMessages(6);
	        			handler.removeMessages(6);
	        			Message msg = handler.obtainMessage();
	        			msg.what = 6;
	        			msg.arg1 = (int) (Math.abs(lastMoveDistance) * 0.3);
	        			handler.sendMessage(msg);
	        			event.setAction(MotionEvent.ACTION_CANCEL);
	        			return super.dispatchTouchEvent(event);
	        		}
	        	 } else {
	        		 event.setAction(255);
	        		 return super.dispatchTouchEvent(event);
	        	 }
	             break;
	         case MotionEvent.ACTION_UP:
	         case MotionEvent.ACTION_CANCEL:
	         case MotionEvent.ACTION_POINTER_UP:
	        	 // Any release that leaves the header offset starts the animation back to zero.
	        	 if( ((LinearLayout.LayoutParams)headLayout.getLayoutParams()).topMargin != 0 ) {
	        		 upAutoMove();
	        	 }
	        	 break;
	         }
	     } catch(Exception e) {
	    	 e.printStackTrace(); 
	     }
         return super.dispatchTouchEvent(event);
     }
        
	private float downY = 0f;
	private float lastMoveY = 0f;
	/**
	 * Created on the thread that builds the view, so margin changes run there. Message 6 adds arg1
	 * to the header's top margin, and message 7 resets the margin to zero.
	 */
	private Handler handler = new Handler(){
      	@Override
		@SuppressLint("NewApi") 
		public void handleMessage(Message msg) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
			switch(msg.what) {
			case 6:
				layoutParams.topMargin += msg.arg1;
				headLayout.setLayoutParams(layoutParams);
				break;
			case 7:
				layoutParams.topMargin = 0;
				headLayout.setLayoutParams(layoutParams);
				break;
				default:
					break;
			}
			
		}
    }; 
    
    private boolean canLoadMore = true;
    private int footState = -1;
    private final static int FOOT_STATE_NORMAL = 3;
    private final static int FOOT_STATE_NO_MORE = 4;
    private final static int FOOT_STATE_LOADING = 2;
    
    /**
     * Acts only when the state changes. While the state stays loading, repeated onScroll calls at
     * the bottom do not call doLoadMore again until refresh or another state resets it.
     */
    private synchronized void changeFootState(int newState) {
        if( footState != newState ) {
        	footState = newState;
        	
        	// With force-hide set, the text stays hidden whatever state is applied.
        	if( (Boolean) footTextView.getTag() ) {
        		footTextView.setVisibility(View.GONE);
        	}
        	
            switch(newState) {
            	case FOOT_STATE_NORMAL:
            		footTextView.setText( "加载更多" );
            		break;
            	case FOOT_STATE_NO_MORE:
            		footTextView.setText( R.string.common_no_more );
            		break;
            	case FOOT_STATE_LOADING:
            		footTextView.setText( "加载中..." );
            		
            		if( loadActionListener != null ) {
            			loadActionListener.doLoadMore();
            		}
            		break;
            	default:
            		break;
            }
        }
    }
    
    /**
     * listView滚动事件的监听
     */
     private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
        
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // 当滚动到底部的时候，触发下一页获取数据
			if( footTextView.getVisibility() == View.VISIBLE 
					&& firstVisibleItem + visibleItemCount == totalItemCount ) {
			     if( !canLoadMore ) {
			          changeFootState(FOOT_STATE_NO_MORE);
			     } else {
			          changeFootState(FOOT_STATE_LOADING);
			     }
			}
        }
    }; 

    /**
     * 监听滚动更新的操作
     */
    public static interface LoadActionListener {
    	public void doFullPageLoad();
        public void doLoadMore();

        public void doDragLoad();
        
        public void cancelDragLoad();
    }
    
}
