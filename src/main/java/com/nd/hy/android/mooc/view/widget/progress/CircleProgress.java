/*
 * Draws a circular progress indicator behind a TextView's own text: an optional filled inner
 * circle, a full background ring, and a progress arc whose sweep is mFrameProgress / mMaxProgress
 * of 360 degrees. mProgress is the target value, and mFrameProgress is the value actually drawn. A
 * ValueAnimator moves mFrameProgress between 0 and mProgress, and each frame updates the optional
 * text provider and redraws. Animation start and end are relayed to an OnAnimateListener, and only
 * mFrameProgress survives instance-state save and restore.
 */
package com.nd.hy.android.mooc.view.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nd.hy.android.mooc.R;

/**
 * Circle Progress<br>
 */
public class CircleProgress extends TextView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Sweep for a full ring, and the scale factor that turns a progress ratio into degrees.
     */
    private static final float     MAX_ANGLE                 = 360f;

    /**
     * Default start angle; Canvas.drawArc measures 0 at three o'clock going clockwise, so -90 puts
     * the arc's start at twelve o'clock.
     */
    private static final float     MIN_ANGLE                 = -90f;

    private static final long      DURATION                  = 500;

    private static final int       DEFAULT_BG_ARC_THICKNESS  = 6;

    private static final int       DEFAULT_PROGRESS_ARC_THICKNESS = 5;

    /**
     * Default background ring colour: black with a low alpha byte, so the ring is a faint
     * translucent shade.
     */
    private static final int       DEFAULT_BG_ARC_COLOR      = 0x14000000;

    private static final int       DEFAULT_PROGRESS_ARC_COLOR = Color.WHITE;

    private static final int       DEFAULT_MAX_PROGRESS      = 100;

    private Paint                  mPaint;

    /**
     * Target progress; the arc only reaches it when drawing or animation copies it into
     * mFrameProgress.
     */
    private float                  mProgress                 = 0F;

    /**
     * Progress value currently drawn; animation frames write it, and inStart/inEnd compare it
     * exactly against 0 and mProgress.
     */
    private float                  mFrameProgress            = 0F;

    /**
     * Divisor for both the sweep angle and the ratio passed to the text provider.
     */
    private float                  mMaxProgress;

    private int                    mProgressThickness;

    private int                    mBgArcThickness;

    private int                    mBgArcColor               = DEFAULT_BG_ARC_COLOR;

    /**
     * Colour actually used for the progress arc; 0 makes onDraw skip the arc.
     */
    private int                    mInstantaneousArcColor;

    private int                    mProgressArcColor         = DEFAULT_PROGRESS_ARC_COLOR;

    private float                  mSweepAngle               = MIN_ANGLE;

    private float                  mStartAngle               = MIN_ANGLE;

    private Cap                    mCap                      = Cap.ROUND;

    private Direction              mDirection                = Direction.CLOCKWISE;

    private TimeInterpolator       mInterpolator;

    private ValueAnimator          mAnimator;

    private long                   mDuration                 = DURATION;

    private OnAnimateListener      mListener;

    private AnimationCallback      mAnimationCallback;

    private boolean                mAnimateEnable;

    private int                    mInnerCircleColor;

    private ProgressTextProvider   mProgressTextProvider;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before receiveAttrs so animation is on by default; the attribute read can still turn
        // it off.
        mAnimateEnable = true;
        receiveAttrs(context, attrs);
        // Must come after receiveAttrs so it copies the colour read from XML, not the field
        // default.
        mInstantaneousArcColor = mProgressArcColor;
        init();
    }

    /**
     * Reads the CircleProgress styleable attributes, falling back to the class defaults for any
     * attribute not given.
     */
    private void receiveAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgress,
                0, 0);

        try {
            // Thicknesses are stored as ints here and scaled by screen density later in init via
            // adjustUnit.
            mProgressThickness = (int) a.getDimension(R.styleable.CircleProgress_progress_view_progressArcThickness, DEFAULT_PROGRESS_ARC_THICKNESS);
            mBgArcThickness = (int) a.getDimension(R.styleable.CircleProgress_progress_view_bgArcThickness, DEFAULT_BG_ARC_THICKNESS);
            mMaxProgress = a.getFloat(R.styleable.CircleProgress_progress_view_max_progress, DEFAULT_MAX_PROGRESS);
            mProgress = a.getFloat(R.styleable.CircleProgress_progress_view_progress, 0);
            mProgressArcColor = a.getColor(R.styleable.CircleProgress_progress_view_progressArcColor, DEFAULT_PROGRESS_ARC_COLOR);
            mBgArcColor = a.getColor(R.styleable.CircleProgress_progress_view_bgArcColor, DEFAULT_BG_ARC_COLOR);
            mInnerCircleColor = a.getColor(R.styleable.CircleProgress_progress_view_innerCircleColor, 0);
            mDuration = a.getInteger(R.styleable.CircleProgress_progress_view_duration, (int) DURATION);
            mStartAngle = a.getFloat(R.styleable.CircleProgress_progress_view_startAngle, MIN_ANGLE);
            mAnimateEnable = a.getBoolean(R.styleable.CircleProgress_progress_view_animateEnable, true);
            // Stroke cap index: 0 gives ROUND, 1 BUTT and 2 SQUARE; any other value keeps the
            // current cap, ROUND by default.
            int capIndex = a.getInteger(R.styleable.CircleProgress_progress_view_strokeCap, 0);
            if (capIndex == 0) {
                mCap = Cap.ROUND;
            } else if (capIndex == 1) {
                mCap = Cap.BUTT;
            } else if (capIndex == 2) {
                mCap = Cap.SQUARE;
            }
        } finally {
            // Returns the TypedArray to the framework even if a read throws; it must not be used
            // after this.
            a.recycle();
        }

    }

    /**
     * Runs once per construction after attributes are read. The shared Paint is built here and
     * later restyled by each draw helper before use.
     */
    private void init() {
        setSaveEnabled(true);
        // Both thicknesses are multiplied by density only here; values passed later to the
        // thickness setters are stored unscaled.
        adjustUnit();
        mPaint = new Paint();
        mPaint.setStrokeCap(mCap);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mAnimationCallback = new AnimationCallback();
    }

    private void adjustUnit() {
        mBgArcThickness = dp2px(mBgArcThickness);
        mProgressThickness = dp2px(mProgressThickness);
    }

    /**
     * Layers are painted back to front: inner fill, background ring, progress arc, and last the
     * TextView text on top. A layer whose colour is 0 is skipped entirely.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mInnerCircleColor != 0) {
            drawInnerCircleBg(canvas);
        }
        if (mBgArcColor != 0) {
            drawBgArc(canvas);
        }
        if (mInstantaneousArcColor != 0) {
            drawProgressArc(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Side of the largest square that fits in the view; every shape is sized from it.
     */
    private int minimumSide() {
        return Math.min(getWidth(), getHeight());
    }

    /**
     * Half of the width left over beyond the square, used as the left shift. For example, a
     * 200x100 view gives a side of 100 and a value of 50.
     */
    private int verOffset() {
        return (getWidth() - minimumSide()) / 2;
    }

    /**
     * Half of the height left over beyond the square, used as the top shift; 0 for a 200x100 view.
     */
    private int horOffset() {
        return (getHeight() - minimumSide()) / 2;
    }

    /**
     * Starts each bounds rectangle at the square's offset. Callers then add the thickness to
     * left/top and side minus thickness to right/bottom.
     */
    private RectF offsetRect() {
        RectF rectF = new RectF();
        rectF.left = verOffset();
        rectF.top = horOffset();
        rectF.right = verOffset();
        rectF.bottom = horOffset();
        return rectF;
    }

    /**
     * draw the bg arc
     */
    private void drawBgArc(Canvas canvas) {
        // Style, colour and width must be set on every draw because the Paint is shared with the
        // other two draw helpers.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBgArcColor);
        mPaint.setStrokeWidth(mBgArcThickness);

        // Inset by the background thickness on every side. In a 200x100 view with thickness 6 this
        // gives left 56, top 6, right 144 and bottom 94.
        RectF rectF = offsetRect();
        rectF.left += mBgArcThickness;
        rectF.top += mBgArcThickness;
        rectF.right += minimumSide() - mBgArcThickness;
        rectF.bottom += minimumSide() - mBgArcThickness;

        // Always sweeps the full 360 degrees from mStartAngle, so the background is a closed ring.
        canvas.drawArc(rectF, mStartAngle, MAX_ANGLE, false, mPaint);
    }

    /**
     * draw the progress arc
     */
    private void drawProgressArc(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mInstantaneousArcColor);
        mPaint.setStrokeWidth(mProgressThickness);

        // Uses the same bounds as the background ring, inset by the background thickness rather
        // than the progress thickness, so both arcs share one centre line.
        RectF rectF = offsetRect();
        rectF.left += mBgArcThickness;
        rectF.top += mBgArcThickness;
        rectF.right += minimumSide() - mBgArcThickness;
        rectF.bottom += minimumSide() - mBgArcThickness;
        // With animation disabled, the target progress is drawn directly on every frame.
        if (!mAnimateEnable) {
            mFrameProgress = mProgress;
        }
        // For example, a frame progress of 25 out of 100 gives a 90 degree sweep clockwise from
        // mStartAngle.
        mSweepAngle = calculateSweepAngle(mFrameProgress, mMaxProgress);
        canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mPaint);
    }

    /**
     * Fills a circle centred in the view, inside the rings.
     */
    private void drawInnerCircleBg(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mInnerCircleColor);

        RectF rectF = offsetRect();
        rectF.left += mBgArcThickness;
        rectF.top += mBgArcThickness;
        rectF.right += minimumSide() - mBgArcThickness;
        rectF.bottom += minimumSide() - mBgArcThickness;
        // Radius is half of (right minus twice the thickness). In a 100x100 view with thickness 6,
        // right is 94, so the radius is (94 - 12) / 2 = 41.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (rectF.right - mBgArcThickness * 2) / 2F, mPaint);
    }

    /**
     * Linear map from progress to degrees: progress / max * 360.
     */
    private float calculateSweepAngle(float progress, float maxProgress) {
        return (progress / maxProgress) * MAX_ANGLE;
    }

    /**
     * Exact float comparisons. While an animation is between values, both inStart and inEnd can be
     * false.
     */
    public boolean inStart() {
        return mFrameProgress == 0;
    }

    public boolean inEnd() {
        return mFrameProgress == mProgress;
    }

    public void upAnimate() {
        animate(AnimationDirection.UP);
    }

    /**
     * Runs the UP animation after the delay on the view's message queue; the state checks happen
     * when it runs, not when it is posted.
     */
    public void upAnimate(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CircleProgress.this.animate(AnimationDirection.UP);
            }
        }, delay);
    }

    public void downAnimate() {
        animate(AnimationDirection.DOWN);
    }

    public void downAnimate(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CircleProgress.this.animate(AnimationDirection.DOWN);
            }
        }, delay);
    }

    /**
     * Flips between the two resting states and does nothing when the drawn value is neither 0 nor
     * mProgress.
     */
    public void toggleAnimate() {
        if (inStart()) {
            upAnimate();
        } else if (inEnd()) {
            downAnimate();
        }
    }

    /**
     * UP always animates from 0 to mProgress and DOWN from mProgress to 0. A call is ignored if
     * the view already rests at that direction's end value.
     */
    public void animate(AnimationDirection direction) {
        float startProgress;
        float endProgress;
        if (direction == AnimationDirection.UP) {
            if (inEnd()) {
                return;
            }
            startProgress = 0;
            endProgress = mProgress;
        } else if (direction == AnimationDirection.DOWN) {
            if (inStart()) {
                return;
            }
            startProgress = mProgress;
            endProgress = 0;
        } else {
            return;
        }

        // The new animator is started only when no stored animator is running. It becomes the
        // stored animator either way.
        ValueAnimator animator = createAnimator(startProgress, endProgress);
        if (mAnimator == null) {
            animator.start();
        } else if (!mAnimator.isRunning()) {
            animator.start();
        }
        mAnimator = animator;
    }

    /**
     * Expects the SavedState written by onSaveInstanceState, and restores only the drawn progress.
     * The redraw is posted because this can run outside a drawing pass.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.mFrameProgress = ss.frameProgress;
        postInvalidate();
    }

    /**
     * Saves only mFrameProgress on top of the TextView state; the target progress, colours and
     * sizes are not saved.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.frameProgress = this.mFrameProgress;
        return ss;
    }

    /**
     * Parcelable holder; the Parcel constructor must read fields in the same order that
     * writeToParcel writes them after the super state.
     */
    private static class SavedState extends BaseSavedState {

        float          frameProgress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.frameProgress = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.frameProgress);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Relays animator start and end to mListener. Each event is posted 50 ms later on the view's
     * queue, so the listener sees it after that frame rather than inside the animator callback.
     */
    public class AnimationCallback extends AnimatorListenerAdapter {

        @Override
        public void onAnimationStart(Animator animation) {
            if (mListener != null) {
                // mListener is checked when the event fires, but read again when the posted
                // runnable runs.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStart();
                    }
                },50);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mListener != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onEnd();
                    }
                },50);
            }
        }
    }

    /**
     * Builds an animator from start to end over mDuration, with this view as the per-frame
     * listener and the shared AnimationCallback for start and end.
     */
    public ValueAnimator createAnimator(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(mDuration);
        animator.addUpdateListener(CircleProgress.this);
        animator.addListener(mAnimationCallback);
        // If no interpolator was set, a DecelerateInterpolator is created once and kept, so later
        // animators reuse it.
        if (mInterpolator == null) {
            mInterpolator = new DecelerateInterpolator();
        }
        animator.setInterpolator(mInterpolator);
        return animator;
    }

    /**
     * Each frame stores the animated value, updates the text if a provider is set, and requests a
     * redraw.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mFrameProgress = (Float) animation.getAnimatedValue();

        if (mProgressTextProvider != null) {
            // The ratio passed on is frame / max. For example, a frame of 30 with a max of 120
            // gives 0.25.
            CharSequence progressText = mProgressTextProvider.getProgressScoreText(mFrameProgress, mMaxProgress, mFrameProgress / mMaxProgress);
            setText(progressText);
        }

        invalidate();
    }

    /**
     * Multiplies by display density and rounds half up. For example, 6 at density 2.0 gives 12.5,
     * which truncates to 12.
     */
    private int dp2px(float value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    public Cap getCap() {
        return mCap;
    }

    public void setCap(Cap cap) {
        this.mCap = cap;
    }

    public boolean isAnimateEnable() {
        return mAnimateEnable;
    }

    public void setAnimateEnable(boolean animateEnable) {
        this.mAnimateEnable = animateEnable;
    }

    public void setListener(OnAnimateListener listener) {
        this.mListener = listener;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    public int getProgressThickness() {
        return mProgressThickness;
    }

    /**
     * Stored as given and not density-scaled; the next draw uses it.
     */
    public void setProgressThickness(int progressThickness) {
        this.mProgressThickness = progressThickness;
    }

    public int getBgArcThickness() {
        return mBgArcThickness;
    }

    public void setBgArcThickness(int bgArcThickness) {
        this.mBgArcThickness = bgArcThickness;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setBgArcColor(int bgArcColor) {
        this.mBgArcColor = bgArcColor;
        invalidate();
    }

    /**
     * Updates the colour actually drawn as well, so the change shows on the next redraw.
     */
    public void setProgressArcColor(int progressArcColor) {
        this.mProgressArcColor = progressArcColor;
        this.mInstantaneousArcColor = progressArcColor;
        invalidate();
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float startAngle) {
        this.mStartAngle = startAngle;
    }

    /**
     * Shows the provider's text for zero progress (frame 0, ratio 0) right away, before any
     * animation frame.
     */
    public void setProgressTextProvider(ProgressTextProvider provider) {
        this.mProgressTextProvider = provider;
        CharSequence text = mProgressTextProvider.getProgressScoreText(0, mMaxProgress, 0);
        setText(text);
        invalidate();
    }

    public interface OnAnimateListener {

        void onStart();

        void onEnd();
    }

    /**
     * Arc direction values paired with int codes.
     */
    public enum Direction {

        CLOCKWISE        (0x0),
        ANTICLOCKWISE    (0x1);

        Direction(int ni) {
            nativeInt = ni;
        }

        final int nativeInt;
    }

    /**
     * Selects whether animate runs from 0 up to the target or from the target down to 0.
     */
    private enum AnimationDirection {

        UP               (0x0),
        DOWN             (0x1);

        AnimationDirection(int ni) {
            nativeInt = ni;
        }

        final int nativeInt;
    }

    /**
     * Supplies the text shown on each animation frame from the current value, the max and their
     * ratio.
     */
    public interface ProgressTextProvider {

        CharSequence getProgressScoreText(float frameProgress, float maxProgress, float ratio);
    }
}
