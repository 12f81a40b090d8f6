/*
 * Declares the callback interfaces that the web container and its page scripts use to hand actions
 * to native code, such as toasts, login, sharing, photo capture and picking, and detail pages.
 * WebViewActivity registers an ISetShare through HybridWebView.addSetShareInterface.
 */
package com.baidu.tuanzi.activity.web;

/**
 * 用作与js进行交互的接口集合
 */
public class JsInterface {
    public interface IShowToast {
        void onShowToast(String text);
    }
    public interface ILogin{
    	void onLogin();
    }
    /**
     * In WebViewActivity's implementation, the first argument becomes the share title, the second
     * the share link, the third the share content and the fourth the icon.
     */
    public interface ISetShare{
    	void onSetShare(String url,String text,String desc,String image);
    }
    public interface IShare{
    	void onShare(String url,String text,String desc,int shareType);
    }
    public interface IGoCategory{
    	void onGoCategory();
    }
    public interface ITakePhoto{
    	void onTakePhoto();
    }
    public interface IPickPhoto{
    	void onPick(int total,int min);
    }
    public interface IGoWeight{
    	void onGoWeight();
    }
    public interface ISHoppingDetail{
    	void onShoppingDetail(String gid,String xzid,int closeWithGotoPay,int closeWithOutGotoPay);
    }
    public interface ICustomerService{
    	void onCustomerService(String from);
    }
    
    public interface IProbationDetail{
    	void onProbationName();
    	void onProbationReport();
    	void onProbationRule();
    	void onPostArticle(int tag, String topic, String image);
    	void onArticleDetail(String gid);
    	void onComment();
    }
}
