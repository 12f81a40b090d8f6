/*
 * A countdown strip for one featured-brands entry, showing an optional price, a status label and
 * an HH:MM:SS timer to the end of the current period or the start of the next. bind decides what
 * is shown and calls updateCountdownTarget to set secondsLeft. The view is also its own Runnable:
 * it posts itself to its message queue, and each tick draws secondsLeft, decrements it and posts
 * again. When secondsLeft falls below zero, run calls bind on the stored brandsInfo to find the
 * next period. Attaching the view starts ticking and detaching stops it.
 */
package com.baidu.solretec.tuandetail.top10;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.CommonUtils;

public class FeatureBrandsCountdownView extends LinearLayout implements Runnable {

	private ImageView dividerTwo;
	private ImageView dividerOne;
	private View trickBgView;
	private TextView secondText;
	private TextView minuteText;
	private TextView hourText;
	private TextView statusText;
	private TextView priceText;
	private TextView moreText;
	private TextView backText;

	private FeaturedBrandsInfo brandsInfo;

	/**
	 * Set to true only when the active period is sold out.
	 */
	boolean soldOut = false;

	/**
	 * Starts true so that the first attach or bind starts the tick loop; false while a tick is
	 * posted.
	 */
	private boolean stopped = true;

	private OnClickListener clickListener;

	/**
	 * Sub-second part of the clock when the target was last computed; run uses it once as the next
	 * delay, then resets it to -1.
	 */
	private long millisRemainder = -1;
	/**
	 * Seconds to the current target; a negative value tells run to rebind and recompute.
	 */
	private long secondsLeft = -1;
	private Context context;

	public FeatureBrandsCountdownView(Context context) {
		super(context);
		this.context=context;
		initViews(context);
	}

