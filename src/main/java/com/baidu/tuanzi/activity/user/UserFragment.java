/*
 * Shows the signed-in user's centre screen. It has a header with the avatar, a blurred avatar
 * background, the name, and like and comment counts. Below it are entries for posts, trials,
 * gifts, messages, settings and privacy. On every resume it shows the cached user, fetches counts
 * and the unread flag from the server, and then re-syncs the header with the current login state.
 * Entries that need login start a login with a request code, and onActivityResult replays the
 * matching click after a successful login. Changing the avatar runs picker, then image upload
 * (which returns a pid), then avatar update, then a header and cached-user refresh; photoType and
 * currentCall are shared across those steps.
 */
package com.baidu.tuanzi.activity.user;

import static com.baidu.box.common.tool.TextUtil.getSmallPic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleFragment;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.transformer.BlurTransformation;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.event.MessageTabClickEnvet;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName.STAT_EVENT;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.login.LoginUtils.OnUserInfoCompleteListener;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.config.Config;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.model.TapiUserAvatarupdate;
import com.baidu.model.TapiUserUsercenter;
import com.baidu.model.TapiUserUserinfo.User;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.MineGiftsActivity;
import com.baidu.tuanzi.activity.business.MinePostActivity;
import com.baidu.tuanzi.activity.business.MineWelfareActivity;
import com.baidu.tuanzi.activity.message.MineMessageActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.activity.tst.WuKongActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * It registers itself as OnUserInfoCompleteListener so that the passport status refresh started in
 * initView reports back through onCompleted. Its own View.OnClickListener onClick is empty,
 * because every clickable view gets a dedicated listener field instead.
 */
public class UserFragment extends TitleFragment implements OnClickListener, OnUserInfoCompleteListener {

    private GlideImageView avatarView;
    private TextView nameView;
    private TextView weekView;
    private TextView loginText;
    private TextView likeCountView;
    private TextView commentCountView;

    private CircleTransformation circleTransform;
    private View loginLayout;
    private View headInfoLayout;
    private View settingLayout;
    private View headerLayout;
    private View countLayout;
    private View postLayout;
    private View tryoutLayout;
    private View giftsLayout;
    private View likeLayout;
    private View commentLayout;
    /**
     * Holds the latest user-centre response. It is replaced on each successful fetch, even when
     * the server returns null.
     */
    private TapiUserUsercenter userCenter;
    /**
     * Unread-message badge. It is visible only while the last response had unreadCount > 0, and
     * the message tab event hides it.
     */
    private ImageView messageNumView;
    private ImageView messageButton;
    /**
     * Shows the no-network toasts. onDestroy sets it to null only when a view dialog was showing
     * at that moment.
     */
    private DialogUtil mainDialog;
    private ProgressBar loadingProgress;
    /**
     * Shows either a blurred, tinted copy of the avatar or the header_bg drawable when no user is
     * shown.
     */
    private GlideImageView infoBackground;
    /**
     * The picked image is kept here so that updateAvatar can delete it once the server accepts the
     * new avatar.
     */
    private File avatarFile;
    private TextView privacyView;

    /**
     * Settings opens with no network or login check, unlike the other entries.
     */
    OnClickListener settingClickListener = new MbabyViewClickListener() {

        @Override
        public void onViewClick(View v, View item, Object... objects) {
            startActivity(UserSettingActivity.createIntent(getActivity()));
        }
    };

