/*
 * Supplies pictures to the image grid layout: image URLs sized to a width limit, each picture's
 * pixel size for aspect ratios, and a click action that opens a full-screen viewer. The
 * constructor copies the given list and builds the viewer's PhotoInfo list once, so both reflect
 * only the pictures passed in at construction.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Intent;
import android.view.View;

import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.model.common.PictureItem;
import com.baidu.tuanzi.activity.photo.PhotoInfo;
import com.baidu.tuanzi.activity.photo.PhotoViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleMagicImageViewAdapter implements MagicImageViewAdapter<PictureItem> {

    private List<PictureItem> pictures = new ArrayList<>();
    private int maxWidth;
    private boolean ready;
    private ArrayList<PhotoInfo> photoInfos;
    private String qid;

    /**
     * A null list gives an empty adapter; maxSize becomes the width passed to the URL builder and
     * the value returned by getmMaxWidth.
     */
    public ArticleMagicImageViewAdapter(final List<PictureItem> pictures, final int maxSize){
        if (pictures != null){
            this.pictures.addAll(pictures);
        }
        this.maxWidth = maxSize;
        photoInfos = new ArrayList<>();
        ready = true;
        buildPhotoInfos();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public PictureItem getItem(int currentPosition) {
        return pictures.get(currentPosition);
    }

    @Override
    public String getImageUrl(int position) {
        // A pid that already starts with "http" is used as the raw URL; any other pid is first
        // expanded by TextUtil.getBigPic. The result is then requested at maxWidth with the fixed
        // argument 75.
        int resizeWidth = maxWidth;
        String rawUrl = getItem(position).pid.startsWith("http") ? getItem(position).pid
                : TextUtil.getBigPic(getItem(position).pid);
        return TextUtil.getDesiredPicWebp(rawUrl, resizeWidth, 75);
    }

    @Override
    public void onItemClick(View view, int currentPosition, PictureItem item) {
        try {
            LogDebug.d("qwer", "onItemClick context:" + view.getContext());
            // Opens the viewer at the clicked position over the whole prebuilt list. The grid
            // inflates its cells with the application context, so this view's context is not an
            // Activity and the new-task flag is required for startActivity. Any failure is only
            // printed.
            Intent intent = PhotoViewerActivity.createShowIntent(view.getContext(), photoInfos, false, false, true, currentPosition, "feed");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//将Activity在一个新的task栈中启动
            view.getContext().startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getImageWidth(int position) {
        return pictures.get(position).width;
    }

    @Override
    public int getImageHeight(int position) {
        return pictures.get(position).height;
    }

    /**
     * Unlike getImageUrl, every pid passes through getBigPic here. Each entry pairs a display URL
     * at the picture's own width with a download URL at that width and the fixed argument 90.
     */
    private void buildPhotoInfos(){
        if (pictures != null && pictures.size() > 0){
            for (final PictureItem item : pictures){
                String url = TextUtil.getBigPic(item.pid);
                String downloadUrl =  TextUtil.getDesiredPicWebp(url, item.width, 90);
                PhotoInfo info = new PhotoInfo(TextUtil.getShowPicUrl(url, item.width),
                        downloadUrl);
                photoInfos.add(info);
            }
        }
    }

    public void setQid(final String qid){
        this.qid = qid;
    }

    @Override
    public int getmMaxWidth() {
        return maxWidth;
    }
}