	public FeatureBrandsCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews(context);
	}

	public FeatureBrandsCountdownView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews(context);
	}

	private void initViews(Context context) {
		// this.context is assigned in each constructor before initViews because inflateView reads
		// the field, not the parameter.
		SolreTecUtil.inflateView(
				R.layout.featured_brands_countdown_layout, this,this.context);
		priceText = (TextView) findViewById(R.id.price);
		statusText = (TextView) findViewById(R.id.activity_status);
		hourText = (TextView) findViewById(R.id.hour);
		minuteText = (TextView) findViewById(R.id.minute);
		secondText = (TextView) findViewById(R.id.second);
		moreText = (TextView) findViewById(R.id.more);

		trickBgView = findViewById(R.id.trick_bg);
		dividerOne = (ImageView) findViewById(R.id.divide_one);
		dividerTwo = (ImageView) findViewById(R.id.divide_two);
		backText = (TextView) findViewById(R.id.back_text);
	}

	public void bind(FeaturedBrandsInfo featuredObj) {
		if (featuredObj == null) {
			stopCountdown();
			setPriceVisibility(GONE);
			statusText.setVisibility(GONE);
			setCountdownVisibility(GONE);
			brandsInfo = null;
		} else {
			// The click target is rebound before the period check, so the list link works even
			// when the countdown is hidden.
			bindMoreClick(featuredObj.list_url);
			// With no current or upcoming period, ticking stops and the price, status and
			// countdown are hidden. brandsInfo is cleared so a later tick keeps them hidden.
			if (!updateCountdownTarget(featuredObj.activetime)) {
				stopCountdown();
				brandsInfo = null;
				setPriceVisibility(GONE);
				statusText.setVisibility(GONE);
				setCountdownVisibility(GONE);
				return;
			}
			// A positive price shows the price and a plain status label; otherwise the status
			// label gets the oval background and styling instead.
			if (hasPrice(featuredObj.t10_marketing_price)) {
				setPriceVisibility(VISIBLE);
				setPriceText(featuredObj.t10_marketing_price);
				if (isActiveNow(featuredObj.activetime)) {
					// have_remain is only checked during an active period; when it equals 2 the
					// timer is hidden but ticking continues.
					if (isSoldOutStatus(featuredObj.have_remain)) {
						soldOut = true;
						setStatusText("已售罄");
						setCountdownVisibility(GONE);
					} else {
						setStatusText("距结束");
						setCountdownVisibility(VISIBLE);
					}
				} else {
					setCountdownVisibility(VISIBLE);
					setStatusText("距开始");
				}
			} else { // without price
				if (isActiveNow(featuredObj.activetime)) {
					setCountdownVisibility(VISIBLE);
					setStatusTextWithBackground("距活动结束",
							R.drawable.oval_white_bg);
				} else {
					setCountdownVisibility(VISIBLE);
					setStatusTextWithBackground("距活动开始",
							R.drawable.oval_white_bg);
				}
			}
			// A successful bind hides the back text; setBackText shows it again and replaces the
			// click url.
			backText.setVisibility(GONE);
			this.brandsInfo = featuredObj;
			// When bind is reached from run, stopped is already false, so no second tick loop is
			// posted.
			if (stopped) {
				startCountdown();
			}
		}
	}

	private void setPriceVisibility(int visibility) {
		priceText.setVisibility(visibility);
	}

	private void setCountdownVisibility(int visibility) {
		hourText.setVisibility(visibility);
		minuteText.setVisibility(visibility);
		secondText.setVisibility(visibility);

		dividerOne.setVisibility(visibility);
		dividerTwo.setVisibility(visibility);

		trickBgView.setVisibility(visibility);
	}

	private boolean isSoldOutStatus(int isSoldOut) {
		return 2 == isSoldOut;
	}

	private boolean hasPrice(int price) {
		return price > 0;

	}

	/**
	 * if is in active period
	 */
	public static boolean isActiveNow(ActiveTime[] activeTimeInformation) {

		boolean activate = false;

		// Periods are compared in whole seconds, inclusive at both ends.
		long now = System.currentTimeMillis() / 1000;

		if (activeTimeInformation == null || activeTimeInformation.length == 0) {
			return activate;
		}

		for (int i = 0, len = activeTimeInformation.length; i < len; ++i) {

			if (now >= activeTimeInformation[i].starttime
					&& now <= activeTimeInformation[i].endtime) {
				activate = true;
				break;
			}

		}

		return activate;

	}

	private void setPriceText(int price) {
		priceText.setText(CommonUtils.formatFen(price) + "元");
	}

	private void setStatusText(String status) {
		statusText.setVisibility(VISIBLE);
		statusText.setText(status);
	}

	private void setStatusTextWithBackground(String status, int background) {
		statusText.setVisibility(VISIBLE);
		statusText.setText(status);

		statusText.setTextSize(12);
		statusText
				.setTextColor(SolreTecUtil.getResources().getColor(
						R.color.tuan_detail_light_black));
		statusText.setBackgroundResource(background);
	}

	/**
	 * @param activeTimeInformation
	 * @return false if there is no current or upcoming period
	 */
	private boolean updateCountdownTarget(ActiveTime[] activeTimeInformation) {

		long nowMillis = System.currentTimeMillis();
		// millisRemainder keeps e.g. 437 from a clock of 12345437 ms, and nowSeconds becomes
		// 12345.
		millisRemainder = nowMillis % 1000;
		long nowSeconds = nowMillis / 1000;

		if (activeTimeInformation == null || activeTimeInformation.length == 0) {
			setCountdownVisibility(GONE);
			setPriceVisibility(GONE);
			statusText.setVisibility(GONE);
			return false;
		}

		for (int i = 0, len = activeTimeInformation.length; i < len; ++i) {

			// The first period whose start or end is still ahead wins. For periods 100–200 and
			// 300–400 at now 250, period one is passed, then 250 < 300 gives secondsLeft 50.
			if (nowSeconds < activeTimeInformation[i].starttime) {
				secondsLeft = activeTimeInformation[i].starttime - nowSeconds;
				break;
			}

			if (nowSeconds < activeTimeInformation[i].endtime) {
				secondsLeft = activeTimeInformation[i].endtime - nowSeconds;
				break;
			}

			// This is reached only when now is at or past the end of every period.
			if (i == len - 1) {
				// run out of all time period
				return false;
			}

		}

		return true;
	}

	private void bindMoreClick(final String moreUrl) {
		moreText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The url rides on the clicked view's tag so one shared listener can tell which
				// link was tapped; without a listener the click does nothing.
				if (clickListener != null) {
					v.setTag(moreUrl);
					clickListener.onClick(v);
				}
			}
		});
	}

	public void startCountdown() {
		stopped = false;
		// Removing first keeps at most one pending tick.
		removeCallbacks(this);
		post(this);
	}

	public void stopCountdown() {
		stopped = true;
		secondsLeft = -1;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		// countdown elapsed: rebind to pick up the next period
		if (secondsLeft < 0) {
			// If brandsInfo is null, bind stops the loop, so the repost below is skipped.
			bind(brandsInfo);

		}
		updateCountdownText();
		if (!stopped) {
			if (millisRemainder > 0) {
				postDelayed(this, millisRemainder);
				millisRemainder = -1;
			} else {
				postDelayed(this, 1000);
			}
		}
	}

	private void updateCountdownText() {
		// For example, 3725 seconds gives 01:02:05.
		long hour = secondsLeft / 3600;
		long minute = (secondsLeft % 3600) / 60;
		long second = secondsLeft % 60;

		hourText.setText(String.format("%02d", hour));
		minuteText.setText(String.format("%02d", minute));
		secondText.setText(String.format("%02d", second));

		secondsLeft--;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping clears secondsLeft, so the tick after reattaching rebinds and recomputes from
		// the clock.
		stopCountdown();
	}

	public void setOnMoreClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (stopped)
			startCountdown();
	}

	public void setBackText(String text, String url) {
		backText.setVisibility(View.VISIBLE);
		backText.setText(text);
		bindMoreClick(url);
	}
}
