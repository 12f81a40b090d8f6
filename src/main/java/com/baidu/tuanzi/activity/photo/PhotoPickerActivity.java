/*
 * Queries MediaStore for image or video paths, newest first, and shows them in a three-column grid
 * with an optional camera cell at position 0. onCreate reads the intent options, clamps the counts
 * to at least 1 and enables the camera only for images that have a PhotoId. onCellClick launches
 * the camera, finishes at once in single mode, or toggles entries in picked. Every exit goes
 * through finishWithPaths, which can swap each path for a downsampled JPEG copy. PickerAdapter
 * reads paths, picked and useCamera directly, so each change to them is followed by
 * notifyDataSetChanged.
 */
package com.baidu.tuanzi.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内相册：列出设备上的图片（或视频），单选或多选后返回路径；可选首格拍照
 * 结果：RESULT_DATA_FILE_PATH（第一项），多选时另有 RESULT_DATA_FILE_PATH_LIST，拍照时 RESULT_DATA_FROM_CAMERA
 */
public class PhotoPickerActivity extends TitleActivity {
    private static final String INPUT_MULTIPLE = "INPUT_MULTIPLE";
    private static final String INPUT_USE_CAMERA = "INPUT_USE_CAMERA";
    private static final String INPUT_IS_IMAGE = "INPUT_IS_IMAGE";
    private static final String INPUT_MAX_COUNT = "INPUT_MAX_COUNT";
    private static final String INPUT_MIN_COUNT = "INPUT_MIN_COUNT";
    private static final String INPUT_COMPRESS = "INPUT_COMPRESS";
    private static final String INPUT_PHOTO_ID = "INPUT_PHOTO_ID";
    private static final int REQUEST_CAMERA = 1;
    private static final int COMPRESSED_QUALITY = 80;

    private boolean multiple;
    private boolean useCamera;
    private boolean isImage;
    private int maxCount;
    private int minCount;
    private boolean compress;
    private PhotoUtils.PhotoId photoId;

    private final List<String> paths = new ArrayList<String>();
    /**
     * Holds the selection in click order. That order sets the number shown on each cell and the
     * order of the returned list.
     */
    private final ArrayList<String> picked = new ArrayList<String>();
    private PickerAdapter adapter;
    private DialogUtil dialogUtil = new DialogUtil();
    private PhotoActionUtils actionUtils = new PhotoActionUtils();

    /**
     * 选图（可多选），首格拍照
     */
    public static Intent createIntent(Context context, boolean multiple, int maxCount, PhotoUtils.PhotoId photoId) {
        // Turns the camera cell on, picks images only, requires at least one item and skips
        // compression.
        return createIntent(context, multiple, true, true, maxCount, 1, false, photoId);
    }

