/*
 * Lets the user pick up to a limit of photos from the device image library in a grid, then returns
 * their paths. Once the storage permission is held, ImageQueryTask queries MediaStore images
 * newest first in the background and hands the cursor to GridAdapter. The adapter binds each
 * position, keeps a lazily grown AlbumItem list that holds the checked state, and starts a
 * ThumbnailTask for each cell. Thumbnails are decoded in the background, cached by path through
 * weak references, and shown through thumbHandler. The done button returns the checked paths to
 * the caller in a Bundle under the key result.
 */
package com.baidu.solretec.orderdetail.comment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.sapi2.utils.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InlinedApi")
public class AlbumGridFragment extends LoadingPage implements View.OnClickListener,
        View.OnTouchListener {

    private int limit;

    private GridView gridView;

    private Button doneButton;

    private TextView countView;

    private GridAdapter adapter;

    private Cursor cursor;

    private ImageQueryTask queryTask;

    private ArrayList<AlbumItem> albumItems = new ArrayList<AlbumItem>();

    /**
     * Cell size for a four-column grid: SdkConstants.minWidth minus 5 times scaleX, divided by 4.
     * Example: a minWidth of 720 and a scaleX of 1 give (720-5)/4 = 178.75, cast to 178 px.
     */
    private int thumbSize = (int) ((SdkConstants.minWidth - 5.0 * SdkConstants.scaleX) / 4.0);

    /**
     * Weak references let decoded thumbnails be reclaimed; an entry whose bitmap was cleared is
     * decoded again on the next bind.
     */
    public final HashMap<String, WeakReference<Bitmap>> thumbCache = new HashMap<String, WeakReference<Bitmap>>();

    /**
     * deliverThumbnail swaps the ImageView tag to the decoded bitmap and sends the view here as
     * msg.obj. Message 0 shows that bitmap. Any exception, such as a tag that is not a Bitmap, is
     * swallowed.
     */
    private Handler thumbHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                ImageView target = (ImageView) msg.obj;
                Bitmap thumbnail = (Bitmap) target.getTag();
                switch (msg.what) {
                    case 0:
                        target.setImageBitmap(thumbnail);
                        break;
                }
            }catch (Exception e){

            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.album_fragment_grid;
    }

    @Override
    public int getTitleResId() {
        return R.string.album_grid_page_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!mHaveCache){
            loadArguments();
            initViews();
        }


        // A false return is taken to mean the permission is already held, so the query starts now.
        // Otherwise it starts from onRequestPermissionsResult, once every requested permission is
        // granted.
        if(!CommonUtils.requestPermissionIfNeeded(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            queryTask = new ImageQueryTask();
            queryTask.execute();
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // A missing limit argument reads as 0, which onTouch treats as no limit; getArguments must
        // not return null here.
        limit = args.getInt("limit");
    }

    private void initViews() {

        gridView = (GridView) mContentView.findViewById(R.id.grid_photos);
        countView = (TextView) mContentView.findViewById(R.id.grid_bar_num);
        doneButton = (Button) mContentView.findViewById(R.id.grid_bar_done);
        mContentView.findViewById(R.id.grid_bar_done).setOnClickListener(this);

        adapter = new GridAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemLongClickListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list carries each bound photo's path and checked flag, so AlbumItem has to be
        // Parcelable.
        outState.putParcelableArrayList("albumitems", albumItems);

    }

    @Override
    public void onDestroy() {
        // The query is cancelled before the shared cursor is closed; a cancelled task closes its
        // own result in onCancelled.
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        super.onDestroy();
    }

    /**
     * A linear scan over the items bound so far. Photos never shown in the grid have no item yet,
     * so they count as unchecked.
     */
    private int countChecked() {
        int count = 0;
        for (AlbumItem item : albumItems) {
            count += item.isChecked() ? 1 : 0;
        }
        return count;
    }

    private ArrayList<String> getCheckedPaths() {
        ArrayList<String> checkedPaths = new ArrayList<String>();
        for (AlbumItem item : albumItems) {
            if (item.isChecked()) {
                checkedPaths.add(item.getImgPath());
            }
        }
        return checkedPaths;
    }

    @Override
    public void onClick(View view) {
        // Paths come back in list order, which follows the query's newest-first order.
        if (view.getId() == R.id.grid_bar_done) {
            Bundle data = new Bundle();
            data.putStringArrayList("result", getCheckedPaths());
            super.goBack(data);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AlbumItem albumItem = (AlbumItem) view.getTag();
        // Runs before the checkbox handles the touch. Returning true consumes the event, so an
        // unchecked box cannot be ticked once limit items are checked, while unchecking is never
        // blocked. Example: with a limit of 3 and 3 items checked, a touch shows the toast and
        // stops a fourth.
        if (!albumItem.isChecked() && limit > 0) {
            if (countChecked() >= limit) {
                Toast.makeText(getActivity(), "您最多可以选择" + limit + "张图片!",
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }


    /**
     * The path is put in the view's tag first, so deliverThumbnail can tell a stale decode for a
     * recycled view from the current one.
     */
    private void loadThumbnail(ImageView target, String imgPath) {
        target.setTag(imgPath);
        ThumbnailTask task = new ThumbnailTask();
        task.path = imgPath;
        task.execute(target);
    }

    class ThumbnailTask extends
            AsyncTask<ImageView, Void, Bitmap> {

        private ImageView target;
        private String path;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(ImageView... params) {
            return decodeThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverThumbnail(bitmap);
        }

        /**
         * Reuses a cached bitmap while its weak reference is still live; otherwise it decodes at
         * thumbSize by thumbSize and caches the result. Any exception yields null, which
         * deliverThumbnail ignores.
         */
        protected Bitmap decodeThumbnail(ImageView... params) {
            target = null;
            Bitmap thumbnail = null;
            try {

                target = params[0];
                if (thumbCache.containsKey(path)) {
                    WeakReference<Bitmap> cache = thumbCache.get(path);
                    if (cache.get() != null) {
                        thumbnail = cache.get();
                    } else {
                        thumbnail = BitmapThumbnails.decodeThumbnail(path, thumbSize, thumbSize);
                        thumbCache.put(path, new WeakReference<Bitmap>(thumbnail));
                    }
                } else {
                    thumbnail = BitmapThumbnails.decodeThumbnail(path, thumbSize, thumbSize);
                    thumbCache.put(path, new WeakReference<Bitmap>(thumbnail));
                }

            } catch (Exception e) {
                thumbnail = null;
            }

            return thumbnail;
        }

        protected void deliverThumbnail(Bitmap thumbnail) {
            // The tag check drops results for a view that was rebound to another path in the
            // meantime. On a match the tag is replaced by the bitmap so thumbHandler can read it.
            if (thumbnail != null && path.equals(target.getTag())) {
                target.setTag(thumbnail);
                Message msg = Message.obtain();
                msg.obj = target;
                msg.what = 0;
                thumbHandler.sendMessage(msg);
            }
        }
    }

    class ImageQueryTask extends
            AsyncTask<Void, Void, Boolean> {

        private Cursor result;

        @Override
        protected void onCancelled(Boolean hasError) {
            if (result != null) {
                result.close();
            }
        }

        @Override
        protected void onPreExecute() {
            if(!mHaveCache) {
                onStatusChanged(12);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return queryImages(params);
        }

        @Override
        protected void onPostExecute(Boolean hasError) {
            onQueryResult(hasError);

        }

        protected Boolean queryImages(Void... params) {
            boolean hasError = false;
            try {
                // 首先检索SDcard上所有的img
                result = MediaStore.Images.Media.query(getActivity().getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");

            } catch (Exception e) {
                // Any failure, including getActivity returning null after the fragment detaches,
                // is reported as an error flag instead of being thrown.
                hasError = true;

            }
            return hasError;
        }

        protected void onQueryResult(Boolean hasError) {
            super.onPostExecute(hasError);
            if (!hasError) {
                // The old cursor is closed only when it differs from the new one. The cursor is
                // then replaced, and the adapter is refreshed so it rebinds against the new one.
                if (cursor != null && cursor != result) {
                    cursor.close();
                }
                cursor = result;
                onStatusChanged(2);
                adapter.notifyDataSetChanged();
            } else {
                onStatusChanged(13);
            }
        }

    }

    @Override
    public void retryLoadingPage() {
        // An AsyncTask instance can run only once, so each retry needs a new task.
        queryTask = new ImageQueryTask();
        queryTask.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        L.i("aa", "requestCode=" + requestCode);

        switch(requestCode){
            // Only request code 1024 is handled here; every other code goes to the parent.
            case 1024:
                if(grantResults != null && grantResults.length > 0){
                    // The loop stops at the first denied result, and i reaching the array length
                    // means all were granted; only then does the query start. A null or empty
                    // result falls through to the denial toast.
                    int i = 0;
                    for(; i < grantResults.length; i++) {
                        L.i("aa", "grantResults[i]=" + grantResults[i]);
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                            break;
                    }
                    if(i>= grantResults.length){
                        queryTask = new ImageQueryTask();
                        queryTask.execute();
                        return;
                    }
                }
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
        }

    }

    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid stays empty while the cursor is null, which is the case before the first
            // query finishes.
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Reads column index 0 directly, so the value depends on the column order MediaStore
            // returns for a query with a null projection.
            cursor.moveToPosition(position);
            return cursor.getInt(0);
        }

        @Override
        public long getItemId(int position) {
            cursor.moveToPosition(position);
            return cursor.getInt(0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumItem albumItem = null;
            if (convertView == null) {
                // A new cell gets its holder and its checkbox listeners once. A recycled cell
                // reuses them, and only the checkbox tag changes on each bind.
                convertView = SolreTecUtil.inflateView(R.layout.album_grid_item, mInflater);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_thumbnail);

                viewHolder.checkBox
                        .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                // The item comes from the checkbox tag, so the listener always
                                // acts on whichever item the recycled cell shows at that moment.
                                AlbumItem imgItem = (AlbumItem) buttonView.getTag();
                                imgItem.setChecked(isChecked);

                                // 统计计算
                                int quantity = countChecked();
                                if (quantity == 0) {
                                    countView.setVisibility(View.GONE);
                                    doneButton.setEnabled(false);
                                } else {
                                    countView.setVisibility(View.VISIBLE);
                                    countView.setText(String.valueOf(quantity));
                                    doneButton.setEnabled(true);
                                }
                            }

                        });
                viewHolder.checkBox.setOnTouchListener(AlbumGridFragment.this);

                convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, thumbSize));
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            cursor.moveToPosition(position);

            // Column index 1 is used as the file path, both for decoding and for the AlbumItem.
            String imgPath = cursor.getString(1);
            // Clearing the image first stops a recycled cell from showing the previous photo until
            // its own thumbnail arrives.
            viewHolder.thumbnail.setImageBitmap(null);
            loadThumbnail(viewHolder.thumbnail, imgPath);

            // Each albumItems index equals the cursor position. Skipped positions are filled in
            // order before the item for this position is appended.
            while (albumItems.size() < position) {
                cursor.moveToPosition(albumItems.size());
                AlbumItem gapItem = new AlbumItem();
                gapItem.setImgPath(cursor.getString(1));
                albumItems.add(gapItem);
            }
            // The gap loop moves the cursor, so it is moved back to this position. Example:
            // binding position 7 with 5 items stored adds items 5 and 6, then appends a new item
            // for 7. Binding position 3 later reuses the stored item and its checked flag.
            cursor.moveToPosition(position);
            if (position == albumItems.size()) {
                albumItem = new AlbumItem();
                albumItem.setImgPath(imgPath);
                albumItems.add(albumItem);
            } else {
                albumItem = albumItems.get(position);
            }
            // The tag is set before setChecked, so the change listener it may fire writes the
            // state to this position's item and not to the previous one.
            viewHolder.checkBox.setTag(albumItem);
            viewHolder.checkBox.setChecked(albumItem.isChecked());
            return convertView;
        }

        final class ViewHolder {
            public ImageView thumbnail;
            public CheckBox checkBox;
        }
    }

}
