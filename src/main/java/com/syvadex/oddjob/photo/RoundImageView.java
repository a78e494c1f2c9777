/*
 * Image view that clips its picture to a circle, or to a rounded rectangle when borderRadius is
 * positive, inset by the border width. It then draws the border in the margin outside the clip.
 * While pressed, it paints the hover color over the picture inside the clip, and it redraws on
 * every drawable state change so the overlay follows the press.
 */
package com.syvadex.oddjob.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvadex.oddjob.R;

/**
 * 圆形(borderRadius 为 0 时)或圆角矩形的 ImageView,可带边框,按下时盖一层 hoverColor
 */
public class RoundImageView extends ImageView {
	/** 边框总宽度,图片向内缩进这么多 */
	protected int mBorderWidth;
	private int mBorderRadius;
	private int mBorderColor;
	private int mHoverColor;
	/**
	 * Path, rect and paint are reused on every draw, so onDraw allocates nothing.
	 */
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_borderWidth, 0);
		mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, 0);
		mBorderColor = a.getColor(R.styleable.RoundImageView_borderColor, 0);
		mHoverColor = a.getColor(R.styleable.RoundImageView_hoverColor, 0);
		a.recycle();
		// Stroke style, so borders are drawn as outlines along the shape.
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		// The clip is inset by the full border width, so the picture sits inside the ring.
		canvas.clipPath(getShape(mBorderWidth));
		super.onDraw(canvas);
		if (isPressed()) {
			canvas.drawColor(mHoverColor);
		}
		// Restored before the border is drawn, so the ring is not clipped away.
		canvas.restoreToCount(save);
		drawBorder(canvas);
	}

	protected void drawBorder(Canvas canvas) {
		drawRing(canvas, 0, mBorderWidth, mBorderColor);
	}

	/** 在离控件边缘 inset 处画一圈宽 width 的边框 */
	protected void drawRing(Canvas canvas, float inset, float width, int color) {
		if (width <= 0 || color == 0) {
			return;
		}
		mPaint.setStrokeWidth(width);
		mPaint.setColor(color);
		// A stroke is centered on its path, so placing the path at inset + width/2 fills exactly
		// from inset to inset + width. Example: inset 0 and width 4 put the path at 2, and the
		// stroke covers 0 to 4.
		canvas.drawPath(getShape(inset + width / 2), mPaint);
	}

	/** 离控件边缘 inset 处的圆或圆角矩形 */
	private Path getShape(float inset) {
		mPath.reset();
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		if (mBorderRadius > 0) {
			// The radius shrinks with the inset so the curves stay concentric: radius 10 at inset
			// 3 becomes 7, and it never drops below 0.
			float radius = Math.max(mBorderRadius - inset, 0);
			mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		} else {
			// Example: a 100 by 80 view at inset 2 gives a rect spanning 2 to 98 by 2 to 78, a
			// circle centered at (50, 40) and a radius of 38.
			mPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2,
					Path.Direction.CW);
		}
		return mPath;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Needed so that pressing and releasing redraws the hover overlay.
		invalidate();
	}
}
