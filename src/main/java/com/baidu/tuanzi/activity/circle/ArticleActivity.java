/*
 * Base screen for article pages that records the logged-in user id at creation and again after
 * logins started by a like, so subclasses can detect an account switch. A successful login made to
 * like a reply refreshes the page through the abstract refreshPage. Like requests are forwarded to
 * the network helper in adNetUtils when one is set. A static map of reply ids is shared by every
 * instance and handed out as a copy, which empties the original.
 */
package com.baidu.tuanzi.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiArticleArticle;

import java.util.HashMap;

public abstract class ArticleActivity extends TitleActivity{
	public static final int REQUEST_CODE_LOGIN_TO_LIKE_ARTICLE = 1001;
	public static final int REQUEST_CODE_LOGIN_TO_LIKE_REPLY = 1002;
    public static final int REQUEST_CODE_LOGIN_TO_ANSWER_ARTICLE = 1005;

	public ArticleDetailClickListener adClickListener;

	/**
	 * Static, so entries survive across activity instances until getLikeRidMapAndClear takes them.
	 */
	private static HashMap<Long, Integer> likeRidMap = new HashMap<Long, Integer>();

	public ArticleDetailNetUtils adNetUtils;
	/**
	 * 软键盘是否打开
	 */
	public boolean isSoftInputShow = false;
	
	private long loginUid = LoginUtils.UID_ERROR;//主贴点赞后用于判断登陆前后uid是否改变

	public TapiArticleArticle article = new TapiArticleArticle();
    public int mLocationFloorPos = 0;

	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginUid = LoginUtils.getInstance().getUid();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both like-related login results update the stored uid, whatever the result code. Only a
		// successful reply-like login with an active session also refreshes the page.
		if(requestCode == REQUEST_CODE_LOGIN_TO_LIKE_REPLY || requestCode == REQUEST_CODE_LOGIN_TO_LIKE_ARTICLE){
			//已经登陆
			loginUid = LoginUtils.getInstance().getUid();
			if(resultCode == Activity.RESULT_OK && LoginUtils.getInstance().isLogin()
					&& requestCode == REQUEST_CODE_LOGIN_TO_LIKE_REPLY) {
				//刷新页面
				refreshPage();
			}
	}
}

	/**
	 * isUidChanged(登陆前判断uid，在点赞后登录)
	 * @return
	 */
	public boolean isUserChanged(){  
		// Returns true once per switch: the stored uid is then updated, so a second call right
		// after returns false.
		boolean isUidChanged = (loginUid != LoginUtils.getInstance().getUid());
		if(isUidChanged){
			// 切换账号，更新loginUid
			loginUid = LoginUtils.getInstance().getUid();
		}
		return isUidChanged;
	}

	/**
	 * 知道点赞流程，判断是哪一个点赞正确
	 * @param type
     */
	public void sendReplyJudge(long qid, String type, long rid, boolean isAnimation, long locateFloorId, int floorPos){
	    // Only qid, type and rid are sent; the animation and floor arguments are not passed on.
	    if (adNetUtils != null) {
	        adNetUtils.sendReplyLike(qid, type, rid);
	    }
	}


	/**
	 * The copy is taken before clearing, so the caller gets the accumulated entries and later
	 * writes start from an empty map.
	 */
	public HashMap<Long, Integer> getLikeRidMapAndClear(){
		HashMap<Long, Integer> hashMap = (HashMap<Long, Integer>)likeRidMap.clone();
		likeRidMap.clear();
		return hashMap;
	}

	 public abstract void refreshPage();
	 public abstract void refreshBottomLayout();

}
