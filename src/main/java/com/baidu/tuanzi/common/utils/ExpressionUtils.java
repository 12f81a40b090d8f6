/*
 * Coordinates an emoji panel with the soft keyboard for one EditText. bind stores the views, reads
 * the text limit from the field's LengthFilter, wires the click listeners and adds an
 * ExpressionLayout into the container. Showing a panel sets its height and switches the window to
 * pan mode; hiding is posted 150 ms later and switches back to resize mode. The
 * expressionInputShown, currentPanel and panels fields are shared by every toggle path. bindDiary
 * has to run before bind, because the diary buttons only get their listeners during the first
 * bind.
 */
package com.baidu.tuanzi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.emojiData.EmojiBean;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.circle.ArticlePostActivity;
import com.baidu.tuanzi.activity.circle.ArticleVideoPostActivity;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ExpressionLayout;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageEditText;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.Type;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ExpressionUtils {
    /**
     * Cap on the number of static emojis in the text. It is enforced only while
     * expressionCountLimited is true.
     */
    public static final int EXPRESSION_MAX_COUNT = 10;
    private Activity activity;
    private InputMethodManager inputMethodManager;
    private EditText editText;
    private ImageView expressionButton;
    private ExpressionCallback callback;
    /**
     * 表情盒子面板容器
     */
    private LinearLayout panelContainer = null;
    /**
     * 面板中输入框的高度可用于对齐的锚点
     */
    private View inputAnchor = null;

    /**
     * Set by the first bind. Later bind calls replace the stored views but do not re-read the
     * length limit, rebind listeners or add another layout.
     */
    private boolean inited = false;
    // 表情的显示状态
    private boolean expressionInputShown = false;

    // 是否使用日记表情
    private boolean showDiaryEmoji = false;

    /**
     * Guards a single measurement of the screen height and the input's top edge. Both values are
     * then reused for every panel height.
     */
    private boolean softInputHeightInited = false;
    private int softInputTop = 0;
    private int screenHeight = 0;
    private DialogUtil dialogUtil = new DialogUtil();
    private WindowUtils windowUtils = new WindowUtils();

    private ExpressionLayout expressionLayout = null;
    /**
     * The panel most recently toggled. A toggle on this same panel while shown hides it, and a
     * toggle on a different panel switches to it.
     */
    private View currentPanel = null;

    private int maxInputLength;
    // 输入框类型
    private Type type;

    // 日记相关按钮和面板
    private View diaryButton;
    private LinearLayout diaryHolder;
    private View secondaryButton;
    private LinearLayout diaryPanel;

    /**
     * Every panel that hideExceptPanel collapses: the container from bind, plus the diary holder
     * and panel from bindDiary when they are non-null.
     */
    private ArrayList<LinearLayout> panels;
    
    private boolean expressionCountLimited = true;
    
    public void setExpressionCountLimit(boolean limit) {
        expressionCountLimited = limit;
    }

    private void onTextLimitReached() {
        if (callback != null) {
            callback.notifyTextLimit();
        }
    }

    public void setCallback(ExpressionCallback c) {
        callback = c;
    }

    /**
     * @return the inited
     */
    public boolean isInited() {
        return inited;
    }

    public ExpressionUtils() {
        panels = new ArrayList<LinearLayout>();
    }

    public void bind(final Activity activity, final EditText et, ImageView expressionBtn, LinearLayout container,
            View anchor, final Type type) {
        bind(activity, et, expressionBtn, container, anchor, type, false);
    }

    /**
     * The EditText must be non-null, because its filters are read and its click listener is set
     * during the first bind.
     */
    public void bind(final Activity activity, final EditText et, ImageView expressionBtn, LinearLayout container,
            View anchor, final Type type, boolean showDiaryEmoji) {
        this.activity = activity;
        this.editText = et;
        this.expressionButton = expressionBtn;
        this.panelContainer = container;
        this.inputAnchor = anchor;
        this.type = type;
        this.showDiaryEmoji = showDiaryEmoji;

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initInputLimit(container);
    }

    /**
     * Diary panels are added to panels here. Their buttons are wired only if this runs before the
     * first bind.
     */
    public void bindDiary(View diaryButton, LinearLayout diaryHolder, View diaryEmojiButton, LinearLayout diaryPanel) {
        this.diaryButton = diaryButton;
        this.diaryHolder = diaryHolder;
        this.secondaryButton = diaryEmojiButton;
        this.diaryPanel = diaryPanel;
        if (this.diaryHolder != null) {
            panels.add(this.diaryHolder);
        }
        if (this.diaryPanel != null) {
            panels.add(this.diaryPanel);
        }
    }

    /**
     * 初始化输入框最大长度及事件监听
     * 
     * @param emoticonContainer
     */
    private void initInputLimit(LinearLayout emoticonContainer) {
        if (!inited) {
            // 保存面板容器
            if (emoticonContainer != null) {
                panels.add(emoticonContainer);
            }

            // Stays at Integer.MAX_VALUE, meaning no length limit, when the field has no
            // LengthFilter.
            maxInputLength = Integer.MAX_VALUE;

            // 根据与输入框相关联的LengthFilter计算得到最大输入字数
            InputFilter[] filters = editText.getFilters();
            for (InputFilter f : filters) {
                if (f instanceof InputFilter.LengthFilter) {
                    try {
                        // Reads LengthFilter's private mMax through reflection, and the smallest
                        // value across filters wins. For example, filters of 500 and 140 give a
                        // limit of 140. If the field cannot be read, the error is printed and the
                        // limit is left unchanged.
                        Field field = f.getClass().getDeclaredField("mMax");
                        if (field != null) {
                            field.setAccessible(true);
                            int fmax = (Integer) field.get(f);
                            maxInputLength = Math.min(maxInputLength, fmax);
                        }
                    } catch (IllegalAccessException ne) {
                        ne.printStackTrace();
                    } catch (NoSuchFieldException ne) {
                        ne.printStackTrace();
                    }
                }
            }

            bindListeners();
            inited = true;
        }
    }

    /**
     * 获取表情面板打开状态
     * 
     * @return
     */
    public boolean getExpressionInputState() {
        return expressionInputShown;
    }

    /**
     * 隐藏表情面板和输入法
     */
    public void hideAllInput() {
        // Panels exist only after bind, so the collapse and state reset are skipped before then.
        // The keyboard is still hidden if an EditText is set.
        if (inited) {
            hideExceptPanel(null);

            expressionInputShown = false;
            if (expressionButton != null) {
                expressionButton.setImageResource(R.drawable.expression_icon);
            }
        }

        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (editText != null) {
            // 隐藏输入法
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 点击输入框弹出输入法
     */
    public void showInput() {
        if (editText != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
        if (activity != null) {
            // Keeps the keyboard visible and lets the window resize around it.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public boolean toggleEmoticonInput() {
        // 表情动画 快速连续点击时有几率导致状态记录性异常
        if (ViewUtils.isFastDoubleClick(1000L)) {
            return expressionInputShown;
        }

        this.initSoftInputHeight();
        // POST inputs only accept emojis while focused. This path shows a toast and returns false
        // without changing expressionInputShown or the icon.
        if (type == Type.POST && !editText.isFocused()) {
            dialogUtil.showToast(R.string.expression_can_not_allow_emoji);
            return false;
        }
        // The icon flips to the keyboard glyph when a panel is about to open, and back to the
        // emoji glyph when it is about to close.
        if (expressionButton != null) {
            if (!expressionInputShown) {
                expressionButton.setImageResource(R.drawable.keybord_icon);
            } else {
                expressionButton.setImageResource(R.drawable.expression_icon);
            }
        }

        // 切换表情面板的显示状态
        expressionInputShown = toggleEmoticonPanel(panelContainer);
        return expressionInputShown;
    }

    /**
     * 绑定按钮和输入框监听事件
     */
    private void bindListeners() {
        if (expressionButton != null) {
            expressionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEmoticonInput();
                }
            });
        }

        // Tapping the text field while a panel is open collapses all panels immediately, switches
        // to resize mode, brings up the keyboard and clears the shown flag. Otherwise it only
        // shows the keyboard.
        this.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressionInputShown) {// 关闭表情面板，弹出键盘
                    currentPanel = null;
                    hideExceptPanel(null);

                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    inputMethodManager.showSoftInput(editText, 0);

                    expressionInputShown = !expressionInputShown;
                    if (expressionButton != null) {
                        expressionButton.setImageResource(R.drawable.expression_icon);
                    }
                } else {
                    showInput();
                }

                editText.requestFocus();
            }
        });

        // The diary emoji button switches to the diary panel. It resets the main button icon
        // because the main emoji panel is no longer the one on screen.
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expressionButton != null) {
                        expressionButton.setImageResource(R.drawable.expression_icon);
                    }
                    expressionInputShown = toggleEmoticonPanel(diaryPanel);
                }
            });
        }

        if (diaryButton != null) {
            diaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expressionButton != null) {
                        expressionButton.setImageResource(R.drawable.expression_icon);
                    }
                    expressionInputShown = toggleEmoticonPanel(diaryHolder);
                }
            });
        }

        // Runs last, so the layout's item clicks are routed to itemClickListener and it is added
        // to panelContainer, which must be non-null.
        initializationExpression();
    }

    /**
     * (键盘位置初始化，其会影响表情显示的位置)
     */
    protected void initSoftInputHeight() {
        if (!softInputHeightInited) {
            int[] location = new int[2];
            screenHeight = windowUtils.getScreenHeight(activity);

            // POST and REACT measure from the anchor view. The other types measure from the
            // EditText itself.
            if (type == Type.POST || type == Type.REACT) {
                inputAnchor.getLocationOnScreen(location);
                softInputTop = location[1];
            } else {
                editText.getLocationOnScreen(location);
                softInputTop = location[1];
            }

            softInputHeightInited = true;
        }
    }

    /**
     * 初始化表情面板
     */
    protected void initializationExpression() {
        expressionLayout = new ExpressionLayout(activity, showDiaryEmoji);
        if (expressionLayout != null) {
            expressionLayout.setOnExpressionItemClickListener(itemClickListener);
            panelContainer.addView(expressionLayout);
        }
    }

    /**
     * 刷新表情面板
     */
    public void refreshExpressionPanel() {
        if (expressionLayout != null) {
            expressionLayout.initData();
        }
    }

    private boolean toggleEmoticonPanel(LinearLayout targetContainer) {
        boolean display;
        // Shows the target when nothing is shown or when a different panel is current. It hides
        // only when the same panel is toggled again while shown.
        if (!this.expressionInputShown || targetContainer != this.currentPanel) {
            showPanel(targetContainer);
            display = true;
        } else {
            hidePanel(targetContainer);
            display = false;
        }
        currentPanel = targetContainer;
        return display;
    }

    /**
     * 显示目标表情面板
     * 
     * @param target
     */
    private void showPanel(final LinearLayout target) {
        this.initSoftInputHeight();

        // Pan mode keeps the window from resizing while the panel takes the keyboard's place.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 清理之前显示的面板
        if (currentPanel != null && currentPanel != target) {
            // Collapses the previous panel so that only one panel has height at a time.
            ViewGroup.LayoutParams targetLayoutParams = currentPanel.getLayoutParams();
            targetLayoutParams.height = 0;
            currentPanel.setLayoutParams(targetLayoutParams);
        }

        // 更新目标表情面板高度
        int panelHeight;
        // For example, with a screen of 1920, an input top of 1700 and an anchor 100 tall in CHAT
        // mode, the height is 120 plus 10 dp. At a density of 3 that is 150, which is 200 or less,
        // so the fallback of 1920 / 3 + 150 = 790 is used.
        if (type == Type.REPLY) {
            panelHeight = screenHeight - softInputTop - inputAnchor.getHeight() + ScreenUtil.dp2px(5.0F);
        } else if (type == Type.CHAT) {
            // 调整聊天页面的表情面板高度
            panelHeight = screenHeight - softInputTop - inputAnchor.getHeight() + ScreenUtil.dp2px(10.0F);
        } else {
            panelHeight = screenHeight - softInputTop - inputAnchor.getHeight();
        }

        if (panelHeight <= 200) {
            // 最小高度为 (屏幕高度/3 + 150)
            panelHeight = screenHeight / 3 + 150;
        }
        ViewGroup.LayoutParams targetLayoutParams = target.getLayoutParams();
        // When a callback is set, its reported keyboard height replaces the computed height
        // entirely.
        if (callback != null) {
            targetLayoutParams.height = callback.getKeyboardHeight();
        } else {
            targetLayoutParams.height = panelHeight;
        }
        target.setLayoutParams(targetLayoutParams);

        if (callback != null) {
            callback.afterExpressionShow();
        }

        // The keyboard is hidden 150 ms after the resize, so the panel fills the space the
        // keyboard leaves.
        target.postDelayed(hideInputRunnable, 150L);
    }

    /**
     * Collapses every panel and clears the shown flag only when a diary emoji button was bound.
     * The icon is reset either way.
     */
    public void hotSwitchToSoft(View v) {
        if (secondaryButton != null) {
            hideExceptPanel(null);
            expressionInputShown = false;
        }
        if (expressionButton != null) {
            expressionButton.setImageResource(R.drawable.expression_icon);
        }
    }

    /**
     * Does nothing unless a panel is shown. Otherwise it hides the main container through the
     * delayed runnable, which also brings up the keyboard.
     */
    public void hotSwitchToSoft() {
        if (expressionInputShown) {
            hidePanel(panelContainer);
            expressionInputShown = !expressionInputShown;
            if (expressionButton != null) {
                expressionButton.setImageResource(R.drawable.expression_icon);
            }
        }
    }

    /**
     * Passing null collapses every panel in panels.
     */
    public void hideExceptPanel(LinearLayout target) {
        for (LinearLayout panel : panels) {
            if (panel != target) {
                ViewGroup.LayoutParams targetLayoutParams = panel.getLayoutParams();
                targetLayoutParams.height = 0;
                panel.setLayoutParams(targetLayoutParams);
            }
        }
    }

    public void hidePanel(final LinearLayout container) {
        // The delay lets the keyboard start appearing before the panel drops to zero height.
        container.postDelayed(new HidePanelRunnable(activity, container, true), 150L);
    }

    private class HidePanelRunnable extends MbabyRunnable<Activity, Object> {
        /**
         * Hands the activity to setWeakRefGlobalCaller and the view and flag to setParams.
         * runWidthParams later receives them back in that same order.
         */
        public HidePanelRunnable(final Activity activityCaller, final View container, final Boolean showInput) {
            this.setWeakRefGlobalCaller(activityCaller);
            this.setParams(container, showInput);
        }

        @Override
        public void runWidthParams(final Activity activityInstance, final Object... p) {
            final View container_ = (View) p[0];
            final boolean showInput_ = (Boolean) p[1];
            if (showInput_) {
                // 显示键盘
                inputMethodManager.showSoftInput(editText, 0);
            }
            activityInstance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ViewGroup.LayoutParams targetLayoutParams = container_.getLayoutParams();
            targetLayoutParams.height = 0;
            container_.setLayoutParams(targetLayoutParams);
        }
    }

    /**
     * 隐藏输入法
     */
    private final Runnable hideInputRunnable = new Runnable() {
        @Override
        public void run() {
            // 隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    };

    private ExpressionLayout.OnExpressionItemClickListener itemClickListener = new ExpressionLayout.OnExpressionItemClickListener() {
        @Override
        public void onEItemClickListener(EmojiBean ei, String eff, String efpa) {
            if (ei != null) {
                // The insertion point comes from SpanUtils.correctPosition applied to the
                // selection start.
                int index = SpanUtils.correctPosition(editText.getText(), editText.getSelectionStart());
                // Event type 0 is a static emoji and 1 is a diary emoji, as the inline notes say.
                // Any other type inserts nothing.
                if (ei.getEventType() == 0L) {// 表情
                    if(activity instanceof ArticlePostActivity || activity instanceof ArticleVideoPostActivity) {
                         StatisticsBase.sendLogWithUdefParamsClick(activity, StatisticsName.STAT_EVENT.QUAN_SEND_STATIC_EMOTIONS_COUNT,"0"); 
                    }else if(activity instanceof ArticleDetailActivity){
                         StatisticsBase.sendLogWithUdefParamsClick(activity, StatisticsName.STAT_EVENT.QUAN_SEND_STATIC_EMOTIONS_COUNT,"1"); 
                    }
                    // 表情数量达到上限
                    if (expressionCountLimited && SpanUtils.getExpressionCount(editText.getText()) >= EXPRESSION_MAX_COUNT) {
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                            dialogUtil.showToast(R.string.expression_max_num);
                        }
                        return;
                    }

                    String key = "[" + ei.getContent() + "]";
                    // Only static emojis are checked against the length limit. With a limit of 140
                    // and 136 characters already typed, a 7-character key gives 143, so nothing is
                    // inserted and notifyTextLimit is called.
                    if (editText.getText().length() + key.length() <= maxInputLength) {
                        editText.getText().insert(index, key);
                    } else {
                        // 达到最大长度
                        onTextLimitReached();
                    }
                } else if (ei.getEventType() == 1L) { // 日记表情
                    if(editText instanceof ImageEditText) {
                        StatisticsBase.sendLogWithUdefParamsClick(activity, StatisticsName.STAT_EVENT.QUAN_SEND_DYNAMIC_EMOTIONS_COUNT ,"0"); 
                        // Diary emojis skip both the count and length checks. An ImageEditText
                        // gets the key on its own line.
                        String key = "\n[" + eff + "-" + ei.getContent() + "]\n";
                        editText.getText().insert(index, key);
                    }else {
                        StatisticsBase.sendLogWithUdefParamsClick(activity, StatisticsName.STAT_EVENT.QUAN_SEND_DYNAMIC_EMOTIONS_COUNT ,"1"); 
                        String key = "[" + eff + "-" + ei.getContent() + "]";
                        editText.getText().insert(index, key);
                    }
                    
                }
            }
        }

        @Override
        public void onDItemClickListener() {
            // The delete item sends a backspace key-down to the field, so the field's own deletion
            // handling applies.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }

        @Override
        public void onDItemLongClickListener() {
            editText.dispatchKeyEvent(new KeyEvent(128, KeyEvent.KEYCODE_DEL));
        }
    };

    /**
     * getKeyboardHeight overrides the panel height when a callback is set. afterExpressionShow
     * runs right after the resize, and notifyTextLimit runs when a static emoji would exceed the
     * length limit.
     */
    public interface ExpressionCallback {
        public int getKeyboardHeight();

        public void afterExpressionShow();

        public void notifyTextLimit();// 是被动的
    }
}
