/*
 * Keeps a per-type set of collected item ids in preferences and turns an ImageView into a toggle
 * for it. bind paints the icon from getCollectState. On click it checks network and login, flips
 * the icon at once and posts to the collect or uncollect URL. The reply then either commits the
 * change through setCollectState or puts the old icon back. getCollectionSet and saveCollectionSet
 * map each TYPE_ constant to a preference key, so both must change together when a type is added.
 * State is read or written only while a user is logged in.
 */
package com.baidu.box.utils.collect;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.common.R;
import com.baidu.model.PapiUserCollectcancel;
import com.baidu.model.PapiUserCollectsave;

import java.util.HashSet;

/**
 * 添加收藏/取消收藏功能
 */
public class CollectionUtils {

    private volatile static boolean collectStatesReady = false;

    public static final int TYPE_KNOWLEDGE = 0;

    public static final int TYPE_ARTICLE = 1;

    public static final int TYPE_QUESTION = 2;

    public static final int TYPE_EXP = 3;

    public static final int TYPE_NEW_KNOWLEDGT = 4;

    public static final int TYPE_CAN = 5;

    public static final int TYPE_COMODITY_DETAIL = 6;

    public static final int TYPE_QB = 7;

    public static final int TYPE_BABY_MUSIC = 8;

    public static final int TYPE_MOM_MUSIC = 9;

    /**
     * Request code handed to the login call when the view's context is an Activity.
     */
    public static final int LOGIN_REQUEST_CODE = 2091;

    /**
     * Fired by bind's click handler only after a successful collect, never after an uncollect.
     */
    private collectionCallBack callback;

    /**
     * 更新icon相关信息
     */
    public void bind(final ImageView imageView, final String id,
            final int type, final String collectUrl, final String unCollectUrl) {
        bind(imageView, id, type, collectUrl, unCollectUrl,
                R.drawable.common_title_collect_icon,
                R.drawable.common_title_uncollect_icon);
    }
    
