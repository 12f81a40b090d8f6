/*
 * List adapter that shows one grid cell for each EmojiBean of an emoji package. getView inflates
 * the cell layout only when no recycled view is offered and caches its image and hint views in a
 * ViewHolder tag. The bean's event type decides both whether the text hint is shown and where the
 * image comes from: type 0 loads the icon URI directly, and type 1 resolves it inside the package
 * directory through EmojiDataBase. Images load through the shared ImageLoaderUtils instance, and
 * an IOException shows a toast saying the data package is damaged.
 */
package com.baidu.box.emoji.emojiData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.utils.ImageLoaderUtils;
import com.baidu.common.R;

import java.io.IOException;
import java.util.List;

/**
 * 表情包的适配器
 *
 */
public class EmojiAdapter extends BaseAdapter {
    private List<EmojiBean> beans;
    private LayoutInflater inflater;
    private Context context;
    private String packagePath;
    private String packageId;
    /**
     * The cell size stays 0 by 0 until setLayout is called.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    private DialogUtil dialogUtil = new DialogUtil();

    class ViewHolder {
        public TextView hint;
        public ImageView pic;
    }

    public EmojiAdapter(Context context, String packageId, String packagePath,
                        List<EmojiBean> beans) {
        super();
        this.context = context;
        this.packageId = packageId;
        this.packagePath = packagePath;
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new EmojiAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.common_item_emoji,
                    null);
            // The size is applied only when a cell is first inflated, so a recycled view keeps the
            // size it was created with even after setLayout changes it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    itemWidth, itemHeight));
            holder.pic = (ImageView) convertView.findViewById(R.id.emoji_pic);
            holder.hint = (TextView) convertView.findViewById(R.id.emoji_hint);
            convertView.setTag(holder);
        } else
            holder = (EmojiAdapter.ViewHolder) convertView.getTag();
        // A null bean leaves the recycled cell showing whatever it showed before.
        EmojiBean bean = beans.get(position);
        if (bean != null) {
            // Types other than 0 and 1 leave the hint visibility as the recycled view had it.
            if (bean.getEventType() == 0) {
                holder.hint.setVisibility(View.GONE);
            } else if (bean.getEventType() == 1) {
                holder.hint.setVisibility(View.VISIBLE);
                holder.hint.setText(bean.getContent());
            }
            try {
                String fileType = "";
                // For any other type the loader is still called, with an empty path.
                if (bean.getEventType() == 0) {
                    fileType = bean.getIconUri();
                } else if (bean.getEventType() == 1) {
                    fileType = EmojiDataBase.getPicPath(packagePath,
                            bean.getIconUri());
                }
                ImageLoaderUtils.getInstance(context).displayImage(fileType,
                        holder.pic);
            } catch (IOException e) {
                dialogUtil.showToast("数据包已损坏");
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public void setLayout(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        // Redraws the list, but only newly inflated cells take the new size.
        notifyDataSetChanged();
    }
}
