/*
 * A custom star rating view that draws starCount stars side by side from bitmaps. Stars are filled
 * up to a float rating, and the last star is cut at the fractional edge. Unless the view is an
 * indicator, a touch turns the x position into a whole-star rating. That rating goes through
 * applyRating, which clamps it, redraws, and tells the listener whether the change came from the
 * user. The filled artwork depends on which band the rating falls in, and measuring sizes the view
 * from the empty star bitmap and the spacing.
 */
package com.baidu.solretec.orderdetail.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;

public class SBRatingBar extends View {

    private int starCount = 5;
    private int starSpacing = 0;
    private float rating = 0;
    private boolean indicator = false;
    Bitmap[] starBitmaps;
    Bitmap emptyStar ;


    public SBRatingBar(Context context) {
        super(context);
        initBitmaps(context);
    }

    public SBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SBRatingBar);

        boolean indicator = a.getBoolean(R.styleable.SBRatingBar_indicator, false);
        // A missing rating attribute gives -1, which is stored as it is because applyRating clamps
        // only the top. drawStar then draws every star empty, since r is never positive.
        float rating = a.getFloat(R.styleable.SBRatingBar_rating, -1);
        a.recycle();

        setIndicator(indicator);
        setRating(rating);
        initBitmaps(context);
    }

    public SBRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SBRatingBar);

        boolean indicator = a.getBoolean(R.styleable.SBRatingBar_indicator, false);
        float rating = a.getFloat(R.styleable.SBRatingBar_rating, -1);
        a.recycle();

        setIndicator(indicator);
        setRating(rating);
        initBitmaps(context);
    }

    private void initBitmaps(Context context){
        starBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(SolreTecUtil.getResources(), R.drawable.comment_create_wq_star_low),
                BitmapFactory.decodeResource(SolreTecUtil.getResources(), R.drawable.comment_create_wq_star_mid),
                BitmapFactory.decodeResource(SolreTecUtil.getResources(), R.drawable.comment_create_wq_star_high)
        };
        emptyStar = BitmapFactory.decodeResource(getResources(),R.drawable.comment_create_wq_star_empty);
        starSpacing = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.comment_sbratingbar_distance);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = 0; i < starCount; i++) {
            drawStar(canvas, i);
        }
    }

    private void drawStar(Canvas canvas, int i) {
        float r = rating - i;
        Bitmap star = currentStarBitmap();
        // Stars wholly below the rating are drawn full, and the star holding the rating edge is
        // split. Example: a rating of 2.5 gives full stars 0 and 1. Star 2 has r of 0.5 and is
        // drawn half filled and half empty, and stars 3 and 4 are empty.
        if (i + 1 < rating) {
            canvas.drawBitmap(star, i * (star.getWidth() + starSpacing), 0, null);
        } else if (r > 0 && r <= 1) {
            int w = star.getWidth();
            int h = star.getHeight();
            // w1 is the filled width and w2 the rest. The empty part is cut from emptyStar at the
            // same offset, so both bitmaps need the same size.
            int w1 = (int)(r * w);
            int w2 = w - w1;

            if (w1 > 0) {
                Bitmap myStar = Bitmap.createBitmap(star, 0, 0, w1, h);
                canvas.drawBitmap(myStar, i * (w + starSpacing), 0, null);
            }
            if (w2 > 0) {
                Bitmap myEmpty = Bitmap.createBitmap(emptyStar, w1, 0, w2, h);
                canvas.drawBitmap(myEmpty, i * (w + starSpacing) + w1, 0, null);
            }
        } else {
            canvas.drawBitmap(emptyStar, i*(emptyStar.getWidth() + starSpacing), 0, null);
        }
    }

    private Bitmap currentStarBitmap(){
        // The band follows the whole rating and not each star. A rating up to 2 uses the low
        // bitmap, up to 3.2 the mid one, and anything higher the high one.
        if(rating <= 2){
            return starBitmaps[0];
        }else if(rating <= 3.2f){
            return starBitmaps[1];
        }else{
            return starBitmaps[2];
        }
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        applyRating(rating, false);
    }

    private void applyRating(float rating, boolean notify) {
        // Only values above starCount are clamped; negative values are stored unchanged.
        if(rating > starCount){
            this.rating = starCount;
        }else{
            this.rating = rating;
        }
        invalidate();
        notifyRatingChanged(notify);
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    private OnRatingChangeListener listener;

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(emptyStar == null)
            return;

        int h = emptyStar.getHeight();
        // The width covers starCount stars plus the gaps between them. Example: 5 stars of 40 px
        // with 10 px spacing give 5*50-10 = 240.
        int w = (emptyStar.getWidth() + starSpacing) * starCount - starSpacing;

        int width = measureSize(w , widthMeasureSpec);
        int height = measureSize(h, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measureSize(int wantSize, int measureSpec) {
        int resultSize = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            resultSize = specSize;
        } else {
            resultSize = wantSize;
            if(specMode == MeasureSpec.AT_MOST){
                if(specSize < resultSize){
                    // Under AT_MOST with too little room, the spec size is returned with
                    // MEASURED_STATE_TOO_SMALL set, which tells the parent the view wanted more
                    // space.
                    resultSize = specSize | MEASURED_STATE_TOO_SMALL;
                }
            }
        }

        return resultSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator) {
            return false;
        } else {
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    touchRating = ratingAt(event.getX());
                    // The touch becomes a whole number of stars. ratingAt returns at most
                    // starCount-1, so r runs from 1 to starCount and a touch can never set 0.
                    int r = (int)touchRating + 1;
                    if (r != this.rating)
                        applyRating(r, true);
                    break;
            }
        }
        return true;
    }

    private float touchRating;

    private float ratingAt(float x) {
        float rating = 0;
        // Past the first star and its gap, x is divided by the star-plus-gap pitch. Inside the
        // first gap the result is 1, and over the first star it is the fraction of its width.
        // Example with 40 px stars and 10 px gaps: an x of 125 gives 2.5, so the touch sets 3
        // stars.
        if(x > (emptyStar.getWidth() + starSpacing))
            rating = x / (emptyStar.getWidth() + starSpacing);
        else if(x > emptyStar.getWidth())
            rating = 1;
        else
            rating = x / emptyStar.getWidth();

        rating = Math.max(rating, 0);
        rating = Math.min(rating, starCount - 1);

        return rating;
    }

    private void notifyRatingChanged(boolean notify) {
        // The byUser flag is true only for ratings set by a touch.
        if (listener != null)
            listener.onRatingChanged(this, getRating(), notify);
    }

    public static interface OnRatingChangeListener {
        void onRatingChanged(SBRatingBar ratingBar, float rating, boolean byUser);
    }
}