    /**
     * 更新icon相关信息
     */
    public void bind(final ImageView imageView, final String id,
            final int type, final String collectUrl,
            final String unCollectUrl, final int resCollect,
            final int resUncollect) {
        // The icon follows the locally stored state; for a logged-out user it always shows
        // resUncollect because getCollectState returns false.
        imageView.setImageResource(getCollectState(id, type) ? resCollect
                : resUncollect);

        // One DialogUtil per bind call is shared by the click handler and both response callbacks,
        // so the waiting dialog shown on click is the one they dismiss.
        final DialogUtil dialogUtil = new DialogUtil();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkConnected()) {
                    dialogUtil.showToast(R.string.common_no_network, false);
                } else if (!LoginUtils.getInstance().isLogin()) {

                    // With an Activity context the login gets LOGIN_REQUEST_CODE, other contexts
                    // use the plain call; either way nothing is posted, so the user has to tap
                    // again after logging in.
                    if (imageView.getContext() instanceof Activity) {
                        LoginUtils.getInstance().login(
                                (Activity) imageView.getContext(),
                                LOGIN_REQUEST_CODE);
                    } else {
                        LoginUtils.getInstance().login(
                                imageView.getContext());
                    }

                } else {
                    // State is read again at click time rather than captured at bind time, so a
                    // change made elsewhere since binding is respected.
                    boolean isCollected = getCollectState(id, type);
                    String text = isCollected ? "正在取消收藏" : "正在收藏";
                    dialogUtil.showWaitingDialog(imageView.getContext(), text);
                    // The icon flips before the request returns; each error callback below
                    // restores the previous icon.
                    int res = isCollected ? resUncollect : resCollect;
                    imageView.setImageResource(res);
                    if (isCollected) {
                        API.post(unCollectUrl,
                                PapiUserCollectcancel.class,
                                new GsonCallBack<PapiUserCollectcancel>() {

                                    public void onResponse(
                                            PapiUserCollectcancel cancelalbum) {

                                        dialogUtil.dismissWaitingDialog();
                                        // Local state changes only after the server accepts, so a
                                        // failed request leaves the preferences untouched.
                                        setCollectState(id, type, false);
                                        dialogUtil.showToast("收藏已取消", false);
                                    }

                                    public void onErrorResponse(APIError error) {
                                        dialogUtil.dismissWaitingDialog();
                                        imageView.setImageResource(resCollect);
                                        dialogUtil.showToast(
                                                error.getErrorInfo(), false);
                                    }
                                });
                    } else {
                        API.post(collectUrl,
                                PapiUserCollectsave.class,
                                new GsonCallBack<PapiUserCollectsave>() {

                                    public void onResponse(
                                            PapiUserCollectsave collectalbum) {

                                        dialogUtil.dismissWaitingDialog();
                                        setCollectState(id, type, true);
                                        dialogUtil.showToast("已添加到收藏", false);

                                        // The field is read when the response arrives, so a
                                        // setCallback made after bind still takes effect.
                                        if (callback != null) {
                                            callback.onCollectionClick();
                                        }

                                    }

                                    public void onErrorResponse(APIError error) {
                                        dialogUtil.dismissWaitingDialog();
                                        imageView.setImageResource(resUncollect);
                                        dialogUtil.showToast(error
                                                .getErrorCode().getErrorInfo(),
                                                false);
                                    }
                                });
                    }
                }
            }
        });
    }


    /**
     * 获取收藏设置
     */
    public static boolean getCollectState(String id, int type) {
        // Stays false for an empty id, a logged-out user, a type with no stored set or an empty
        // set.
        boolean state = false;
        if (!TextUtils.isEmpty(id) && LoginUtils.getInstance().isLogin()) {
            HashSet<String> set = getCollectionSet(type);
            if (set != null && set.size() != 0) {
                state = set.contains(id);
            }
        }
        return state;
    }

    /**
     * 更新收藏数据
     */
    public static void setCollectState(String id, int type, boolean isCollect) {
        if (!TextUtils.isEmpty(id) && LoginUtils.getInstance().isLogin()) {
            HashSet<String> set = getCollectionSet(type);
            // No set stored yet for this type: start a new one so the first collect can be saved.
            if (set == null) {
                set = new HashSet<String>();
            }
            if (isCollect) {
                set.add(id);
            } else {
                set.remove(id);
            }
            // For a type with no branch in saveCollectionSet, the set is built but nothing is
            // written.
            saveCollectionSet(set, type);
        }
    }

    public static void initCollectStates() {
    }

    // 获取收藏的数据set
    @SuppressWarnings("unchecked")
    private static HashSet<String> getCollectionSet(int type) {
        // Types are matched one by one; any int outside the ten TYPE_ constants falls through and
        // returns null.
        PreferenceUtils preferenceUtils = PreferenceUtils.getPreferences();
        HashSet<String> set = null;
        if (type == TYPE_QUESTION) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_QUESTION_COLLECTION, String.class);
        } else if (type == TYPE_ARTICLE) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_ARTICLE_COLLECTION, String.class);
        } else if (type == TYPE_EXP) {
            set = preferenceUtils
                    .getSet(CollectionPreference.KEY_EXP_COLLECTION,
                            String.class);
        } else if (type == TYPE_KNOWLEDGE) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_KNOWLEDGE_COLLECTION,
                    String.class);
        } else if (type == TYPE_NEW_KNOWLEDGT) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_NEW_KNOWLEDGE_COLLECTION,
                    String.class);
        } else if (type == TYPE_CAN) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_CAN_COLLECTION, String.class);
        } else if (type == TYPE_COMODITY_DETAIL) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_COMODITY_DETAIL, String.class);
        } else if (type == TYPE_QB) {
            // TYPE_QB alone is stored as a whole HashSet object through getObject/setObject
            // instead of getSet/setSet, so its reads and writes must keep using that pair.
            set = preferenceUtils
                    .getObject(
                            CollectionPreference.KEY_QUESTION_BROWSER_COLLECTION,
                            HashSet.class);
        } else if (type == TYPE_BABY_MUSIC) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_MUSIC_COLLECTION, String.class);
        } else if (type == TYPE_MOM_MUSIC) {
            set = preferenceUtils.getSet(
                    CollectionPreference.KEY_MOM_MUSIC_COLLECTION, String.class);
        }
        return set;
    }

    // 保存收藏数据
    private static void saveCollectionSet(HashSet<String> set, int type) {
        PreferenceUtils preferenceUtils = PreferenceUtils.getPreferences();
        if (type == TYPE_QUESTION) {
            preferenceUtils.setSet(CollectionPreference.KEY_QUESTION_COLLECTION,
                    set, String.class);
        } else if (type == TYPE_ARTICLE) {
            preferenceUtils.setSet(CollectionPreference.KEY_ARTICLE_COLLECTION,
                    set, String.class);
        } else if (type == TYPE_EXP) {
            preferenceUtils.setSet(CollectionPreference.KEY_EXP_COLLECTION,
                    set, String.class);
        } else if (type == TYPE_KNOWLEDGE) {
            preferenceUtils.setSet(
                    CollectionPreference.KEY_KNOWLEDGE_COLLECTION, set,
                    String.class);
        } else if (type == TYPE_NEW_KNOWLEDGT) {
            preferenceUtils.setSet(
                    CollectionPreference.KEY_NEW_KNOWLEDGE_COLLECTION, set,
                    String.class);
        } else if (type == TYPE_CAN) {
            preferenceUtils.setSet(CollectionPreference.KEY_CAN_COLLECTION, set,
                    String.class);
        } else if (type == TYPE_COMODITY_DETAIL) {
            preferenceUtils.setSet(CollectionPreference.KEY_COMODITY_DETAIL,
                    set, String.class);
        } else if (type == TYPE_QB) {
            preferenceUtils.setObject(
                    CollectionPreference.KEY_QUESTION_BROWSER_COLLECTION, set);
        } else if (type == TYPE_BABY_MUSIC) {
            preferenceUtils.setSet(CollectionPreference.KEY_MUSIC_COLLECTION,
                    set, String.class);
        } else if (type == TYPE_MOM_MUSIC) {
            preferenceUtils.setSet(
                    CollectionPreference.KEY_MOM_MUSIC_COLLECTION, set,
                    String.class);
        }
    }

    // 收藏回调接口
    public interface collectionCallBack {
        public void onCollectionClick();
    }

    // 设置回调函数
    public void setCallback(collectionCallBack cb) {
        // Replaces any earlier callback; passing null turns notification off, since the click
        // handler checks for null.
        this.callback = cb;
    }
}
