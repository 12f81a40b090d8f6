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
import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.box.emoji.utils.ImageBaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：内置表情的网格与删除键，点选经 OnExpressionItemClickListener 交给输入框
 */
public class ExpressionLayout extends LinearLayout {
    private static final String PACKAGE_EMOTION = "Emotion";
    private static final int COLUMNS = 7;

    private final GridView gridView;
    private final List<EmojiBean> beans = new ArrayList<EmojiBean>();
    private OnExpressionItemClickListener listener;

    /**
     * @param showDiaryEmoji 是否带日记表情；面板只有内置表情，日记表情包未收录
     */
    public ExpressionLayout(Activity activity, boolean showDiaryEmoji) {
        super(activity);
        setOrientation(VERTICAL);

        gridView = new GridView(activity);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new EmojiAdapter(activity, PACKAGE_EMOTION, "", beans));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEItemClickListener(beans.get(position), PACKAGE_EMOTION, "");
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        TextView deleteView = new TextView(activity);
        deleteView.setText("删除");
        deleteView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        deleteView.setPadding(padding, padding, padding, padding);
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
        addView(deleteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initData();
    }

    public void setOnExpressionItemClickListener(OnExpressionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 重新读入内置表情
     */
    public void initData() {
        beans.clear();
        List<EmojiBean> emotions = EmojiDataBase.ParseData(ExpressionDetail.emojiArray, 0,
                ImageBaseUtils.Scheme.DRAWABLE);
        if (emotions != null) {
            beans.addAll(emotions);
        }
        ((EmojiAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public interface OnExpressionItemClickListener {
        /**
         * @param ei   点选的表情
         * @param eff  表情包 id
         * @param efpa 表情包路径
         */
        void onEItemClickListener(EmojiBean ei, String eff, String efpa);

        void onDItemClickListener();

        void onDItemLongClickListener();
    }
}