    /**
     * After the dialog reports success, the new name is read back from the LoginUtils user rather
     * than from the dialog, so the header shows what was stored.
     */
    OnClickListener nameEditClickListener = new MbabyViewClickListener() {
        @Override
        public void onViewClick(View v, View layout, Object... objects) {
            StatisticsBase.onClickEvent(getActivity(), STAT_EVENT.USER_NAME_EDIT_CLICK);
            UserModifyDialog dialog = new UserModifyDialog();
            dialog.show(getContext(), UserModifyDialog.Type.Name, new UserModifyDialog.CallBack() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        User user = LoginUtils.getInstance().getUser();
                        nameView.setText(user.uname);
                    }
                }
            });
        }
    };

    /**
     * Logs the click, then checks the network before login. When logged out it starts login with
     * 10002, which onActivityResult maps back to tryoutLayout.
     */
    OnClickListener trialClickListener = new MbabyViewClickListener() {

        @Override
        public void onViewClick(View v, View item, Object... objects) {
            StatisticsBase.onClickEvent(getActivity(), STAT_EVENT.USER_TRIAL_CLICK);
            if (!NetUtils.isNetworkConnected()) {
                mainDialog.showToast(R.string.common_no_network);
            } else {
                if (LoginUtils.getInstance().isLogin()) {
                    startActivity(MineWelfareActivity.createIntent(getActivity()));
                } else {
                    LoginUtils.getInstance().login(UserFragment.this, 10002);
                }
            }
        }
    };

    /**
     * Starts login with only a context and no request code, so onActivityResult has no click to
     * replay for it. The click is logged only when a network is present.
     */
    OnClickListener loginClickListener = new MbabyViewClickListener() {
        @Override
        public void onViewClick(View v, View layout, Object... objects) {
            if (!NetUtils.isNetworkConnected()) {
                mainDialog.showToast(R.string.common_no_network);
            } else {
                LoginUtils.getInstance().login(getContext());
                StatisticsBase.onClickEvent(getActivity(), STAT_EVENT.USER_LOGIN_CLICK);
            }
        }
    };

    /**
     * Same order as the trial entry; 10003 maps back to giftsLayout after login.
     */
    OnClickListener giftClickListener = new MbabyViewClickListener() {

        @Override
        public void onViewClick(View v, View item, Object... objects) {
            StatisticsBase.onClickEvent(getActivity(), STAT_EVENT.USER_GIFT_CLICK);
            if (!NetUtils.isNetworkConnected()) {
                mainDialog.showToast(R.string.common_no_network);
            }
            else {
                if (LoginUtils.getInstance().isLogin()) {
                    startActivity(MineGiftsActivity.createIntent(getActivity()));
                } else {
                    LoginUtils.getInstance().login(UserFragment.this, 10003);
                }
            }
        }
    };

    /**
     * Same order as the trial entry; 10001 maps back to postLayout after login.
     */
    OnClickListener postClickListener = new MbabyViewClickListener() {

        @Override
        public void onViewClick(View v, View item, Object... objects) {
            StatisticsBase.onClickEvent(getActivity(), STAT_EVENT.USER_POST_CLICK);
            if (!NetUtils.isNetworkConnected()) {
                mainDialog.showToast(R.string.common_no_network);
            }
            else {
                if (LoginUtils.getInstance().isLogin()) {
                    startActivity(MinePostActivity.createIntent(getActivity()));
                } else {
                    LoginUtils.getInstance().login(UserFragment.this, 10001);
                }
            }
        }
    };

    /**
     * Taps while logged out do nothing. Any type other than "backgroundPicture" makes
     * openPhotoPicker use the plain getPhoto path.
     */
    OnClickListener avatarClickListener = new MbabyViewClickListener() {
        @Override
        public void onViewClick(View v, View layout, Object... objects) {
            StatisticsBase.onClickEvent(getActivity(), STAT_EVENT.USER_AVART_CLICK);
            if (LoginUtils.getInstance().isLogin()) {
                openPhotoPicker("portraitPicture");
            }
        }
    };

    /**
     * This listener is attached only when the build type is not distribution_channel.
     */
    private View.OnClickListener privacyClickListener = new MbabyViewClickListener() {

        @Override
        public void onViewClick(View v, View item, Object... objects) {
            startActivity(new Intent(getActivity(), WuKongActivity.class));
        }
    };

    private int likeCount = 0;
    private int badgeCount = 0;
    /**
     * The most recent upload or avatar-update request. Both waiting dialogs cancel whichever call
     * is stored here when the user dismisses them.
     */
    private OkHttpCall currentCall;
    /**
     * Kept separate from mainDialog and used only for the upload waiting dialogs and their toasts.
     */
    private DialogUtil uploadDialog = new DialogUtil();
    private boolean needsRefresh = false;

    /**
     * Set by openPhotoPicker. uploadImageFile and updateAvatar read it to choose their messages,
     * and updateAvatar reads it to decide whether to send the update request.
     */
    private String photoType = "";
    private PhotoUtils photoUtils = new PhotoUtils();

    @Override
    protected int getMainLayoutId() {
        return R.layout.user_fragment_list_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds views and listeners, then sets the counts row or the week text from the login state
     * already cached, before any network result. When logged in it asks LoginUtils to refresh the
     * passport status with this fragment as listener, and the answer arrives in onCompleted.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {

        mainDialog = new DialogUtil();
        circleTransform = new CircleTransformation(getContext());
        loginLayout = mRootView.findViewById(R.id.user_center_login);

        // 一定要注意这个属性的设设置 用户中心没有TitleBar。 所以这里取消了标题栏
        super.setTitleBarVisible(false);

        messageButton = (ImageView) mRootView.findViewById(R.id.title_message_btn);

        // Unlike the other entries, login is checked before the network. A logged-out user
        // therefore goes to login with 10004 even when offline.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (LoginUtils.getInstance().isLogin()) {
                    if (!NetUtils.isNetworkConnected()) {
                        mainDialog.showToast(R.string.common_no_network);
                    } else {
                        startActivity(MineMessageActivity.createIntent(getActivity()));
                    }
                } else {
                    LoginUtils.getInstance().login(UserFragment.this, 10004);

                }
            }
        });

        messageButton.setVisibility(View.VISIBLE);
        messageNumView = (ImageView) mRootView.findViewById(R.id.user_msg_num);
        // Hidden at start; only a user-centre response with unread messages shows it.
        messageNumView.setVisibility(View.GONE);

        headInfoLayout = mRootView.findViewById(R.id.user_head_info_layout);
        headerLayout = mRootView.findViewById(R.id.layout_header);
        infoBackground = (GlideImageView) mRootView.findViewById(R.id.user_info_bg);

        avatarView = (GlideImageView) mRootView.findViewById(R.id.user_head_info_icon);
        avatarView.setOnClickListener(avatarClickListener);
        nameView = (TextView) mRootView.findViewById(R.id.user_head_info_name);

        loginText = (TextView) mRootView.findViewById(R.id.user_head_login);
        loginText.setOnClickListener(loginClickListener);

        nameView.setOnClickListener(nameEditClickListener);
        weekView = (TextView) mRootView.findViewById(R.id.user_head_info_week);
        likeCountView = (TextView) mRootView.findViewById(R.id.user_likecount);
        likeLayout = mRootView.findViewById(R.id.like_linear);

        commentCountView = (TextView) mRootView.findViewById(R.id.user_comment_count);

        commentLayout = mRootView.findViewById(R.id.comment_linear);
        countLayout = mRootView.findViewById(R.id.count_linear);
        // Found through mTitleBar rather than mRootView. The spinner is shown while the
        // user-centre request runs and hidden on response, on error and in onPause.
        loadingProgress = (ProgressBar) mTitleBar.findViewById(R.id.title_loading_progress);
        loadingProgress.setVisibility(View.INVISIBLE);

        LoginUtils loginUtils = LoginUtils.getInstance();
        boolean isLogin = loginUtils.isLogin();
        // Sets the initial visibility only. onResume repeats the same choice through
        // updateLoginState once the fragment resumes.
        if (isLogin) {
            loginUtils.updatePassLoginStatus(this.getActivity(), this, false, false, false);
            weekView.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);

        } else {
            weekView.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        }

        settingLayout = mRootView.findViewById(R.id.layout_mine_setting);
        giftsLayout = mRootView.findViewById(R.id.layout_mine_gifts);
        giftsLayout.setOnClickListener(giftClickListener);
        tryoutLayout = mRootView.findViewById(R.id.layout_mine_tryout);
        tryoutLayout.setOnClickListener(trialClickListener);
        postLayout = mRootView.findViewById(R.id.layout_mine_post);
        postLayout.setOnClickListener(postClickListener);
        settingLayout.setOnClickListener(settingClickListener);
        
        privacyView = (TextView) mRootView.findViewById(R.id.layout_pri);
        // The privacy entry is hidden for the distribution_channel build type, so its listener is
        // set only when it is visible.
        if (Config.getBuildType() == Config.BuildType.distribution_channel) {
        	privacyView.setVisibility(View.GONE);
        } else {
        	privacyView.setVisibility(View.VISIBLE);
        	privacyView.setOnClickListener(privacyClickListener);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * loadUserCenter first shows the cached user and starts the async request, then
     * updateLoginState sets visibility at once. The response later calls updateLoginState again
     * after the counts are filled.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadUserCenter();
        updateLoginState();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Zeroes both counts only when no one is logged in or there is no user. For a logged-in user
     * it leaves whatever the last response wrote.
     */
    private void resetCounts() {
        User user = LoginUtils.getInstance().getUser();
        if (!LoginUtils.getInstance().isLogin() || user == null) {
            likeCountView.setText("0");
            commentCountView.setText("0");
        }
    }

    /**
     * Loads the same small avatar URL twice. One load is blurred at radius 8 and tinted into the
     * background, the other is circle-cropped into avatarView. Any exception, such as a null uname
     * hitting replaceAll, is caught and printed, which can leave the header half-updated.
     */
    private void showUserInfo(User user) {
        if (user != null) {

            try {
                // A SimpleTarget is used so the color filter can be applied to the drawable before
                // it is set on infoBackground.
                Glide.with(this)
                     .load(getSmallPic(user.avatar))
                     .bitmapTransform(new BlurTransformation(getContext(), 8))
                     .into(new SimpleTarget<GlideDrawable>() {
                         @Override
                         public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                             resource.setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_OVER);
                             infoBackground.setImageDrawable(resource);
                         }
                     });

                loadAvatar(avatarView, getSmallPic(user.avatar),
                        R.drawable.common_user_center_default, circleTransform);
                // Newlines become spaces so the name stays on one line, for example "Tom\nLee"
                // becomes "Tom Lee".
                nameView.setText(user.uname.replaceAll("\\n", " "));

                loginText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the header between two states. With a logged-in user it shows the user, the name
     * and the counts row. Otherwise it shows the login prompt, the header_bg background, zero
     * counts and the week text.
     */
    private void updateLoginState() {
        User user = LoginUtils.getInstance().getUser();
        if (LoginUtils.getInstance().isLogin() && user != null) {
            this.showUserInfo(user);
            weekView.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);

            loginText.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            resetCounts();
        } else {
            nameView.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);

            // Passes header_bg as both the placeholder and the fallback, so the background is
            // reset to the default drawable.
            infoBackground.bind("", R.drawable.header_bg, R.drawable.header_bg);
            likeCountView.setText("0");
            commentCountView.setText("0");
            needsRefresh = true;
            weekView.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a logged-in user it shows the cached user, shows the spinner and posts to the
     * user-centre API, and the result lands in the callbacks below. Without one it sets the
     * default avatar and background. Every exception thrown while starting the request is caught
     * and printed.
     */
    private void loadUserCenter() {

        try {
            User user = LoginUtils.getInstance().getUser();
            if (LoginUtils.getInstance().isLogin() && user != null) {
                this.showUserInfo(user);
                loadingProgress.setVisibility(View.VISIBLE);

                API.post(TapiUserUsercenter.Input.getUrlWithParam(), TapiUserUsercenter.class,
                        new GsonCallBack<TapiUserUsercenter>() {
                            @Override
                            public void onResponse(TapiUserUsercenter response) {
                                // Stored before the null check, so a null response also clears the
                                // previous userCenter.
                                userCenter = response;
                                if (userCenter == null) {
                                    loadingProgress.setVisibility(View.INVISIBLE);
                                    return;
                                }

                                if (userCenter.unreadCount > 0) {
                                    messageNumView.setVisibility(View.VISIBLE);
                                } else {
                                    messageNumView.setVisibility(View.GONE);
                                }
                                // The "" + turns whatever getArticleFormatNumber returns into a
                                // String for setText.
                                likeCountView
                                        .setText(""
                                                + TextUtil.getArticleFormatNumber(userCenter.zanCount));
                                commentCountView.setText(""
                                        + TextUtil.getArticleFormatNumber(userCenter.commentCount));
                                if (response != null) {

                                    // Re-syncs the header after the counts are set. For a
                                    // logged-in user, resetCounts inside updateLoginState leaves
                                    // these new counts in place.
                                    updateLoginState();

                                    loadingProgress.setVisibility(View.INVISIBLE);
                                }

                            }

                            // Hides the spinner, then keeps the counts already shown when still
                            // logged in. If the user logged out meanwhile, it switches the header
                            // to the logged-out state.
                            @Override
                            public void onErrorResponse(APIError error) {
                                loadingProgress.setVisibility(View.INVISIBLE);
                                if (LoginUtils.getInstance().isLogin()
                                        && LoginUtils.getInstance().getUser() != null) {
                                    // Falls back to the extra user info cached in preferences.
                                    // Nothing changes when no cached object exists.
                                    UserExtraInfo userEx = PreferenceUtils.getPreferences().getObject(
                                            CommonPreference.KEY_USER_EXTRA_INFO, UserExtraInfo.class);

                                    if (userEx != null) {
                                        likeCount = userEx.zanCount;
                                        resetCounts();
                                    }
                                } else {
                                    updateLoginState();
                                }
                            }
                        });

            } else {

                // Sets the default user image through loadAvatar's fallback resource.
                loadAvatar(avatarView, getSmallPic(""),
                        R.drawable.common_user_center_default, circleTransform);
                infoBackground.setImageDrawable(getResources().getDrawable(R.drawable.header_bg));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty path is loaded with Glide using the given transformation, a cross-fade and
     * DiskCacheStrategy.ALL. An empty or null path, as checked by TextUtils.isEmpty, sets
     * errorResource directly. Both listener methods return false, so Glide keeps its own handling,
     * and on a failed load the view also gets errorResource.
     */
    private void loadAvatar(final ImageView imageView, String path, final int errorResource,
                            CircleTransformation transformation) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(path).bitmapTransform(transformation).listener(
                    new RequestListener() {

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, Object model, Target target,
                                boolean isFirstResource) {
                            if (imageView != null) {
                                imageView.setImageResource(errorResource);
                            } else {
                                if (UserFragment.this.isAdded()) {

                                }
                            }
                            return false;
                        }
                    })
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        } else {
            if (imageView != null) {
                imageView.setImageResource(errorResource);
            }
        }
    }

    /**
     * Called back from the updatePassLoginStatus request made in initView. Only a success that
     * leaves a logged-in user refreshes the header; failures are ignored.
     */
    @Override
    public void onCompleted(boolean success) {
        if (success) {
            try {
                User user = LoginUtils.getInstance().getUser();
                if (LoginUtils.getInstance().isLogin() && user != null) {
                    updateLoginState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hides the unread badge when the message tab event arrives. The next user-centre response
     * with unread messages shows it again.
     */
    public void onEventMainThread(MessageTabClickEnvet envet) {
        messageNumView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // after a successful login, repeat the click that asked for it
        if (resultCode == Activity.RESULT_OK) {
            // For example, tapping posts while logged out calls login(this, 10001). A RESULT_OK
            // for 10001 then runs postClickListener again through performClick, and this time it
            // opens MinePostActivity.
            switch (requestCode) {

                case 10001: {
                    postLayout.performClick();
                }
                break;

                case 10002: {
                    tryoutLayout.performClick();
                }
                break;

                case 10003: {
                    giftsLayout.performClick();
                }
                break;

                case 10004: {
                    messageButton.performClick();
                }
                break;

                default:
                    break;
            }
        }
        // result of the photo picker
        if (requestCode == 4096) {
            // With RESULT_OK the picker returns the file path under "RESULT_DATA_FILE_PATH", which
            // is kept in avatarFile and uploaded. A result code of 100 shows the capture-failed
            // toast, and any other code does nothing.
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("RESULT_DATA_FILE_PATH");
                avatarFile = new File(path);
                uploadImage(avatarFile);
            } else if (resultCode == 100) {
                uploadDialog.showToast(R.string.common_capture_failed);
            }
        }
        // Request 10015 is handed to LoginUtils whatever its result code.
        switch (requestCode) {
            case 10015:
                LoginUtils.getInstance().onActivityResult(resultCode, data);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the spinner so a request still in flight at pause does not leave it spinning on
        // return.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a view dialog that is still showing is dismissed, and only then is mainDialog set
        // to null.
        if (mainDialog != null) {
            if (mainDialog.isShowViewDialog()) {
                mainDialog.dismissViewDialog();
                mainDialog = null;
            }
        }
    }

    /**
     * "backgroundPicture" asks for a ratio-constrained photo with ratio 2.1f, while any other type
     * uses getPhoto. Both use PhotoId.HEADER, and the result is handled in the photo-picker branch
     * of onActivityResult.
     */
    private void openPhotoPicker(String type) {
        photoType = type;
        if (photoType.equals("backgroundPicture")) {
            photoUtils.getRatioPhoto(getActivity(), PhotoUtils.PhotoId.HEADER, false, true, 2.1f);
        } else {
            photoUtils.getPhoto(getActivity(), PhotoUtils.PhotoId.HEADER, true, true);

        }
    }

    /**
     * A null file is ignored. An empty or null pid shows the upload-failed toast that matches
     * photoType, and a pid moves on to updateAvatar.
     */
    private void uploadImage(File file) {
        if (file != null) {
            this.uploadImageFile(file, new Callback<String>() {
                @Override
                public void callback(String pid) {
                    if (!TextUtils.isEmpty(pid)) {
                        updateAvatar(pid);
                    } else {
                        if (photoType.equals("backgroundPicture")) {
                            uploadDialog.showToast(R.string.user_backgroud_image_upload_failed);
                        } else {
                            uploadDialog.showToast(R.string.user_image_upload_failed);
                        }

                    }
                }
            });
        }
    }

    /**
     * Shows a cancelable waiting dialog whose cancel aborts currentCall, then posts the image. The
     * dialog is dismissed before the callback runs, so updateAvatar can open its own.
     */
    private void uploadImageFile(File file, final Callback<String> callback) {
        String messageText = photoType.equals("backgroundPicture") ?
                getString(R.string.user_backgroud_image_upload_waiting) :
                getString(R.string.user_image_upload_waiting);
        uploadDialog.showWaitingDialog(getContext(), null, messageText, true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (currentCall != null) {
                            currentCall.cancel();
                        }
                    }
                });

        currentCall =
                API.postImage(TapiAjaxPicture.Input.getUrlWithParam(), file, TapiAjaxPicture.class,
                        new GsonCallBack<TapiAjaxPicture>() {
                            @Override
                            public void onResponse(TapiAjaxPicture response) {
                                uploadDialog.dismissWaitingDialog();
                                // On success the callback receives the server pid; on error it
                                // receives null, which uploadImage treats as a failure.
                                callback.callback(response.pid);
                            }

                            @Override
                            public void onErrorResponse(APIError error) {
                                uploadDialog.dismissWaitingDialog();
                                callback.callback(null);
                            }

                            @Override
                            public void onCallProgress(float progress, long total) {
                                // Upload progress is only logged.
                                LogDebug.d("XYZ", progress + "");
                            }
                        });
    }

    /**
     * Shows a second waiting dialog, also cancelable through currentCall. For the portrait type it
     * sends the pid to the avatar-update API and then refreshes the header from that pid.
     */
    private void updateAvatar(final String pid) {
        String messageText = photoType.equals("backgroundPicture") ?
                getString(R.string.user_backgroud_image_update_waiting) :
                getString(R.string.user_image_update_waiting);
        uploadDialog.showWaitingDialog(getContext(), null, messageText, true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (currentCall != null) {
                            currentCall.cancel();
                        }
                    }
                });
        // Only the portrait type sends a request here.
        if (!photoType.equals("backgroundPicture")) {
            currentCall = API.post(TapiUserAvatarupdate.Input.getUrlWithParam(pid), TapiUserAvatarupdate.class,
                    new GsonCallBack<TapiUserAvatarupdate>() {
                        @Override
                        public void onResponse(TapiUserAvatarupdate response) {
                            StatisticsBase.onClickEvent(getActivity(),
                                    STAT_EVENT.USER_AVART_SUCCESS);
                            // Read before the header update so the same user object can receive
                            // the new pid afterwards.
                            User user = LoginUtils.getInstance().getUser();
                            uploadDialog.dismissWaitingDialog();
                            // Binds the circle-cropped small picture for the new pid, with the
                            // default user image as placeholder.
                            avatarView.bind(getSmallPic(pid), R.drawable.common_user_center_default, 0,
                                    circleTransform);
                            // Rebuilds the blurred, tinted background from the new pid, the same
                            // way showUserInfo does.
                            Glide.with(getContext())
                                 .load(getSmallPic(pid))
                                 .bitmapTransform(new BlurTransformation(getContext(), 8))
                                 .into(new SimpleTarget<GlideDrawable>() {
                                     @Override
                                     public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                         resource.setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_OVER);
                                         infoBackground.setImageDrawable(resource);
                                         infoBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                     }
                                 });
                            if (user != null) {
                                // Stores the pid as the avatar and saves the user. showUserInfo
                                // passes user.avatar through getSmallPic in the same way pid is
                                // passed here, so later loads show the new picture.
                                user.avatar = pid;
                                LoginUtils.getInstance().setUser(user);
                            }
                            // The picked local file is deleted only after the server accepts the
                            // update; on error it stays.
                            FileUtils.delFile(avatarFile);
                        }

                        @Override
                        public void onErrorResponse(APIError error) {
                            uploadDialog.dismissWaitingDialog();
                            // Shows the server's error text from the APIError's error code.
                            uploadDialog.showToast(error.getErrorCode().getErrorInfo(), false);
                        }
                    });

        }
    }

}
