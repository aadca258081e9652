/*
 * A RadioButton that can draw an unread badge over its normal content: a filled circle, and
 * optionally a count or short text centred on it. Setters store the badge settings. onDraw reads
 * them on every draw and fills missing padding, radius and paints from dimension resources or
 * built-in defaults. The badge sits at the left edge, or three fifths across the width when the
 * position is BITMAP_DIRECTION_RIGHT_TOP.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.nd.hy.android.mooc.R;

public class MyRadioButton extends RadioButton {
    private boolean showUnread;

    /**
     * Only BITMAP_DIRECTION_RIGHT_TOP changes the drawing; any other value puts the badge at x =
     * 0.
     */
    private int direction;
    private int tabHeight;
    private int tabPadding;

    private Paint textPaint;
    private Paint mCircularPointPaint;

    private int mCircularPointRadius;
    private String unread;
    private int mCircularPointColor;
    private boolean mIsShowUnreadCount = true;

    /**
     * These are bit values, so the combined positions are sums: LEFT_TOP is 1 + 4 = 5 and
     * RIGHT_TOP is 2 + 4 = 6.
     */
    public static int BITMAP_DIRECTION_LEFT = 1;
    public static int BITMAP_DIRECTION_RIGHT = 2;
    public static int BITMAP_DIRECTION_TOP = 4;
    public static int BITMAP_DIRECTION_BOTTOM = 8;
    public static int BITMAP_DIRECTION_LEFT_TOP = BITMAP_DIRECTION_LEFT + BITMAP_DIRECTION_TOP;
    public static int BITMAP_DIRECTION_RIGHT_TOP = BITMAP_DIRECTION_RIGHT + BITMAP_DIRECTION_TOP;


    public MyRadioButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    public MyRadioButton(Context context){
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnread(int cnt){
        this.unread = String.valueOf(cnt);
    }

    public void setUnread(String cnt){
        this.unread = cnt;
    }


    public void setShowUnread(boolean showUnread){
        this.showUnread = showUnread;
    }

    public void setPosition(int position){
        this.direction = position;
    }
    public void setIsShowUnreadCount(boolean mIsShowUnreadCount){
        this.mIsShowUnreadCount = mIsShowUnreadCount;
    }

    /**
     * Builds the text paint right away; without this call, onDraw creates a black paint at text
     * size 15.
     */
    public void setUnreadColor(int c, int textSize){
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(c);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCircularPointRadius(int circularPointRadius) {
        this.mCircularPointRadius = circularPointRadius;

    }

    /**
     * Creating the paint here means the red default in onDraw applies only when this setter was
     * never called.
     */
    public void setCircularPointColor(int circularPointColor) {
        mCircularPointPaint = new Paint();
        this.mCircularPointColor = circularPointColor;
        mCircularPointPaint.setColor(mCircularPointColor);
        mCircularPointPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(showUnread){

            float x = 0;
            float y = 0;



            // A zero value means the setting was never set, so it is filled from resources on the
            // first draw and kept.
            if(tabHeight == 0){
                tabHeight = getResources().getDimensionPixelSize(R.dimen.msg_default_height);
            }
            if(tabPadding == 0){
                tabPadding = getResources().getDimensionPixelSize(R.dimen.msg_default_padding);
            }
            if(mCircularPointColor == 0){
                mCircularPointColor = Color.RED;
            }
             if(mCircularPointRadius == 0){
                mCircularPointRadius = getResources().getDimensionPixelSize(R.dimen.msg_default_radius);
            }



            if(direction == BITMAP_DIRECTION_RIGHT_TOP){
                // Integer division happens first: with a width of 100, this gives 100 / 5 * 3 =
                // 60.
                x = getWidth()/5*3;
            } else {
                x = 0;
            }



            if(mCircularPointPaint == null){
                mCircularPointPaint =  new Paint();
                mCircularPointPaint.setColor(mCircularPointColor);
                mCircularPointPaint.setAntiAlias(true);

            }


            if (mIsShowUnreadCount) {
                if(textPaint == null){
                    textPaint = new Paint();
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(15);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                }
                if(unread != null){
                    // The circle is centred tabPadding to the right of x and one radius below the
                    // top padding, so its top edge sits tabPadding from the top.
                    canvas.drawCircle(x+tabPadding, y+tabPadding+mCircularPointRadius, mCircularPointRadius, mCircularPointPaint);
                    // Numbers are drawn with their baseline pushed down by half the text size
                    // minus msg_text_padding_y, which roughly centres them in the circle.
                    if (isDigit(unread)) {
                        canvas.drawText(unread, x+tabPadding, y+tabPadding+mCircularPointRadius+textPaint.getTextSize()/2 - getResources().getDimensionPixelSize(R.dimen.msg_text_padding_y), textPaint);
                    } else {
                        // This size stays on textPaint, so later draws of numeric text use it too.
                        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_16sp));
                        canvas.drawText(unread, x + tabPadding, y + tabPadding + mCircularPointRadius, textPaint);
                    }
                }
            } else {
                // With counts turned off, a plain dot is drawn even when unread is null.
                canvas.drawCircle(x+tabPadding, y+tabPadding+mCircularPointRadius, mCircularPointRadius, mCircularPointPaint);
            }

        }
    }

    /**
     * 判断是否为整数
     * @param input 文字内容
     * @return true表示是整数，false表示不是整数
     */
    private boolean isDigit(String input) {
        // Integer.valueOf decides this: "12" and "-3" are integers, while "99+" or a value beyond
        // int range throws and returns false.
        boolean isDigit = false;
        try {
            Integer.valueOf(input);
            isDigit = true;
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return isDigit;
    }


}
