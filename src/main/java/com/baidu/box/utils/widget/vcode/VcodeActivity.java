/*
 * Shows an image verification code as a 3x3 grid of picture cells under a header strip, lets the
 * user tap up to four cells, and returns the tapped digits together with the server's code string.
 * refreshVcode clears the input and posts a request for the code string; the image is then fetched
 * from prefix plus code and handed to ImageCutter, which splits it off the main thread and fills
 * the grid and refresh button in onPostExecute. The visibility of the loading view is the only
 * loading flag; it blocks taps and new refreshes. Submit finishes with RESULT_OK, putting the code
 * under OUTPUT_STR and the digits under OUTPUT_DATA.
 */
package com.baidu.box.utils.widget.vcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.net.callback.FileCallback;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.common.R;
import com.baidu.model.TapiAjaxGetvcode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VcodeActivity extends TitleActivity {
    public static final String OUTPUT_STR = "vcodeStr";
    public static final String OUTPUT_DATA = "vcodeData";

    private VCodeAdapter<Bitmap> adapter;
    private TextView loadFailText;
    private TextView errorTipText;
    private TextView tipText;
    private GridView gridView;
    /**
     * Nine cell bitmaps in grid order, read by onNumberInput to fill the answer slots and recycled
     * in onDestroy.
     */
    private List<Bitmap> bitmaps;

    private ImageCutter imageCutter;
    private View loadingView;
    private Bitmap headerBitmap;

    private ImageButton refreshButton;
    private List<ImageView> vcodeItemViews;
    private Button submitButton;

    /**
     * Up to four digits, each a tapped grid position plus one, so only 1 to 9 occur.
     */
    private String inputCode = "";
    private String vcodeValue = "";
    /**
     * Set from the launching intent; shown after the first successful load, then cleared so later
     * refreshes show the normal tip.
     */
    private boolean showErrorTip = false;
    private DialogUtil dialogUtil = new DialogUtil();

    public class ImageCutter extends AsyncTask<Object, Void, List<Bitmap>> {
        @Override
        protected List<Bitmap> doInBackground(Object... params) {
            File f = (File) params[0];
            List<Bitmap> bitmaps = null;
            try {
                if (f != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());

                    int bitmapWidth = bitmap.getWidth();

                    // The bottom-right pixel is taken as the background colour and made
                    // transparent; when a new bitmap comes back the decoded one is recycled and
                    // replaced.
                    int transColor = bitmap.getPixel(bitmapWidth - 1, bitmap.getHeight() - 1);
                    Bitmap transBitmap = BitmapUtil.replaceColor(bitmap, transColor, Color.TRANSPARENT);
                    if (transBitmap != null) {
                        bitmap.recycle();
                        bitmap = transBitmap;
                    }

                    // The activity's list is reused and cleared, so a refresh replaces the old
                    // cells instead of adding to them.
                    if (VcodeActivity.this.bitmaps == null) {
                        VcodeActivity.this.bitmaps = new ArrayList<Bitmap>(9);
                    } else {
                        VcodeActivity.this.bitmaps.clear();
                    }
                    // 62px header on top, then a 3x3 grid of 86px tall cells
                    int itemWidth = bitmapWidth / 3;
                    // Cell i sits at column i % 3 and row i / 3: cell 4 starts at x = itemWidth, y
                    // = 86 + 62 = 148, and cell 8 needs the image to be at least 62 + 3 * 86 = 320
                    // px tall, else createBitmap throws.
                    for (int i = 0; i < 9; i++) {
                        VcodeActivity.this.bitmaps.add(Bitmap.createBitmap(bitmap,
                                i % 3 * itemWidth, i / 3 * 86 + 62,
                                itemWidth, 86));
                    }
                    headerBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, 62);
                    // The local result is set only after all cells and the header are cut, so any
                    // exception above leaves it null.
                    bitmaps = VcodeActivity.this.bitmaps;
                }
            } catch (Exception e) {

            }
            // Null when no file was given or any step threw, which onPostExecute shows as a load
            // failure.
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            if (result == null) {
                loadFailText.setVisibility(View.VISIBLE);
                errorTipText.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                setLoading(false);
            } else {
                // The adapter copies the cells into its own list and the grid redraws.
                adapter.updateList(result);
                if (headerBitmap != null) {
                    // The header strip becomes the refresh button's image, so tapping the shown
                    // code fetches a new one.
                    refreshButton.setImageDrawable(new BitmapDrawable(getResources(), headerBitmap));
                }
                if (showErrorTip) {
                    showErrorTip = false;
                    loadFailText.setVisibility(View.GONE);
                    errorTipText.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                } else {
                    loadFailText.setVisibility(View.GONE);
                    errorTipText.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                }
                setLoading(false);
            }
        }
    }

    /**
     * The type parameter is named Bitmap and hides the Android class inside this adapter; onCreate
     * instantiates it with the real Bitmap.
     */
    public class VCodeAdapter<Bitmap> extends BaseAdapter {
        private Context context;
        private List<Bitmap> bitmapsList;

        public VCodeAdapter(Context context, List<Bitmap> bitmapsList) {
            this.context = context;
            this.bitmapsList = bitmapsList;
        }

        /**
         * The argument must not be null; the first call creates the adapter's own list, later
         * calls refill it.
         */
        public void updateList(List<Bitmap> bitmapsList) {
            if (this.bitmapsList != null) {
                this.bitmapsList.clear();
                this.bitmapsList.addAll(bitmapsList);
                // remove(null) returns true while a null is left, so the empty loop strips every
                // null entry.
                while (this.bitmapsList.remove(null)) {
                }
            } else {
                this.bitmapsList = new ArrayList<Bitmap>(bitmapsList.size());
                this.bitmapsList.addAll(bitmapsList);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the recycled view unchanged; the subclass made in onCreate supplies real
            // cell views.
            return convertView;
        }

        @Override
        public int getCount() {
            return bitmapsList == null ? 0 : bitmapsList.size();

        }

        @Override
        public Bitmap getItem(int position) {
            // No bounds check: a position outside the list throws from get.
            return bitmapsList == null ? null : bitmapsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the transparent theme applies to the window being created.
        setTheme(R.style.Theme_Transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_vcode);
        errorTipText = (TextView) findViewById(R.id.textview_vcode_error);
        tipText = (TextView) findViewById(R.id.textview_vcode_tip);
        Intent intent = getIntent();
        if (intent != null) {
            showErrorTip = intent.getBooleanExtra("VCODE_ERROR", false);
            if (showErrorTip) {
                errorTipText.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            }
        }

        setTitleText(R.string.common_vcode_title);
        findViewById(R.id.button_vcode_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative count removes that many digits from the end, here one.
                onNumberInput(-1);
            }
        });
        submitButton = (Button) findViewById(R.id.common_bt_vcode_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(OUTPUT_STR, vcodeValue);
                intent.putExtra(OUTPUT_DATA, inputCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.common_gv_vcode);

        // bitmaps is still null here, so the adapter starts with zero items and builds its own
        // list on the first update.
        adapter = new VCodeAdapter<Bitmap>(this, bitmaps) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(super.context);
                Bitmap bitmap = this.getItem(position);
                View view = convertView;
                if (view == null) {
                    // The item layout's root is cast to ImageView below, so it must be one.
                    view = inflater.inflate(R.layout.common_vw_vcode_item, null);
                }

                ((ImageView) view).setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                return view;
            }
        };

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 to 8 become digits 1 to 9 in onNumberInput.
                onNumberInput(position);
            }
        });

        loadingView = findViewById(R.id.loading_progress);
        refreshButton = (ImageButton) findViewById(R.id.common_ib_vcode_image);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVcode();
            }
        });

        // Four answer slots, filled from left to right as digits are entered.
        vcodeItemViews = new ArrayList<ImageView>(4);
        vcodeItemViews.add((ImageView) findViewById(R.id.imageViewVcodeItem1));
        vcodeItemViews.add((ImageView) findViewById(R.id.imageViewVcodeItem2));
        vcodeItemViews.add((ImageView) findViewById(R.id.imageViewVcodeItem3));
        vcodeItemViews.add((ImageView) findViewById(R.id.imageViewVcodeItem4));

        loadFailText = (TextView) findViewById(R.id.textview_vcode_load_fail);
        loadFailText.setText(Html.fromHtml(getString(R.string.common_vcode_load_fail)));
        loadFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVcode();
            }
        });
        // Starts the first load as soon as the views are wired.
        refreshVcode();
    }

    /**
     * Non-negative positions append a digit, negative values delete that many from the end; all
     * input is ignored while loading.
     */
    private void onNumberInput(int position) {
        if (isLoading()) {
            return;
        }

        if (position >= 0) {
            if (inputCode.length() < 4) {
                // With input "12", tapping position 4 gives "125" and shows cell 4 in slot index
                // 2.
                inputCode = inputCode + (position + 1);
                Bitmap b = bitmaps.get(position);
                if (b != null && !b.isRecycled()) {
                    vcodeItemViews.get(inputCode.length() - 1).setImageDrawable(
                            new BitmapDrawable(getResources(), bitmaps.get(position)));
                }

            }
        } else {
            // A count larger than the input is harmless: once empty, the remaining passes do
            // nothing.
            for (int i = 0; i < -position; i++) {
                if (inputCode.length() > 0) {
                    // The slot is cleared before the string shrinks, because length minus one is
                    // the index of the last filled slot.
                    vcodeItemViews.get(inputCode.length() - 1).setImageBitmap(null);
                    inputCode = inputCode.substring(0, inputCode.length() - 1);
                }
            }
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Submit is enabled only when exactly four digits are entered.
        if (inputCode.length() == 4) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Frees the cell and header bitmaps; afterwards bitmaps is null.
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        try {
            if (bitmaps != null) {
                for (Bitmap bitmap : bitmaps) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                bitmaps = null;
            }
            if (headerBitmap != null && !headerBitmap.isRecycled()) {
                headerBitmap.recycle();
                headerBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, only the failure text is shown and loading is never set, so a later tap can
     * retry.
     */
    private void refreshVcode() {
        if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast(R.string.common_no_network);
            loadFailText.setVisibility(View.VISIBLE);
            errorTipText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            return;
        }

        if (!isLoading()) {
            // Clears all four digits before setLoading(true), since onNumberInput ignores input
            // once loading is shown.
            onNumberInput(-4);
            requestVcode();
            setLoading(true);
        }
    }

    public boolean isLoading() {
        // Loading state lives only in this view's visibility, with no separate field.
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void requestVcode() {
        // Two steps: the post returns the code string and an address prefix, then the image is
        // downloaded from their concatenation.
        API.post(TapiAjaxGetvcode.Input.getUrlWithParam(), TapiAjaxGetvcode.class, new GsonCallBack<TapiAjaxGetvcode>() {
            @Override
            public void onResponse(TapiAjaxGetvcode response) {
                try {
                    if (response != null) {
                        vcodeValue = response.vcodeStr;
                        String vcodePrefix = response.vcodePrefix;
                        // An empty code string counts as a failure: loading ends and the retry
                        // text is shown.
                        if (TextUtils.isEmpty(vcodeValue)) {
                            loadingView.setVisibility(View.GONE);
                            dialogUtil.showToast(R.string.common_vcode_refresh_fail);
                            setLoading(false);
                            loadFailText.setVisibility(View.VISIBLE);
                            errorTipText.setVisibility(View.GONE);
                            tipText.setVisibility(View.GONE);
                        } else {
                            API.get(vcodePrefix
                                    + vcodeValue, File.class, new FileCallback(vcodePrefix + vcodeValue) {
                                @Override
                                public void onResponse(File response) {
                                    // Only an existing file is passed to ImageCutter, which ends
                                    // the loading state when it finishes.
                                    if (response != null && response.exists()) {
                                        imageCutter = new ImageCutter();
                                        imageCutter.execute(response);
                                    }
                                }

                                @Override
                                public void onErrorResponse(APIError error) {
                                    loadFailText.setVisibility(View.VISIBLE);
                                    errorTipText.setVisibility(View.GONE);
                                    tipText.setVisibility(View.GONE);
                                    setLoading(false);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                setLoading(false);
                loadFailText.setVisibility(View.VISIBLE);
                errorTipText.setVisibility((View.GONE));
                tipText.setVisibility(View.GONE);
                // The request's error info is shown to the user as a toast.
                dialogUtil.showToast(error.getErrorCode().getErrorInfo(), false);
            }
        });
    }

    /**
     * The flag is read back in onCreate under the same "VCODE_ERROR" key to show the error tip
     * first.
     */
    public static Intent createIntent(Context context, boolean showErrorTip) {
        Intent intent = new Intent(context, VcodeActivity.class);
        intent.putExtra("VCODE_ERROR", showErrorTip);
        return intent;
    }
}
