/*
 * Full-screen image browser for the image URLs or file paths of a CommentListOverBean, opened at
 * its position. Pages are swiped in a ViewPager whose adapter builds every page view up front.
 * fromType selects one of two modes. In mode 0 there is no title bar, a counter is shown, and
 * tapping an image goes back. In mode 1 a title bar shows the counter and offers a delete button.
 * Deleted entries are collected in deletedPaths, and every back path through finishWithResult
 * returns them under "imageFilePath".
 */
package com.baidu.solretec.tuandetail.comment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.extra.NImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentListOverFragment extends SolreTecBasePage implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private LayoutInflater layoutInflater;
	private ViewPager pager;
	private TextView titleView;
	private TextView countView;
	private AlbumPagerAdapter pagerAdapter = null;

	/**
	 * 0 means counter-only browsing and 1 means browsing with deletion, as chosen from the bean.
	 */
	private int fromType;
	private View rootView;
	private CommentListOverBean bean;
	// 相册图片list
	private List<String> imageUrls = new ArrayList<String>();

	// 删除
	private ArrayList<String> deletedPaths = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Without arguments or a bean, the page goes back immediately and returns no view.
		Bundle args = getArguments();
		if (args == null) {
			goBack();
			return null;
		}

		layoutInflater = inflater;
		bean = (CommentListOverBean) args
				.getSerializable("TAG_LIST_OVER");
		rootView = SolreTecUtil.inflateView(R.layout.comment_album_fragment,
				layoutInflater);

		countView = (TextView) rootView.findViewById(R.id.album_count);
		pager = (ViewPager) rootView.findViewById(R.id.album_pager);

		if (bean != null) {
			fromType = bean.fromType;
			initTitleBar();

			if (null != countView) {
				if (0 == fromType) {
					countView.setVisibility(View.VISIBLE);
				} else if (1 == fromType) {
					countView.setVisibility(View.GONE);
				}
			}

			// imageUrls is the bean's own list, so deletions below also remove entries from
			// bean.overUrls.
			imageUrls = bean.overUrls;

			pagerAdapter = new AlbumPagerAdapter(imageUrls);
			pager.setAdapter(pagerAdapter);
			// Passing false jumps straight to the starting image without a scroll animation.
			pager.setCurrentItem(bean.position, false);
			pager.setOnPageChangeListener(this);

			updateCounter(bean.position);
		} else {
			goBack();
			return null;
		}

		return rootView;
	}

	protected void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
		titleView = (TextView) titleBar.findViewById(R.id.dh_title);
		TextViewStyler.apply(titleView);
		// Mode 0 returns before any buttons are wired, so back, close and delete exist only in
		// mode 1.
		if (bean.fromType == 1) {
			titleBar.setVisibility(View.VISIBLE);
		} else if (bean.fromType == 0) {
			titleBar.setVisibility(View.GONE);
			return;
		}

		TextView backBtn = (TextView) rootView.findViewById(R.id.left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});

		TextView closeBtn = (TextView) rootView.findViewById(R.id.close_btn);
		if (SolreTecUtil.isDumiaSdk()) {
			closeBtn.setVisibility(View.VISIBLE);
		}
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.releaseSession(getActivity());
			}
		});

		TextView btnRight = (TextView) rootView.findViewById(R.id.btn_right_tv);
		btnRight.setVisibility(View.VISIBLE);
		Drawable mDrawable = SolreTecUtil.getResources().getDrawable(
				R.drawable.album_delete);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());

		btnRight.setCompoundDrawables(mDrawable, null, null, null);

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SolreTecUtil.onEventTracked("groupbuynewcommentpg.uploadpic.del");
				try {
					if (null != pagerAdapter) {
						// The adapter is rebuilt after each removal because its pages are built
						// once from the list. If the last image was removed, the index steps back
						// to the new last one. With five images, deleting index 4 shows index 3,
						// while deleting index 2 keeps index 2, now showing the former fourth
						// image. Removing the only image leaves with the result. Any exception
						// here is swallowed.
						int index = pager.getCurrentItem();
						int len = imageUrls.size();
						deletedPaths.add(imageUrls.get(index));
						imageUrls.remove(index); // 图片少一个
						if (imageUrls.size() != 0) {
							pagerAdapter = new AlbumPagerAdapter(imageUrls);
							pager.setAdapter(pagerAdapter);
							if (index == len - 1) {
								index = imageUrls.size() - 1;
							}
							pager.setCurrentItem(index, false);
							updateCounter(index);
						} else {
							finishWithResult();
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Shows a 1-based position over the current count, e.g. position 0 of 3 gives "1/3". Both
	 * views are updated, but countView is hidden in mode 1 and titleView is hidden in mode 0.
	 */
	private void updateCounter(int position) {
		if (imageUrls != null && imageUrls.size() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(position + 1).append("/").append(imageUrls.size());
			if (countView != null) {
				countView.setText(builder.toString());
			}
			if (titleView != null) {
				titleView.setText(builder.toString());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateCounter(position);
	}

	/**
	 * Every page view is created in the constructor, so all images start loading as soon as the
	 * adapter is built, and getCount is the number of pages made.
	 */
	private class AlbumPagerAdapter extends PagerAdapter {
		private int position;
		private List<View> pageViews = new ArrayList<View>();
		private List<String> urls = new ArrayList<String>();

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public AlbumPagerAdapter(List<String> fileNames) {
			for (int i = 0; i < fileNames.size(); i++) {
				pageViews.add(createPageView(fileNames.get(i)));
				urls.add(fileNames.get(i));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			this.position = position;
			Object view = null;
			if (pageViews != null) {
				// Pages are reused from pageViews rather than inflated here; destroyItem only
				// detaches them, so they can be added again later.
				container.addView(pageViews.get(position));
				view = pageViews.get(position);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(pageViews.get(position));
		}
	}

	private View createPageView(String url) {
		View view = SolreTecUtil.inflateView(R.layout.comment_album_page_fragment,
				layoutInflater);
		NImageView imageView = (NImageView) view
				.findViewById(R.id.album_image);
		imageView.setOnClickListener(this);

		if (TextUtils.isEmpty(url)) {
			ToastManager.getInstance().show(NuomiApplication.mContext, SolreTecUtil.getString(R.string.app_name));
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			imageView.setImageUrl(url);
		} else {
			loadLocalImage(imageView, url);
		}

		return view;
	}

	/**
	 * Decodes the local file scaled to the screen's pixel size so a large photo is not loaded at
	 * full resolution.
	 */
	private void loadLocalImage(ImageView imageView, final String uri) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// 缩放本地图片
		Bitmap bm = ImageUtils.decodeScaled(new File(uri),
				metrics.widthPixels, metrics.heightPixels);
		imageView.setImageBitmap(bm);
	}

	@Override
	public void onClick(View view) {
		// Only mode 0 closes on an image tap, and it uses plain goBack, so no deleted paths are
		// returned this way.
		if (view.getId() == R.id.album_image && 0 == fromType) {
			goBack();
		}
	}

	@Override
	public boolean onBackPressed() {
		// The hardware back key also goes through finishWithResult, so deletions are reported
		// however mode 1 is left.
		finishWithResult();
		return true;
	}

	private void finishWithResult() {
		Bundle args = new Bundle();
		// The list is empty unless images were deleted in mode 1.
		args.putStringArrayList("imageFilePath", deletedPaths);
		goBack(args);
	}

}
