/*
 * A WebView that links a hybrid page to native code. It sends named JavaScript actions to
 * listeners set through the add*Interface methods, and it turns router URLs into intents. For
 * video pages it first downloads two resource zips, then starts the activity only when both have
 * unpacked. It also saves a long-pressed image. Each constructor registers the long-click hook,
 * the action listener and the router callback. customCallback keeps the callback of the last share
 * or takePhoto action so that callback() can reply later.
 */
package com.baidu.tuanzi.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.download.DownloadCommonZipHelper;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.photo.ImageFile;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.model.TapiIndexExtra;
import com.baidu.tuanzi.activity.photo.PhotoFileUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.constants.FileConstants;

public class JsHybirdWebView extends HybridWebView implements View.OnLongClickListener, HybridWebView.ActionListener,
    IJSFunction {


  /**
   * 登录监听器 .
   */
  private JsInterface.ILogin loginListener;

  /**
   * 显示Toast监听器
   */
  private JsInterface.IShowToast showToastListener;

  /**
   * 分享监听器
   */
  private JsInterface.IShare shareListener;

  /**
   * 设置分享监听器
   */
  private JsInterface.ISetShare setShareListener;

  /**
   * 跳转分类
   */
  private JsInterface.IGoCategory goCategoryListener;

  /**
   * 跳转拍照
   */
  private JsInterface.ITakePhoto takePhotoListener;

  /**
   *  购物和红包详情
   */
  private JsInterface.ISHoppingDetail shoppingDetailListener;

  /**
   *  联系客服
   */
  private JsInterface.ICustomerService customerServiceListener;
  /**
   * 试吃----评论、获奖名单、更多报告、试吃规则
   */
  private JsInterface.IProbationDetail probationDetailListener;

  /**
   *  多图选择
   */
  private JsInterface.IPickPhoto pickPhotoListener;

  /**
   * 自定义的回调
   */
  private CustomHybridCallback customCallback;

  /**
   * Used for toasts, the waiting dialog and every startActivity call in this view.
   */
  private Context context;
  private DialogUtil dialogUtil = new DialogUtil();
  private static String logTag = JsHybirdWebView.class.getSimpleName();
  /**
   * Holds only the path part of the page URL, set by setPageurl. It is used as the "page" value in
   * the save-picture statistic.
   */
  private String pagePath;
  /**
   * resDownloaded and soDownloaded are set by the two download listeners and cleared together in
   * startIntentWhenReady.
   */
  private boolean resDownloaded = false;
  private boolean soDownloaded = false;
  private int stateCode = 0;
  /**
   * Defaults to true, so a long press is consumed and no image is saved until a caller sets this
   * to false.
   */
  public boolean mForbidenLongClick = true;

//===================================================长按保存图片功能=============================================================

  public boolean isForbidenLongClick() {
    return mForbidenLongClick;
  }

  public void setForbidenLongClick(boolean mForbidenLongClick) {
    this.mForbidenLongClick = mForbidenLongClick;
  }

  @Override
  public boolean onLongClick(View v) {
    // When saving is allowed, the image is saved first. Returning false then lets the WebView
    // carry on with its own long-press handling.
    if (!isForbidenLongClick()) {
      initWebView();
    }
    return isForbidenLongClick();
  }

  private void initWebView() {
    // The hit test describes what lies under the last touch, and for images getExtra holds the
    // image source.
    HitTestResult result = getHitTestResult();
    String imgUrl = result.getExtra();
    if (result.getType() == HitTestResult.IMAGE_TYPE ||
        result.getType() == HitTestResult.IMAGE_ANCHOR_TYPE) {
      // The file name is the current time in milliseconds appended to the DCIM directory path,
      // with no extension added.
      String filePath = DirectoryManager.getSystemDCIM() + System.currentTimeMillis();
      try {
        // Decoding runs inside this try. A null source, which fails at split, or bad base64 lands
        // in the catch, which shows the failure toast.
        ImageFile.saveImage(context, decodeImageSource(imgUrl), filePath, 0, 75, true);
        dialogUtil.showToast("保存成功");
        // The statistic is sent only after setPageurl has stored a path.
        if (!TextUtils.isEmpty(pagePath)){
          Map<String, Object> properties = new HashMap<String, Object>();
          properties.put("page",pagePath);
          StatisticsBase.sendNLogWithCustomParams(StatisticsName.STAT_EVENT.WEB_CLICK_SAVE_PICTURE, properties);
        }
      } catch (Exception e) {
        e.printStackTrace();
        dialogUtil.showToast("保存原图失败");
      }
    } else {
      return;
    }
  }

  /**
   * Picks a decoding path from the shape of the source. A source such as
   * "data:image/png;base64,AAAA" splits on commas into two or more parts, and the part after the
   * first comma is decoded as base64.
   */
  private Bitmap decodeImageSource(String source) {
    Bitmap result = null;
    String[] baseUrl = source.split(",");
    if (baseUrl.length >= 2) {
      String base64 = source.split(",")[1];
      byte[] bitmapArray;
      bitmapArray = Base64.decode(base64, Base64.DEFAULT);
      result = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    } else if (baseUrl.length == 1 && (source.endsWith("=") || source.indexOf(".") == -1)) {
      //初次判断，有可能为base64形式
      byte[] bitmapArray;
      bitmapArray = Base64.decode(source, Base64.DEFAULT);
      result = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    } else {
      try {
        // If this throws, the failure toast is shown and null is returned.
        result = new PhotoFileUtils().getCompressedBitmap(source);
      } catch (Exception e) {
        e.printStackTrace();
        dialogUtil.showToast("保存原图失败");
      }
    }
    return result;
  }

//===========================================================================================================================

  public JsHybirdWebView(Context context) {
    // All three constructors store the context and register the same hooks, so any new constructor
    // must do the same.
    super(context);
    this.context = context;
    setOnLongClickListener(this);
    registerListeners(this);
  }

  public JsHybirdWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    setOnLongClickListener(this);
    registerListeners(this);
  }

  public JsHybirdWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setOnLongClickListener(this);
    registerListeners(this);
  }

  /**
   * webView is this view; the router callback captures it to set cookies. The callback returns 1
   * to mean the URL was handled here, and 0 to let the page load it.
   */
  private void registerListeners(WebView webView) {
    addActionListener(this);//增加action回调
    addWebPageURLRouterBack(new URlRouterCallback<String>() {
      @Override
      public int callback(String requestUrl) {
        try {
          // Query pairs go into a map, so when a name is repeated the last value wins.
          List<NameValuePair> params = URLEncodedUtils.parse(URI.create(requestUrl), "UTF-8");
          Map<String, String> paramMap = new HashMap<String, String>();
          for (NameValuePair param : params) {
            paramMap.put(param.getName(), param.getValue());
          }
          if (paramMap.containsKey("page")) {
            String pageValue = paramMap.get("page");
            // For snowball_share, each field comes from the query and defaults to an empty string
            // when absent.
            if ("snowball_share".equals(pageValue)) {
              String id = "";
              String content = "";
              String url = "";
              String title = "";
              String text = "";
              String sharetype = "";

              if (paramMap.containsKey("id")) {
                id = paramMap.get("id");
              }
              if (paramMap.containsKey("text")) {
                text = paramMap.get("text");
              }
              if (paramMap.containsKey("url")) {
                url = paramMap.get("url");
              } else {
                url = "";
              }
              if (paramMap.containsKey("content")) {
                content = paramMap.get("content");
              } else {
                // Without an explicit content, it is text plus a space plus url. For example, text
                // "hi" with no url gives "hi ".
                content = text + " " + url;
              }
              if (paramMap.containsKey("title")) {
                title = paramMap.get("title");
              }
              if (paramMap.containsKey("sharetype")) {
                sharetype = paramMap.get("sharetype");
              }
              ShareUtils shareUtils = new ShareUtils((Activity) JsHybirdWebView.this.getContext());
              if ("wechat".equalsIgnoreCase(sharetype)) {
              } else if ("wechatcircle".equalsIgnoreCase(sharetype)) {
              } else if ("weibo".equalsIgnoreCase(sharetype)) {
              } else if ("qq".equalsIgnoreCase(sharetype)) {
              } else if ("qzone".equalsIgnoreCase(sharetype)) {
              } else if ("message".equalsIgnoreCase(sharetype)) {
              }
              // snowball_share is always reported as handled.
              return 1;
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }

        // A null intent means the router does not know the URL, so 0 is returned and the page
        // loads normally.
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, requestUrl);
        if (intent != null) {
          // An intent with no component gives an empty class name, which never matches the check
          // below.
          String className = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
          // For web targets the cookie is set first. Ordinary web URLs then return 0, so this view
          // loads them itself, while app-scheme URLs still go on to start the activity.
          if (className.contains("WebViewActivity")) {
            //setCookie
            WebViewUtils.setupCookie(webView, requestUrl);
            if (!requestUrl.startsWith("tuanziapp://")) {
              return 0;
            }
          }

          try {
            List<NameValuePair> params = URLEncodedUtils.parse(URI.create(requestUrl), "UTF-8");
            Map<String, String> paramMap = new HashMap<String, String>();
            for (NameValuePair param : params) {
              paramMap.put(param.getName(), param.getValue());
            }
            // Video pages need the dynamic so and res files before the activity can start.
            if (requestUrl.contains("babyact_video")) {
              if (!MvUtil.isDynamicResourcesReady()) {
                //本地没有so和res跳转接口请求服务器文件
                API.post(TapiIndexExtra.Input.getUrlWithParam(), TapiIndexExtra.class, new GsonCallBack<TapiIndexExtra>() {
                  @Override
                  public void onResponse(final TapiIndexExtra output) {
                    if (output != null) {
                      // Only the first videoX entry supplies the two addresses.
                      String soUrl = output.videoX.get(0).mvEffectSo;
                      String resUrl = output.videoX.get(0).mvEffects;
                      if (!TextUtils.isEmpty(soUrl) && !TextUtils.isEmpty(resUrl)) {
                        dialogUtil.showWaitingDialog(context, "正在加载视频功能,请稍后...", true);
                      } else {
                        dialogUtil.showToast("下载失败");
                      }
                      // Both downloads run at the same time. Each onZipDone sets its own flag and
                      // calls startIntentWhenReady, so the intent starts once, after the second
                      // zip finishes, whichever order they finish in.
                      DownloadCommonZipHelper.startDownloadService(context, soUrl, FileConstants.DYNAMIC_ZIP.SO_MOTU_MV, new DownloadCommonZipHelper.DownloadZipListener() {
                        @Override
                        public void onDownloadStart(String requestUrl) {
                          if (!dialogUtil.isShowWaitingDialog()) {
                            dialogUtil.showWaitingDialog(context, "正在加载视频功能, 请稍后...", true);
                          }
                        }

                        @Override
                        public void onDownloadFinish(String requestUrl, String result) {

                        }

                        @Override
                        public void onDownloadFail(String requestUrl) {
                          // A failed download dismisses the waiting dialog and shows a toast.
                          dialogUtil.dismissWaitingDialog();
                          dialogUtil.showToast("下载失败");
                        }

                        @Override
                        public void onZipDone(String requestUrl) {
                          soDownloaded = true;
                          startIntentWhenReady(intent);
                        }

                        @Override
                        public void onDownloadProgress(String requestUrl, int progress, int totalSize, int finished) {
                          LogDebug.v("testjs", String.valueOf(progress));
                        }
                      });

                      DownloadCommonZipHelper.startDownloadService(context, resUrl, FileConstants.DYNAMIC_ZIP.RES_MOTU_MV, new DownloadCommonZipHelper.DownloadZipListener() {
                        @Override
                        public void onDownloadStart(String requestUrl) {
                          if (!dialogUtil.isShowWaitingDialog()) {
                            dialogUtil.showWaitingDialog(context, "正在加载视频功能, 请稍后...", true);
                          }
                        }

                        @Override
                        public void onDownloadFinish(String requestUrl, String result) {

                        }

                        @Override
                        public void onDownloadFail(String requestUrl) {
                          dialogUtil.dismissWaitingDialog();
                          dialogUtil.showToast("下载失败");
                        }

                        @Override
                        public void onZipDone(String requestUrl) {
                          resDownloaded = true;
                          startIntentWhenReady(intent);
                        }

                        @Override
                        public void onDownloadProgress(String requestUrl, int progress, int totalSize, int finished) {
                          LogDebug.v("testjs", String.valueOf(progress));
                        }
                      });
                    }
                  }

                  @Override
                  public void onErrorResponse(APIError error) {
                    dialogUtil.showToast(error.getErrorInfo());
                  }
                });
              } else {
                // When the resources are already present, the activity starts at once.
                context.startActivity(intent);
              }
            } else {
              context.startActivity(intent);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // 1 is returned whether or not startActivity threw, so the page never loads a URL that
          // the router recognised.
          return 1;//拦截conext跳转，使用UrlRouter重新处理
        }
        return 0;
      }
    });
  }

  /**
   * Synchronized because both download listeners call this. With so done and res not yet done, it
   * does nothing. When res then finishes, both flags are true: they are cleared for the next
   * request, the dialog is dismissed and the intent starts.
   */
  private synchronized void startIntentWhenReady(Intent intent) {
    if (soDownloaded && resDownloaded) {
      soDownloaded = false;
      resDownloaded = false;
      dialogUtil.dismissWaitingDialog();
      context.startActivity(intent);
    }
  }
//================================= Add JS Interface==========================================

  public void addLoginInterface(JsInterface.ILogin loginlistener) {
    // Each add method stores a single listener and replaces any earlier one. A null listener makes
    // onAction skip that action without any error.
    loginListener = loginlistener;
  }

  public void addShowToastInterface(JsInterface.IShowToast showToastListener) {
    this.showToastListener = showToastListener;
  }

  public void addShareInterface(JsInterface.IShare shareListener) {
    this.shareListener = shareListener;
  }

  public void addSetShareInterface(JsInterface.ISetShare setShareListener) {
    this.setShareListener = setShareListener;
  }

  public void addGoCategoryInterface(JsInterface.IGoCategory goCategoryListener) {
    this.goCategoryListener = goCategoryListener;
  }

  public void addTakePhotoInterface(JsInterface.ITakePhoto takePhotoListener) {
    this.takePhotoListener = takePhotoListener;
  }

  public void addmShoppingDetailInterface(JsInterface.ISHoppingDetail shoppingDetailListener){
    this.shoppingDetailListener = shoppingDetailListener;
  }

  public void addCustomerServiceInterface(JsInterface.ICustomerService customerServiceListener){
    this.customerServiceListener = customerServiceListener;
  }

  public void addProbationDetailInterface(JsInterface.IProbationDetail probationDetailListener){
    this.probationDetailListener = probationDetailListener;
  }

  public void addPickPhotoInterface(JsInterface.IPickPhoto pickPhotoListener){
    this.pickPhotoListener = pickPhotoListener;
  }
//=============================================================================================

  @Override
  public void onAction(String action, JSONObject data, CustomHybridCallback callback) {
    // Sends the action to its listener by exact name. A required key missing from data throws
    // JSONException, which the catch at the end logs, so that listener is not called. Optional
    // keys use optInt or optString with defaults.
    LogDebug.d(logTag,"action:"+action+"return back:" + callback.callbackFun);
    try {
      if (ACTION_LOGIN.equals(action)) {
        if (loginListener != null) {
          loginListener.onLogin();
        }
      }

      else if (ACTION_TOAST.equals(action)) {
        if (showToastListener != null) {
          showToastListener.onShowToast(data.getString("text"));
        }
      }

      else if (ACTION_SHARE.equals(action)) {
        if (shareListener != null) {
          // The callback is stored before onShare so the share result can later go back to the
          // page through callback().
          this.customCallback = callback;
          String defaultMsg = data.getString("text");
          String link = data.getString("url");
          String imgUrl = data.getString("image");
          // shareType is optional and defaults to 0, while text, url and image are required.
          int shareType = data.optInt("shareType", 0);
          shareListener.onShare(link, defaultMsg, imgUrl, shareType);
        }

      }

      else if (ACTION_SET_SHARE.equals(action)) {
        if (setShareListener != null) {
          // title is optional and defaults to an empty string.
          String defaultTitle = data.optString("title", "");
          String defaultContent = data.getString("text");
          String link = data.getString("url");
          String imageURL = data.getString("image");
          setShareListener.onSetShare(defaultTitle, link, defaultContent,imageURL);
        }
      }
      else if (PROBATION_COMMENT.equals(action)) {//发表---试吃详情----评论
        if (probationDetailListener != null) {
          probationDetailListener.onComment();
        }
      }

      else if (PROBATION_NAME.equals(action)) {//发表---试吃详情----获奖名单
        if (probationDetailListener != null) {
          probationDetailListener.onProbationName();
        }
      }
      else if (PROBATION_REPORT.equals(action)) {//发表---试吃详情----更多报告
        if (probationDetailListener != null) {
          probationDetailListener.onProbationReport();
        }
      }

      else if (PROBATION_POST.equals(action)) {//发表----发帖
        if (probationDetailListener!=null){
        int type = data.getInt("type");
          String pid = data.getString("name");
          String formName = data.getString("pic");
          probationDetailListener.onPostArticle(type,pid,formName);
        }
      }

      else if (PROBATION_ARTICLE.equals(action)){//发表----文章详情
        if (probationDetailListener != null){
          String qid = data.getString("qid");
          probationDetailListener.onArticleDetail(qid);
        }
      }

      else if (GO_CATEGORY.equals(action)) {
        if (goCategoryListener != null) {
          goCategoryListener.onGoCategory();
        }
      }


      else if (TAKE_PHOTO.equals(action)) {
        if (takePhotoListener != null) {
          // Kept so that a later callback() call can return the photo result to the page.
          customCallback = callback;
          takePhotoListener.onTakePhoto();
        }
      }

      else if (SHOPPING_DETAIL.equals(action)) {
        if (shoppingDetailListener != null) {
          String isEnough = data.getString("isEnough");
          String imageUrl = data.getString("imageUrl");
          int bid = data.getInt("bid");
          int mid = data.getInt("mid");
          shoppingDetailListener.onShoppingDetail(isEnough,imageUrl,bid,mid);
        }
      }
      else if (URL_ROUTER.equals(action)) {
        // page is required; if it is missing, the JSONException is caught and no intent is built.
        String page = (String)data.get("page");
        Intent intent = null;
        // page and id are appended to a fixed router URL as given, and then resolved the same way
        // as browser URLs.
        if(!data.has("id")){
         intent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, "http://zhidao.baidu.com/s/mbaby/router/?page=" + page);
        }else{
          String id = data.getString("id");
          intent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, "http://zhidao.baidu.com/s/mbaby/router/?page=" + page + "&id=" + id);
        }
        if(intent != null){
          context.startActivity(intent);
        }
      }
      else if (CONTACT_CUSTOMER_SERVICE.equals(action)) {
        if (customerServiceListener != null) {
          String bid = data.getString("bid");
          customerServiceListener.onCustomerService(bid);
        }
      }else if (PICK_PHOTO.equals(action)){
        if (pickPhotoListener != null){
          // With no values given, the picker limits are 9 maximum and 2 minimum.
          int maxcount = data.optInt("maxcount",9);
          int mincount = data.optInt("mincount",2);
          pickPhotoListener.onPick(maxcount,mincount);
        }
      }
      else if (PROBATION_RULE.equals(action)){//发表----试吃规则
        if (probationDetailListener != null){
          probationDetailListener.onProbationRule();
        }
      }

    }

    catch (JSONException e) {
      LogDebug.d("Test","e:"+e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * 分享
   * @param data
   */
  @Deprecated
  public void callback(final JSONObject data) {
    // View.post runs the reply on the UI thread. The reply goes to the callback from the most
    // recent share or takePhoto action, and nothing happens if neither has arrived.
    this.post(new Runnable() {
      @Override
      public void run() {
        if(customCallback != null){
          customCallback.call(data);
        }
      }
    });
  }

  public void setPageurl(String pageurl){
    URI uri = null;
    try {
      uri = new URI(pageurl);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    if (uri != null) {
      pagePath = uri.getPath();
    }
  }

}
