/*
 * Supplies a ViewPager with full-screen zoomable photo pages, one per path in the list, and
 * handles the tap that closes the popup gallery. The flag given to setAnimationFlag decides which
 * controls setPopView shows and what a tap does. In mode "1" a tap only cancels a running
 * animation; otherwise it shrinks the pager toward the matching grid thumbnail and dismisses the
 * popup when done. Call setAnimationFlag before setPopView and instantiateItem, and call
 * setPopView before any tap outside mode "1", because getScaleFinalBounds reads the popup view.
 */
package com.syvadex.oddjob.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.photo.HackyViewPager;
import com.syvadex.oddjob.photo.PhotoView;
import com.syvadex.oddjob.photo.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class SamplePagerAdapter extends PagerAdapter {
	private Context mContext = null;
	private LinearLayout hideLayout = null;
	private Button btSave = null;
	private String mFlag = null;
	/**
	 * Static, so the value written by setPosition is shared by every adapter instance.
	 */
	public static int mIndex = 0;
	HackyViewPager viewPager;
	private GridView horizontalListView = null;
	private View popGalleryView = null;
	private PopupWindow popupWindow = null;
	/**
	 * The close animation running on any page, kept in one field so a new tap can stop the
	 * previous one; cleared to null when it ends or is cancelled.
	 */
	private Animator mCurrentAnimator;
	/**
	 * Milliseconds for the whole close animation set.
	 */
	private int mShortAnimationDuration = 300;
	private List<String> picPathList = new ArrayList<String>();

	/**
	 * The grid's child at a page's position is the zoom-back target for that page; the list is
	 * kept by reference, so getCount follows later changes to it.
	 */
	public SamplePagerAdapter(Context context, List<String> picPathList,
			PopupWindow popupWindow, HackyViewPager hackyViewPager,
			GridView gradeView) {
		this.mContext = context;
		this.popupWindow = popupWindow;
		this.viewPager = hackyViewPager;
		this.picPathList = picPathList;
		this.horizontalListView = gradeView;
	}

	public void setAnimationFlag(String flag) {
		mFlag = flag;
	}

	public void setPosition(int position) {
		mIndex = position;
	}

	public void setPopView(View view) {
		popGalleryView = view;
		hideLayout = (LinearLayout) popGalleryView
				.findViewById(R.id.hide_layout);
		btSave = (Button) popGalleryView.findViewById(R.id.save_info);
		// A flag other than "1" or "2", including null, leaves both views as the layout set them.
		if (mFlag != null && mFlag.equals("1")) {
			hideLayout.setVisibility(View.VISIBLE);
		} else if ("2".equals(mFlag)) {
			hideLayout.setVisibility(View.GONE);
			btSave.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getCount() {
		return picPathList.size();
	}

	/**
	 * Written by getScaleFinalBounds and read by the tap animation right after it.
	 */
	float startScale;

	float startScaleFinal;
	Rect startBounds;

	@Override
	public View instantiateItem(final ViewGroup container, final int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		String path = picPathList.get(position);
		MyApplication.getInstance().getBitmapUtilsInstance()
				.display(photoView, path);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		if (mFlag != null && mFlag.equals("1")) {
			photoView
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

						@SuppressLint("NewApi")
						@Override
						public void onPhotoTap(View view, float x, float y) {

							if (mCurrentAnimator != null) {
								mCurrentAnimator.cancel();
							}

						}
					});
		} else {
			photoView
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

						@SuppressLint("NewApi")
						@Override
						public void onPhotoTap(View view, float x, float y) {

							if (mCurrentAnimator != null) {
								mCurrentAnimator.cancel();
							}

							// False when the grid has no child for this position, as when that
							// thumbnail is scrolled out of view.
							boolean scaleResult = getScaleFinalBounds(position);

							AnimatorSet as = new AnimatorSet();
							// The grid fades from fully transparent to opaque in both branches.
							ObjectAnimator containAlphaAnimator = ObjectAnimator
									.ofFloat(horizontalListView, "alpha", 0f,
											1f);

							if (scaleResult) {

								// Moves the pager's top-left corner and scale to the thumbnail's
								// adjusted bounds, so the photo appears to shrink back into its
								// thumbnail.
								ObjectAnimator animatorX = ObjectAnimator
										.ofFloat(viewPager, "x",
												startBounds.left);
								ObjectAnimator animatorY = ObjectAnimator
										.ofFloat(viewPager, "y",
												startBounds.top);

								ObjectAnimator animatorScaleX = ObjectAnimator
										.ofFloat(viewPager, "scaleX",
												startScaleFinal);
								ObjectAnimator animatorScaleY = ObjectAnimator
										.ofFloat(viewPager, "scaleY",
												startScaleFinal);

								as.play(containAlphaAnimator).with(animatorX)
										.with(animatorY).with(animatorScaleX)
										.with(animatorScaleY);

							} else {
								// With no thumbnail bounds, the pager only fades to 0.1 alpha
								// while the grid fades in.
								ObjectAnimator alphaAnimator = ObjectAnimator
										.ofFloat(viewPager, "alpha",
												0.1f);
								as.play(alphaAnimator).with(
										containAlphaAnimator);
							}

							as.setDuration(mShortAnimationDuration);
							as.setInterpolator(new DecelerateInterpolator());
							// Ending and cancelling both clear the shared animator and dismiss the
							// popup.
							as.addListener(new AnimatorListenerAdapter() {

								@Override
								public void onAnimationEnd(Animator animation) {
									viewPager.clearAnimation();
									mCurrentAnimator = null;
									popupWindow.setFocusable(false);
									popupWindow.dismiss();
								}

								@Override
								public void onAnimationCancel(Animator animation) {
									viewPager.clearAnimation();
									mCurrentAnimator = null;
									popupWindow.setFocusable(false);
									popupWindow.dismiss();
								}

							});

							as.start();
							// Stored after start so that a later tap can cancel it.
							mCurrentAnimator = as;

						}
					});
		}

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	/**
	 * 计算缩放动画的起始位置和缩放比例
	 */
	public boolean getScaleFinalBounds(int position) {
		// The grid only holds views for visible items, so the position is shifted by the first
		// visible position; an item off screen yields a null child.
		View childView = horizontalListView.getChildAt(position - horizontalListView.getFirstVisiblePosition());
		startBounds = new Rect();

		Rect finalBounds = new Rect();
		Point globalOffset = new Point();

		// A null child makes this call throw; the exception is treated as "no thumbnail" and false
		// is returned.
		try {
			childView.getGlobalVisibleRect(startBounds);

		} catch (Exception e) {
			return false;
		}

		popGalleryView.findViewById(R.id.container).getGlobalVisibleRect(
				finalBounds, globalOffset);

		// Both rects become relative to the container's top-left corner instead of the screen.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// Compares aspect ratios and stretches the start rect to the container's ratio so scaling
		// stays uniform. Example: container 1000x2000 (0.5) and thumbnail 100x100 (1.0) take the
		// else branch: scale 100/1000 = 0.1, height 0.1*2000 = 200, so 50 is added above and
		// below, giving 100x200.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds
				.width() / startBounds.height()) {

			startScale = (float) startBounds.height() / finalBounds.height();

			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			// Compound assignment truncates the float delta into the int edges.
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {

			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}
		startScaleFinal = startScale;
		return true;
	}

}
