/*
 * Runs one photo pick for a PhotoId slot: it opens the camera or the album, writes the chosen
 * image into the slot's file, compresses it and saves a copy, then shows it for confirmation. The
 * send button returns RESULT_OK. Each failure path and a cancelled picker return RESULT_CANCELED
 * through startErrorResultIntent. isFromCamera, hasResult, photoId and photoPath are written in
 * onSaveInstanceState and read back in onCreate. If the activity is recreated after a result was
 * handled, the result handler runs again to redraw the preview. createPreviewIntent builds the
 * starting intent.
 */
package com.baidu.tuanzi.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.Theme;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.photo.core.ExifUtils;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.photo.PhotoUtils.PhotoId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPreviewActivity extends BaseFragmentActivity {

    /**
     * Selects the camera or album path, both on the first launch and when a result is replayed
     * after recreation.
     */
    private boolean isFromCamera = false;
    /**
     * Set only when onActivityResult gets RESULT_OK for one of the two request codes, and saved so
     * a recreated activity knows there is an image to redraw.
     */
    private boolean hasResult = false;
    /**
     * Slot whose file receives the image. It stays null only if the extra is absent or empty, and
     * then photoPath comes from INPUT_SHOW_PHOTO_PATH instead.
     */
    private PhotoId photoId = null;
    private String photoPath;
    private DialogUtil dialogUtil = new DialogUtil();

    private ImageButton backButton = null;
    private TextView sendButton = null;
    private ImageView previewImage = null;

    private PhotoActionUtils photoActionUtils = new PhotoActionUtils();

    private PhotoFileUtils photoFileUtils = new PhotoFileUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_photo_preview);
        initViews();


        // A first launch reads the intent extras; recreation reads the same keys from the saved
        // bundle.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                isFromCamera = intent.getBooleanExtra(INPUT_GET_IS_CAMERA, false);
                if (!TextUtils.isEmpty(intent.getStringExtra(INPUT_GET_PHOTOID))) {
                    // PhotoId.valueOf throws IllegalArgumentException for a name that is not an
                    // enum constant.
                    photoId = PhotoId.valueOf(intent.getStringExtra(INPUT_GET_PHOTOID));
                }
                if (photoId != null) {
                    // When a slot is given, the path derived from it wins over any explicit path
                    // extra.
                    photoPath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
                } else {
                    photoPath = intent.getStringExtra(INPUT_SHOW_PHOTO_PATH);
                }
            }
        } else {
            isFromCamera = savedInstanceState.getBoolean(INPUT_GET_IS_CAMERA);
            hasResult = savedInstanceState.getBoolean(INPUT_HAS_RESULT, false);
            if (!TextUtils.isEmpty(savedInstanceState.getString(INPUT_GET_PHOTOID))) {
                photoId = PhotoId.valueOf(savedInstanceState.getString(INPUT_GET_PHOTOID));
            }
            if (photoId != null) {
                photoPath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
            } else {
                photoPath = savedInstanceState.getString(INPUT_SHOW_PHOTO_PATH);
            }

            // After recreation, once a result has been handled, the result handler is run again so
            // the preview is redrawn from the stored file. The camera handler ignores its argument,
            // so null is enough there.
            if (hasResult) {
                if (isFromCamera) {
                    onActivityResultFromCamera(null);
                } else {
                    // Data is the slot's own URI, so the gallery handler skips its stream copy and
                    // only recompresses and redraws the file already stored.
                    onActivityResultFromGallery(new Intent(null, photoFileUtils.getPhotoUri(photoId)));
                }
            }
        }

        // The picker is launched only on a first launch, so recreation does not open a second
        // camera or album.
        if (savedInstanceState == null) {
            // 从头开始的话，进行正常流程
            if (isFromCamera) {
                // A false return means the picker could not be started; the activity then shows a
                // toast asking the user to check the SD card and finishes cancelled.
                if (!photoActionUtils.startToCameraActivity(this, REQUEST_CODE_SAVE_CAMERA_PHOTO, photoId)) {
                    startErrorResultIntent("请检查SD卡");
                }
            } else {
                if (!photoActionUtils.startToAlbumActivity(this, REQUEST_CODE_SAVE_ALBUM_PHOTO)) {
                    startErrorResultIntent("请检查SD卡");
                }
            }
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.preview_back_btn);
        sendButton = (TextView) findViewById(R.id.preview_send_btn);
        previewImage = (ImageView) findViewById(R.id.preview_img);
        // Finishes without calling setResult.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不保存
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result intent carries no extras.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInitUtils._setTopActivity(this);
    }

    /**
     * getTheme builds a Theme once from the id last passed to setTheme and then reuses it; while
     * the id is still 0 it defers to the superclass.
     */
    private int themeResId = 0;
    private Theme theme = null;

    @Override
    public Theme getTheme() {
        if (themeResId != 0) {
            if (theme == null) {
                theme = getResources().newTheme();
                theme.applyStyle(themeResId, true);
            }
            return theme;
        }
        return super.getTheme();
    }

    @Override
    public void setTheme(int resid) {
        themeResId = resid;
        super.setTheme(resid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putBoolean(INPUT_GET_IS_CAMERA, isFromCamera);
        outState.putBoolean(INPUT_HAS_RESULT, hasResult);
        // photoId is written only when set, which matches the isEmpty check on restore.
        if (photoId != null) {
            outState.putString(INPUT_GET_PHOTOID, photoId.name());
        }
        outState.putString(INPUT_SHOW_PHOTO_PATH, photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a user cancel, finishes with RESULT_CANCELED and no toast.
        // An OK result with an unknown request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SAVE_CAMERA_PHOTO:
                    hasResult = true;
                    onActivityResultFromCamera(data);
                    break;
                case REQUEST_CODE_SAVE_ALBUM_PHOTO:
                    hasResult = true;
                    onActivityResultFromGallery(data);
                    break;
            }
        } else {
            startErrorResultIntent(null);
        }
    }

    /**
     * Ignores data, because the camera wrote straight into the slot file. A failed EXIF rotation
     * is only logged, so the unrotated image is still compressed, copied and shown.
     */
    public void onActivityResultFromCamera(Intent data) {
        photoPath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
        try {
            ExifUtils.rotateImage90DegreeAndReplace(this, photoPath);
        } catch (Exception e1) {
            e1.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        photoFileUtils.saveToLocalAsync(this, photoPath);
        // Any Exception or Error in these steps, such as an OutOfMemoryError while decoding, ends
        // the activity cancelled with a toast.
        try {
            photoFileUtils.compressedBitmapToFile(photoPath, COMPRESSED_QUALITY);
            photoFileUtils.copy(new File(photoPath), PhotoFileUtils.getCopyPhotoFile(photoId));

            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            previewImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            startErrorResultIntent(getString(R.string.photo_read_picture_error));
        } catch (Error error) {
            error.printStackTrace();
            startErrorResultIntent(getString(R.string.photo_read_picture_error));
        }
    }

    /**
     * A null intent or a null URI cancels with a toast. Otherwise the image is copied into the
     * slot file and then compressed, copied and displayed in the same way as a camera result.
     */
    public void onActivityResultFromGallery(Intent data) {
        if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            File targetFile = PhotoFileUtils.getPhotoFile(photoId);
            InputStream is = null;
            OutputStream os = null;
            try {
                if (!targetFile.exists()) {
                    // 创建不成功会抛异常
                    targetFile.createNewFile();
                }
                // The copy is skipped when the source is the slot's own URI, as in the replay from
                // onCreate. If that URI resolves to targetFile, the FileOutputStream would
                // truncate it before it could be read.
                if (!uri.equals(photoFileUtils.getPhotoUri(photoId))) {
                    is = getContentResolver().openInputStream(uri);
                    os = new FileOutputStream(targetFile);
                    FileUtils.copyStream(is, os);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                startErrorResultIntent("读取相册图片失败");
                return;
            } catch (IOException e) {
                e.printStackTrace();
                startErrorResultIntent("读取相册图片失败");
                return;
            } finally {
                // Each stream is closed on its own and close errors are swallowed; this block also
                // runs after the early returns above.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e1) {
                    }
                }
            }
            // 读图片
            try {
                // From here on, photoPath points at the slot file, whatever path was restored
                // earlier.
                photoPath = targetFile.getAbsolutePath();
                photoFileUtils.compressedBitmapToFile(photoPath, COMPRESSED_QUALITY);
                photoFileUtils.copy(new File(photoPath), PhotoFileUtils.getCopyPhotoFile(photoId));

                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                previewImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                startErrorResultIntent(getString(R.string.photo_read_picture_error));
            } catch (Error error) {
                error.printStackTrace();
                startErrorResultIntent(getString(R.string.photo_read_picture_error));
            }
        } else {
            startErrorResultIntent("读取相册图片失败");
        }
    }

    public void startErrorResultIntent(String msg) {
        // A null or empty message skips the toast, which is why onActivityResult can cancel
        // silently.
        if (!TextUtils.isEmpty(msg)) {
            dialogUtil.showToast(msg);
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Each key is used both as an intent extra and as a saved-state key.
     */
    private static final String INPUT_GET_IS_CAMERA = "INPUT_GET_IS_CAMERA";
    private static final String INPUT_GET_PHOTOID = "INPUT_GET_PHOTOID";
    private static final String INPUT_HAS_RESULT = "INPUT_HAS_RESULT";

    // 显示的图片路径
    private static final String INPUT_SHOW_PHOTO_PATH = "INPUT_SHOW_PHOTO_PATH";

    /**
     * onActivityResult uses these codes to tell camera results from album results.
     */
    private static final int REQUEST_CODE_SAVE_CAMERA_PHOTO = 101;
    private static final int REQUEST_CODE_SAVE_ALBUM_PHOTO = 102;

    /**
     * Quality passed to compressedBitmapToFile for both sources.
     */
    private static final int COMPRESSED_QUALITY = 75;

    /**
     * photoId must be non-null, because name() is called on it. No path extra is added, so
     * onCreate always derives the path from the slot.
     */
    public static Intent createPreviewIntent(Context context, boolean isCamera, PhotoId photoId) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(INPUT_GET_IS_CAMERA, isCamera);
        intent.putExtra(INPUT_GET_PHOTOID, photoId.name());
        return intent;
    }

}
