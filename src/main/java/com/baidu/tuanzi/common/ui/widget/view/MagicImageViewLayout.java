/*
 * Lays out up to maxSize adapter images in cells of three columns, or shows a single image larger
 * with its own aspect ratio. setAdapter does the work: it picks the ratio, adds or hides child
 * frames, calls computeItemSize to set the shared itemWidth and itemHeight, and binds each URL
 * through GlideImageView. onMeasure and onLayout only read those two sizes, so both are zero until
 * setAdapter has run. onLayout also rebinds any image whose bitmap was recycled. stretchWidth,
 * maxHeight and canClick are read only when setAdapter runs.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.common.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * @Description:  宫格图片布局
 */
public class MagicImageViewLayout extends FrameLayout {
    public static final float DEFAULT_RATIO = 1f;
    public static final int DEFAULT_DISPLAY_MIN_SIZE = 120;
    public static final int DEFAULT_VERTICAL_SPACE = 10;
    public static final int DEFAULT_HORIZONTAL_SPACE = 21;
    public static final int DEFAULT_COLUMN_NUM = 3;
    public static final int DEFAULT_MAX_SIZE = 3;

    // 横向宽图的触发比例
    public static final double WIDE_MODE_GATE_VALUE = 1.28;
    // 竖向长图的触发比例
    public static final double VERTICAL_MODE_GATE_VALUE = 0.78;
    // 横图的最大宽高比
    public static final double WIDE_MODE_MAX_RATIO = 3;
    // 竖图的最小宽高比
    public static final double VERTICAL_MODE_MIN_RATIO = 0.33;

    /**
     * Width over height. A single image uses it as itemHeight = itemWidth / ratio, while several
     * images use it the other way round, itemHeight = itemWidth * ratio.
     */
    private float ratio;
    private int maxSize = DEFAULT_MAX_SIZE;
    /**
     * Read from attribute index 0, but every computeItemSize call overwrites it with 3, so
     * onLayout wraps after three cells once an adapter is set.
     */
    private int columnNum = DEFAULT_COLUMN_NUM;
    private int horizontalSpace;
    private int verticalSpace;
    private float configRatio = -1.0f;

    private int itemWidth;
    private int itemHeight;
    private boolean stretchWidth;
    private int maxHeight;
    private boolean canClick = true;

    /**
     * Adapter positions of the shown images. Every getRealCount call rebuilds it as 0 to count-1,
     * so cell i shows adapter position i.
     */
    private ArrayList<Integer> validIndexes;

    private ArrayList<Integer> invalidIndexes;

    private MagicImageViewAdapter adapter;

