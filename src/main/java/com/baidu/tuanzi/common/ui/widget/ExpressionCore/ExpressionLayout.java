/*
 * Emoji panel: a weighted GridView above a tab bar that holds a fixed built-in tab, one tab per
 * package from EmojiDataBase, and a delete key. Every tab click goes through show, which replaces
 * the shared state (beans, package name and path, rows, columns) and builds a new EmojiAdapter.
 * layoutFaces then sizes cells from the grid's current size, and the grid's onSizeChanged calls it
 * again once real sizes are known. Emoji clicks and the delete key go to the single
 * OnExpressionItemClickListener, together with the name and path of the package currently shown.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.emoji.EmojiDataBase;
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
    // 内置表情 3 行 7 列，同 EmojiDataBase 中的 Emotion 包
    private static final int ROWS = 3;
    private static final int COLUMNS = 7;

    private final Activity activity;
    private final GridView gridView;
    private final LinearLayout packageTabs;
    /**
     * The backing list handed to the adapter. show clears and refills it, and grid clicks index
     * into it by position.
     */
    private final List<EmojiBean> beans = new ArrayList<EmojiBean>();
    // 网格所示表情包的名字与路径（lookId），点选时随表情交出
    private String packageName = PACKAGE_EMOTION;
    private String packagePath = "";
    /**
     * The current grid shape; layoutFaces divides the grid size by these.
     */
    private int rows = ROWS;
    private int columns = COLUMNS;
    private EmojiAdapter adapter;
    private OnExpressionItemClickListener listener;

    /**
     * @param showDiaryEmoji 是否带日记表情；表情包页签不论此值都列出
     */
    public ExpressionLayout(Activity activity, boolean showDiaryEmoji) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // 填满面板容器（ExpressionUtils 不带布局参数加入本面板，并按面板高度设容器的高）
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        gridView = new GridView(activity) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                // Before the first layout getWidth and getHeight return 0, so cell sizes set
                // during show are recomputed here once the grid has a real size.
                layoutFaces();
            }
        };
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Passes the package name and path stored by the last show call.
                    listener.onEItemClickListener(beans.get(position), packageName, packagePath);
                }
            }
        });
        // Height 0 with weight 1 gives the grid all the height left above the tab bar.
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
        // Weight 1 lets the package tabs fill the space between the built-in tab and the delete
        // key.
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
                // Returning true consumes the long press, so no click follows it.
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
        // Resets the grid to the built-in emoji before the tabs are rebuilt.
        showEmotion();
        packageTabs.removeAllViews();
        for (final EmojiPackage emojiPackage : EmojiDataBase.getEmojiPackagesShallowCopy()) {
            // The Emotion package is skipped because the built-in tab already shows it.
            if (PACKAGE_EMOTION.equals(emojiPackage.getName())) {
                continue;
            }
            // Each tab's text is the package's icon name, and each listener keeps its own package.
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
        // 10 dp of padding, which is 30 px on a density-3 screen.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        parent.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private void showEmotion() {
        // Built-in emoji come from ExpressionDetail.emojiArray as drawable resources, with an
        // empty path.
        List<EmojiBean> emotions = EmojiDataBase.ParseData(ExpressionDetail.emojiArray, 0,
                ImageBaseUtils.Scheme.DRAWABLE);
        show(PACKAGE_EMOTION, "", ROWS, COLUMNS, emotions);
    }

    /**
     * EmojiDataBase 中的表情包都已下载，在网格中显示其表情
     */
    private void showPackage(EmojiPackage emojiPackage) {
        // The icon name becomes the package name passed to the listener, and getName becomes its
        // path. Rows and columns come from the package.
        show(emojiPackage.getIconName(), emojiPackage.getName(), emojiPackage.getRow(),
                emojiPackage.getColumn(), emojiPackage.getEmojiList());
    }

    private void show(String name, String path, int rows, int columns, List<EmojiBean> emojis) {
        packageName = name;
        packagePath = path;
        this.rows = rows;
        this.columns = columns;
        beans.clear();
        // A null emoji list shows an empty grid.
        if (emojis != null) {
            beans.addAll(emojis);
        }
        gridView.setNumColumns(columns);
        // A fresh adapter is made on every switch; layoutFaces attaches it.
        adapter = new EmojiAdapter(activity, name, path, beans);
        layoutFaces();
    }

    /**
     * 网格按表情包的行列数分给每个表情一格；重设适配器，已建的格子也按新大小重建
     */
    private void layoutFaces() {
        // The adapter is null only until the first show call.
        if (adapter != null) {
            // A 700x300 grid with 7 columns and 3 rows gives 100x100 cells. The following
            // setAdapter makes the grid rebuild existing cells at the new size.
            adapter.setLayout(gridView.getWidth() / columns, gridView.getHeight() / rows);
            gridView.setAdapter(adapter);
        }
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
