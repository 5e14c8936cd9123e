/*
 * A button that paints a rounded progress bar behind its text, its width proportional to where the
 * progress sits between min and max, using sizes and colours from the ProgressButton styleable
 * attributes. When a draw finds progress equal to max, it switches to a finished state with
 * another background and the text "打开", and setProgress is then ignored until reset restores the
 * layout background.
 */
package com.zeus.gamecenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.zeus.gamecenter.R;

public class ProgressButton extends AppCompatButton {

    /**
     * The bar drawn under the text, coloured from progressColor, which defaults to transparent.
     */
    private GradientDrawable mDrawableProgress;

    // 进度
    private int mProgress;

    // 最大进度
    private int mMaxProgress = 100;

    // 最小进度
    private int mMinProgress = 0;

    // 反过来想，结束后成了打开，文字的颜色及整体颜色需要变化，否则重新下载时也会变化颜色
    private boolean mFinish;

    // The background from the layout, put back by reset
    private Drawable mDefaultBackground;

    // 圆角
    private float mCornerRadius = 0;

    // 进度左右的边距
    private float mProgressMargin = 0;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        mDrawableProgress = new GradientDrawable();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            // 进度间距
            mProgressMargin = typedArray.getDimension(R.styleable.ProgressButton_progressMargin, mProgressMargin);
            // 圆角
            mCornerRadius = typedArray.getDimension(R.styleable.ProgressButton_cornerRadius, mCornerRadius);
            // 左边进度的颜色
            int progressColor = typedArray.getColor(R.styleable.ProgressButton_progressColor, Color.TRANSPARENT);
            mDrawableProgress.setColor(progressColor);
            // 进度
            mProgress = typedArray.getInteger(R.styleable.ProgressButton_progress, mProgress);
            // 最小进度
            mMinProgress = typedArray.getInteger(R.styleable.ProgressButton_minProgress, mMinProgress);
            // 最大进度
            mMaxProgress = typedArray.getInteger(R.styleable.ProgressButton_maxProgress, mMaxProgress);
        } finally {
            typedArray.recycle();
        }
        // The bar's radius shrinks by the margin so its corners sit inside the button's; radius 10
        // with margin 2 gives 8.
        mDrawableProgress.setCornerRadius(mCornerRadius - mProgressMargin);
        mFinish = false;
        // Captured after the superclass has applied the layout's background, so reset can restore
        // it.
        mDefaultBackground = getBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The finished state is entered at draw time, not in setProgress, and needs an exact match
        // with max.
        if (mProgress == mMaxProgress) {
            mFinish = true;
            setBackgroundDrawable(getResources().getDrawable(R.drawable.gamecenter_shape_view_corner));
            setText("打开");
        }
        // The bar is drawn only for progress strictly between min and max, and never once
        // finished.
        if (mProgress > mMinProgress && mProgress < mMaxProgress && !mFinish) {
            // Example: a 200px-wide button with min 0, max 100 and progress 30 gives 60px; with
            // radius 10, progress 5 gives 10px, which is then raised to 20.
            float width = this.getMeasuredWidth() * (((float)(mProgress - mMinProgress)) / (mMaxProgress - mMinProgress));
            // 进度最小一定要大于两个圆角
            if (width < mCornerRadius * 2) {
                width = 2 * mCornerRadius;
            }
            // The bar is inset by the margin on the left, top and bottom, and its right edge sits
            // at width minus margin.
            mDrawableProgress.setBounds(
                    (int) mProgressMargin,
                    (int) mProgressMargin,
                    (int) (width - mProgressMargin),
                    this.getMeasuredHeight() - (int) mProgressMargin);
            mDrawableProgress.draw(canvas);
        }

        // The superclass draws after the bar, so the text appears on top of it.
        super.onDraw(canvas);
    }

    /**
     * Clears the finish flag, which otherwise blocks setProgress for good, and puts back the
     * starting background.
     */
    public void reset() {
        mFinish = false;
        setBackgroundDrawable(mDefaultBackground);
        mProgress = mMinProgress;
        invalidate();
    }

    /**
     * Neither setter clamps or redraws; the new bound takes effect on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.mMinProgress = minProgress;
    }

    public void setProgress(int progress) {
        if (!mFinish) {
            this.mProgress = progress;
            invalidate();
        }
    }
}