    public MagicImageViewLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MagicImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MagicImageViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Styleable indexes 0 to 4 hold columns, max size, horizontal and vertical spacing in
            // pixels, and the configured ratio. Without attrs the spacings stay 0, not the DEFAULT
            // constants.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MagicImageViewLayout);
            this.columnNum = typedArray.getInteger(0, DEFAULT_COLUMN_NUM);
            this.maxSize = typedArray.getInteger(1, DEFAULT_MAX_SIZE);
            this.horizontalSpace = typedArray.getDimensionPixelSize(2, DEFAULT_HORIZONTAL_SPACE);
            this.verticalSpace = typedArray.getDimensionPixelSize(3, DEFAULT_VERTICAL_SPACE);
            this.configRatio = typedArray.getFloat(4, -1.0f);
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        validIndexes = new ArrayList<>();
        invalidIndexes = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int rowCount = (int) Math.ceil((getRealCount() + 0.0f) / columnNum);
        final int realWidth = measureWidth;
        // Height is the vertical padding plus one itemHeight, whatever heightMeasureSpec says;
        // width is the spec size as given.
        int realHeight = getPaddingTop() + getPaddingBottom() + itemHeight;
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getRealCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == null) {
                break;
            }
            // A cell is repositioned when the bounds changed or its size differs from the current
            // item size. Example: padding 0, horizontalSpace 21, itemWidth 300 and i = 2 give row
            // 0, column 2, so left = 2*21 + 2*300 = 642.
            if (changed || view.getWidth() != itemWidth || view.getHeight() != itemHeight) {
                final int row = i / columnNum;
                final int column = i % columnNum;
                int left = getPaddingLeft() + horizontalSpace * column + column * itemWidth;
                int top = getPaddingTop() + verticalSpace * row + row * itemHeight;
                view.layout(left, top, left + itemWidth, top + itemHeight);
            } else {
                // Otherwise the cell is already in place and only its image is checked. A
                // SquaringDrawable is unwrapped to its current drawable, non-bitmap drawables are
                // skipped, and a null or recycled bitmap makes the image view bind its URL again.
                // Errors here are only printed.
                if (adapter != null) {
                    try {
                        if (view instanceof FrameLayout) {
                            Drawable drawable = ((ImageView) ((FrameLayout) view).getChildAt(0)).getDrawable();
                            if (drawable instanceof SquaringDrawable) {
                                drawable = drawable.getCurrent();
                            }
                            Bitmap bitmap = null;
                            if (drawable instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) drawable).getBitmap();
                            } else if (drawable instanceof GlideBitmapDrawable) {
                                bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
                            } else {
                                continue;
                            }
                            if (bitmap == null || bitmap.isRecycled()) {
                                LogDebug.d("MagicImageViewLayout", "rebind");
                                ((GlideImageView) ((FrameLayout) view).getChildAt(0)).setCrossFade(300);
                                ((GlideImageView) ((FrameLayout) view).getChildAt(0)).bind(adapter.getImageUrl(validIndexes.get(i)), com.baidu.tuanzi.R.drawable.common_image_placeholder_loading, com.baidu.tuanzi.R.drawable.common_image_placeholder_loading);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getRealCount() {
        // The shown count is the item count capped at maxSize. The invalid list is always empty
        // after getInvalidImgList, so 5 pictures with maxSize 3 give 3. Each call also rebuilds
        // validIndexes.
        return Math.min(getItemCount() - getInvalidImgList().size(), maxSize);
    }

    public int getItemCount(){
        return adapter != null ? adapter.getCount() : 0;
    }

    public void setCanClick(boolean isOpen){
        canClick = isOpen;
    }


    public void setStretchWidth(boolean stretchWidth) {
        this.stretchWidth = stretchWidth;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * A null adapter is logged and ignored, and the previous adapter is kept. Only this method
     * updates the ratio, the children and the item size.
     */
    public void setAdapter(final MagicImageViewAdapter adapter) {
        if (adapter == null) {
            LogDebug.e("MagicImageViewLayout", "MagicImageViewAdapter is a null object!!!");
            return;
        }
        this.adapter = adapter;
        int realCount = 0;
        if (getItemCount() == 1) {// 只有一张图片的时候根据第一张图片宽高比动态设置宽高比
            this.ratio = clampRatio(calculateRatio(this.adapter.getImageWidth(0), this.adapter.getImageHeight(0)));
        }
        realCount = getRealCount();
        // A positive count means cells must be added and a negative one that extra cells are
        // hidden. Example: three existing children and one image give -2, so children 1 and 2
        // become GONE but stay attached for reuse.
        int count = realCount - getChildCount();
        int size = validIndexes.size();

        try{
            // Several images use configRatio if it is set, otherwise 1; zero images leave the
            // previous ratio unchanged.
            if (realCount == 1) {
                this.ratio = clampRatio(calculateRatio(this.adapter.getImageWidth(validIndexes.get(0)),
                        this.adapter.getImageHeight(validIndexes.get(0))));
            } else if (realCount > 1) {
                if (configRatio < 0) {
                    this.ratio = 1f;
                } else {
                    this.ratio = configRatio;
                }
            }
            LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);

            if (count > 0) {
                int len = Math.abs(count);
                for (int j = 0; j < len; j++) {
                    // No more than three children are ever created, whatever maxSize is.
                    if(getChildCount() >= 3)
                        break;

                    ImageItemViewHolder holder = null;
                    View child = null;
                    if (holder == null) {
                        // Cells are inflated with the application context, which is why the
                        // adapter's click handler sees a non-Activity context. The holder is
                        // stored as the tag so the binding loop can find it.
                        child = View.inflate(getContext().getApplicationContext(), com.baidu.tuanzi.R.layout.common_layout_magic_image_item, null);
                        final ImageItemViewHolder finalHolder = new ImageItemViewHolder();
                        finalHolder.mGlideImageView = (GlideImageView) child.findViewById(com.baidu.tuanzi.R.id.common_magic_image);
                        child.setTag(finalHolder);
                    }

                    if(getChildCount() >= 3 || child.getParent() != null){
                        continue;
                    }
                    LogDebug.i("MagicImageViewLayout" , "add view:"+child);
                    addView(child, layoutParams);
                }
            } else if (count < 0) {
                int len = Math.abs(count);
                for (int j = 0; j < len; j++) {
                    View child = getChildAt(j + realCount);
                    child.setVisibility(GONE);
                }
            }

            int[] itemSize = computeItemSize();
            int imgWidth = itemSize[0];
            int imgHeight = itemSize[1];
            int space = imgWidth / 4;

            LayoutParams lp = new LayoutParams(imgWidth, imgHeight);
            // Each shown cell is made visible again, because an earlier call may have hidden it.
            // It then gets the computed size, center-crop scaling and its image URL.
            for (int i = 0; i < realCount; i++) {
                FrameLayout child = (FrameLayout) getChildAt(i);
                child.setVisibility(VISIBLE);
                ImageItemViewHolder holder = (ImageItemViewHolder) child.getTag();
                holder.mGlideImageView.setLayoutParams(lp);
                holder.mGlideImageView.setCrossFade(300);
                holder.mGlideImageView.setScaleTypes(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP);
                holder.mGlideImageView.bind(adapter.getImageUrl(validIndexes.get(i)),
                        com.baidu.tuanzi.R.drawable.common_image_placeholder_loading,com.baidu.tuanzi.R.drawable.common_image_placeholder_loading);
                // When clicks are enabled, the adapter gets the image view, the cell index and the
                // item at that same index; this matches validIndexes because it holds 0 to
                // count-1.
                holder.mGlideImageView.setClickable(canClick);
                if(canClick) {
                    final int index = i;
                    holder.mGlideImageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (adapter != null) {
                                adapter.onItemClick(holder.mGlideImageView, index, adapter.getItem(index));
                            }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ratios strictly between 0.78 and 1.28 are treated as square: 1.2 returns 1, while 1.28 and
     * 0.78 pass through unchanged.
     */
    private float clampRatio(float ratio) {
        if (ratio > VERTICAL_MODE_GATE_VALUE && ratio < WIDE_MODE_GATE_VALUE) {
            return 1f;
        }
        return ratio;
    }

    /**
     * Width over height rounded to two decimals, formatted with US symbols so the decimal point
     * parses back: 1920 by 1080 gives 1.777... and returns 1.78. Text that does not parse back,
     * such as the infinity sign from a zero height, returns 1.
     */
    private float calculateRatio(int imageWeight, int imageHeight) {
        float ratio = imageWeight / (imageHeight + 0.0f);
        float val = 1f;
        try{
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            val = Float.valueOf(df.format(ratio));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Despite its name, this only resets state: under its own lock it makes validIndexes 0 to
     * getItemCount()-1, then empties invalidIndexes and returns it.
     */
    private ArrayList<Integer> getInvalidImgList(){
        synchronized (validIndexes){
            validIndexes.clear();
            for(int i = 0 ,j = getItemCount() ; i < j; i++){
                validIndexes.add(i);
            }
            invalidIndexes.clear();
        }
        return invalidIndexes;
    }

    /**
     * The base cell width is a third of the adapter's max width, or of the screen width minus
     * 15dp, after removing padding and two horizontal gaps. Example: max width 1000, no padding
     * and gap 21 give (1000 - 42) / 3 = 319.
     */
    private int[] computeItemSize() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int realCount = getRealCount();
        columnNum = 3;
        int hSpace = (columnNum - 1) * horizontalSpace;
        // 根据长宽比确定单张图片的实际显示尺寸
        if(adapter.getmMaxWidth() != 0) {
            itemWidth = (adapter.getmMaxWidth() - getPaddingLeft() - getPaddingRight() - hSpace) / columnNum;
        }else {
            itemWidth = (screenWidth - getPaddingLeft() - getPaddingRight() - hSpace - ScreenUtil.dp2px(15.0f)) / columnNum;
        }
        // For one image, stretchWidth spans all three cells plus the gaps. Otherwise a wide ratio
        // (1.28 or more) takes two cells, and a tall ratio (0.78 or less) or exactly 1 takes one
        // and a half. Height is width / ratio, capped by maxHeight when it is positive. With width
        // 319, ratio 1.78 gives 638 by 358 and ratio 0.5 gives 478 by 956.
        if (realCount == 1) {
            if (stretchWidth) {
                itemWidth = 3 * itemWidth + hSpace;
                itemHeight = (int) (itemWidth / ratio);
                if (maxHeight > 0) {
                    itemHeight = Math.min(maxHeight, itemHeight);
                }
            } else {
                if (ratio >= WIDE_MODE_GATE_VALUE) {
                    itemWidth = 2 * itemWidth;
                    itemHeight = (int) (itemWidth / ratio);
                    if (maxHeight > 0) {
                        itemHeight = Math.min(maxHeight, itemHeight);
                    }
                }
                if (ratio <= VERTICAL_MODE_GATE_VALUE || ratio == 1.0f) {
                    itemWidth = columnNum * itemWidth / 2;
                    itemHeight = (int) (itemWidth / ratio);
                    if (maxHeight > 0) {
                        itemHeight = Math.min(maxHeight, itemHeight);
                    }
                }
            }
        } else {
            // For several images, height is itemWidth * ratio, so ratio 1 gives square cells.
            itemHeight = (int) (itemWidth * ratio);
            if (maxHeight > 0) {
                itemHeight = Math.min(maxHeight, itemHeight);
            }
        }

        return new int[] { itemWidth, itemHeight };
    }

    private class ImageItemViewHolder {
        GlideImageView mGlideImageView;
    }
}
