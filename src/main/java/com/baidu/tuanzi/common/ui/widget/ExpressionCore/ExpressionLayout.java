package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.EmojiIntroActivity;
import com.baidu.box.emoji.emojiData.EmojiAdapter;
import com.baidu.box.emoji.emojiData.EmojiBean;
import com.baidu.box.emoji.emojiData.EmojiPackage;
import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.box.emoji.utils.ImageBaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：表情网格，其下是内置表情与 EmojiDataBase 中各表情包的页签和删除键；点选经
 * OnExpressionItemClickListener 交给输入框
 */
public class ExpressionLayout extends LinearLayout {
    private static final String PACKAGE_EMOTION = "Emotion";
    private static final int COLUMNS = 7;

    private final Activity activity;
    private final GridView gridView;
    private final LinearLayout packageTabs;
    private final List<EmojiBean> beans = new ArrayList<EmojiBean>();
    // 网格所示表情包的名字与路径（lookId），点选时随表情交出
    private String packageName = PACKAGE_EMOTION;
    private String packagePath = "";
    private OnExpressionItemClickListener listener;

    /**
     * @param showDiaryEmoji 是否带日记表情；表情包页签不论此值都列出
     */
    public ExpressionLayout(Activity activity, boolean showDiaryEmoji) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);

        gridView = new GridView(activity);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEItemClickListener(beans.get(position), packageName, packagePath);
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(activity);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView emotionTab = addTab(bar, "表情");
        emotionTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmotion();
            }
        });
        packageTabs = new LinearLayout(activity);
        bar.addView(packageTabs, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView deleteView = addTab(bar, "删除");
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDItemClickListener();
                }
            }
        });
        deleteView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDItemLongClickListener();
                }
                return true;
            }
        });

        initData();
    }

    public void setOnExpressionItemClickListener(OnExpressionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 重新读入内置表情与表情包页签
     */
    public void initData() {
        showEmotion();
        packageTabs.removeAllViews();
        for (final EmojiPackage emojiPackage : EmojiDataBase.getEmojiPackagesShallowCopy()) {
            if (PACKAGE_EMOTION.equals(emojiPackage.getName())) {
                continue;
            }
            addTab(packageTabs, emojiPackage.getIconName()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPackage(emojiPackage);
                }
            });
        }
    }

    private TextView addTab(LinearLayout parent, String text) {
        TextView tab = new TextView(activity);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        parent.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private void showEmotion() {
        List<EmojiBean> emotions = EmojiDataBase.ParseData(ExpressionDetail.emojiArray, 0,
                ImageBaseUtils.Scheme.DRAWABLE);
        show(PACKAGE_EMOTION, "", COLUMNS, emotions);
    }

    /**
     * 已下载（首个表情的图在卡上）的表情包在网格中显示其表情，否则打开其介绍页
     */
    private void showPackage(EmojiPackage emojiPackage) {
        List<EmojiBean> emojis = emojiPackage.getEmojiList();
        if (emojis != null && !emojis.isEmpty()
                && EmojiDataBase.existsInCache(emojiPackage.getName(), emojis.get(0).getIconUri())) {
            show(emojiPackage.getIconName(), emojiPackage.getName(), emojiPackage.getColumn(), emojis);
        } else {
            activity.startActivity(EmojiIntroActivity.createIntent(activity, emojiPackage.getName(),
                    emojiPackage.getIconName(), emojiPackage.getIconUri()));
        }
    }

    private void show(String name, String path, int columns, List<EmojiBean> emojis) {
        packageName = name;
        packagePath = path;
        beans.clear();
        if (emojis != null) {
            beans.addAll(emojis);
        }
        gridView.setNumColumns(columns);
        gridView.setAdapter(new EmojiAdapter(activity, name, path, beans));
    }

    public interface OnExpressionItemClickListener {
        /**
         * @param ei   点选的表情
         * @param eff  表情包名
         * @param efpa 表情包路径（lookId）
         */
        void onEItemClickListener(EmojiBean ei, String eff, String efpa);

        void onDItemClickListener();

        void onDItemLongClickListener();
    }
}