    /**
     * @param multiple  是否多选
     * @param useCamera 首格是否为拍摄
     * @param isImage   选图片，否则选视频
     * @param maxCount  最多选几项
     * @param minCount  多选时至少选几项
     * @param compress  返回前把图片压缩成临时目录中的副本
     * @param photoId   拍照写入的文件
     */
    public static Intent createIntent(Context context, boolean multiple, boolean useCamera, boolean isImage,
                                      int maxCount, int minCount, boolean compress, PhotoUtils.PhotoId photoId) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(INPUT_MULTIPLE, multiple);
        intent.putExtra(INPUT_USE_CAMERA, useCamera);
        intent.putExtra(INPUT_IS_IMAGE, isImage);
        intent.putExtra(INPUT_MAX_COUNT, maxCount);
        intent.putExtra(INPUT_MIN_COUNT, minCount);
        intent.putExtra(INPUT_COMPRESS, compress);
        // The enum travels as its name, and onCreate restores it with valueOf. Without a photoId
        // the camera cell stays off.
        if (photoId != null) {
            intent.putExtra(INPUT_PHOTO_ID, photoId.name());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multiple = intent.getBooleanExtra(INPUT_MULTIPLE, false);
        isImage = intent.getBooleanExtra(INPUT_IS_IMAGE, true);
        String id = intent.getStringExtra(INPUT_PHOTO_ID);
        photoId = id == null ? null : PhotoUtils.PhotoId.valueOf(id);
        // The camera needs a target file derived from photoId, so it is enabled only for images
        // that have an id.
        useCamera = intent.getBooleanExtra(INPUT_USE_CAMERA, false) && isImage && photoId != null;
        // Zero or negative counts become 1.
        maxCount = Math.max(1, intent.getIntExtra(INPUT_MAX_COUNT, 1));
        minCount = Math.max(1, intent.getIntExtra(INPUT_MIN_COUNT, 1));
        compress = intent.getBooleanExtra(INPUT_COMPRESS, false);

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        adapter = new PickerAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        setContentView(gridView);
        setTitleText(isImage ? "选择图片" : "选择视频");
        // Only multi-select gets a done button; single-select finishes on the first tap.
        if (multiple) {
            setRightText("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With minCount 2 and one item picked, this shows the toast and the picker
                    // stays open.
                    if (picked.size() < minCount) {
                        dialogUtil.showToast("请至少选择" + minCount + "张");
                    } else {
                        finishWithPaths(picked, false);
                    }
                }
            });
        }
        loadMedia();
    }

    private void loadMedia() {
        Uri uri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Reads only the file path column, sorted by DATE_ADDED descending.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped, so grid positions map only to
                // existing files.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // A failing query keeps whatever rows were read so far, and the grid still refreshes.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onCellClick(int position) {
        // The camera cell keeps the activity open, and the result arrives in onActivityResult. A
        // false return from startToCameraActivity shows the storage toast.
        if (useCamera && position == 0) {
            if (!actionUtils.startToCameraActivity(this, REQUEST_CAMERA, photoId)) {
                dialogUtil.showToast("请检查SD卡");
            }
            return;
        }
        // Shifts past the camera cell: with the camera on, position 3 maps to paths[2].
        String path = paths.get(useCamera ? position - 1 : position);
        if (!multiple) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            finishWithPaths(one, false);
            return;
        }
        // Tapping a picked item removes it, which renumbers the later ones. A new item beyond
        // maxCount is refused with a toast; with maxCount 3 and three picked, a fourth is
        // rejected.
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() >= maxCount) {
            dialogUtil.showToast("最多选择" + maxCount + "张");
        } else {
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open. On success the photo sits at the fixed
        // PhotoId file, so that path is returned and flagged as from the camera.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath());
            finishWithPaths(one, true);
        }
    }

    private void finishWithPaths(List<String> selected, boolean fromCamera) {
        String[] result = new String[selected.size()];
        PhotoFileUtils fileUtils = new PhotoFileUtils();
        for (int i = 0; i < selected.size(); i++) {
            result[i] = selected.get(i);
            // Videos are never compressed.
            if (compress && isImage) {
                try {
                    File copy = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP),
                            "picked_" + i + "_" + new File(result[i]).getName());
                    fileUtils.copy(new File(result[i]), copy);
                    // The copy is downsampled and rewritten at quality 80; the original file is
                    // left as it was.
                    fileUtils.compressedBitmapToFile(copy.getAbsolutePath(), COMPRESSED_QUALITY);
                    // Reached only if both the copy and the compression succeed. On any exception
                    // the original path stays in the result.
                    result[i] = copy.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Intent data = new Intent();
        // Every path into this method passes at least one item, so the first path is set. The list
        // extra is added only in multi mode, even for a camera result.
        if (result.length > 0) {
            data.putExtra(PhotoUtils.RESULT_DATA_FILE_PATH, result[0]);
        }
        if (multiple) {
            data.putExtra(PhotoUtils.RESULT_DATA_FILE_PATH_LIST, result);
        }
        data.putExtra(PhotoUtils.RESULT_DATA_FROM_CAMERA, fromCamera);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds one cell for the camera. getItem returns null for that cell, and getView uses
            // the null to draw it.
            return paths.size() + (useCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return useCamera ? (position == 0 ? null : paths.get(position - 1)) : paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Cells are squares one third of the screen width, matching the three columns.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(size, size));
                TextView mark = new TextView(parent.getContext());
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                cell.addView(mark, new FrameLayout.LayoutParams(size, size));
            }
            // Recycled cells keep the image as child 0 and the mark overlay as child 1.
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            String path = (String) getItem(position);
            if (path == null) {
                // Clears the image so a recycled photo cell doesn't show through the camera cell.
                image.setImageDrawable(null);
                image.setBackgroundColor(Color.DKGRAY);
                mark.setText("拍照");
            } else {
                image.setBackgroundColor(Color.LTGRAY);
                Glide.with(PhotoPickerActivity.this).load(new File(path)).into(image);
                int index = picked.indexOf(path);
                // Picked cells show their 1-based selection number on a colored overlay; other
                // cells show nothing.
                mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
                mark.setBackgroundColor(index >= 0 ? 0x66000000 : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
