/*
 * Names the JavaScript actions that a hybrid page can send. JsHybirdWebView inherits these
 * constants and compares the incoming action to them with equals, so each value must match the
 * page's string exactly, including case and spelling.
 */
package com.baidu.tuanzi.activity.web;

/**
 * 统一管理JSFunction.
 */
public interface IJSFunction {

	/**
	 * 登录 ACTION_LOGIN.
	 */
	String ACTION_LOGIN = "login";

	/**
	 * 提示 .
	 */
	String ACTION_TOAST = "toast";

	/**
	 * 分享 .
	 */
	String ACTION_SHARE = "share";

	/**
	 * 设置分享回调
	 */
	String ACTION_SET_SHARE = "setShare";
	/**
	 * 跳转到全部分类
	 */
	String GO_CATEGORY = "goCategory";

	/**
	 *  拍照
	 */
	String TAKE_PHOTO = "takePhoto";

	/**
	 *  设置购物和红包详情
	 */
	String SHOPPING_DETAIL = "setShoppingDetailInfo";

	/**
	 *  联系客服
	 */
	String CONTACT_CUSTOMER_SERVICE = "customerService";
	/**
	 *  提交成功，返回列表
	 */
	String SUBMIT_FINISH = "submitClose";
	/**
	 * These values are kept exactly as written, and the page must send the same spelling for them
	 * to match.
	 */
	String SHARE_TO_QQ = "tirggerQQ";
	String SHARE_TO_WEIBO = "tirggerWeiBo";
	String SHARE_TO_WX = "triggerWxMsg";
	String SHARE_TO_WX_FRI = "triggerWxFri";

	/**
	 * 拷贝
	 */
	String CLIP_BOARD = "clipBoard";

	/**
	 * 路由
	 */
	String URL_ROUTER = "url-router";

	/**
	 * 发表----试吃详情----评论
	 */
	String PROBATION_COMMENT = "sendComment";

	/**
	 * 发表----试吃详情----获奖者名称
	 */
	String PROBATION_NAME = "winListDetail";
	/**
	 * 发表----试吃详情----更多报告
	 */
	String PROBATION_REPORT = "moreTrailReports";
	/**
	 * 发表----发帖
	 */
	String PROBATION_POST = "publicMyTrialReport";

	/**
	 *发表---试吃详情---试吃规则
	 */
	String PROBATION_RULE = "publicMyTrialRule";
	/**
	 * 发表----试吃详情----文章详情
	 */
	String PROBATION_ARTICLE = "jumpArticleDetail";

	/**
	 * In JsHybirdWebView, pickPhoto takes optional maxcount and mincount values that default to 9
	 * and 2.
	 */
	String PICK_PHOTO = "pickPhoto";
	String GOTO_VOTE = "babyact_vote";

	String GO_WEIGHT = "go-weight";
}
