/*
 * Draws a three-stop horizontal slider for picking a text size: a track line with a tick and a
 * label at each stop, plus a bitmap thumb. onMeasure splits the track width into equal steps.
 * Touches are mapped to the nearest stop, and the chosen index goes to a SectionChangeListener
 * when the finger lifts. currentSection decides which label is highlighted, and thumbX is the left
 * edge where the thumb bitmap is drawn. The snap, drag and setProgress paths keep these two values
 * in step.
 */
package com.soltetec.newstar.support.widget.seeker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.setting.textsize.SectionChangeListener;

public class TextSizeSeekBar extends View{

    /**
     * Pixel distance between neighbouring stops; it stays 0 until the first onMeasure.
     */
    private int sectionSpacing;
    private Bitmap thumbBitmap;
    private int thumbRadius;
    private int paddingLeft;
    private int paddingRight;

    private int normalColor;
    private String[] sectionLabels;

    private TextPaint textPaint;
    private Paint linePaint;
    private Paint thumbPaint;

    private int viewWidth;
    private int viewHeight;
    private int fontOffsetX;
    /**
     * Index of the last stop, here 2, which is also the number of gaps between stops.
     */
    private int lastIndex;
    private int selectedColor;
    private int lineWidth = 0;

    public int tickHalfHeight = 0;//竖线高度的一半
    private SectionChangeListener sectionListener;
    private int currentSection = 0;
    /**
     * Left edge of the thumb bitmap. The bitmap is 2 * thumbRadius wide and paddingLeft equals
     * thumbRadius, so thumbX = section * sectionSpacing puts the thumb's centre exactly on that
     * stop's tick.
     */
    private int thumbX = 0;
    private int marginTop = 0;
    private int downX, downY;
    private int moveX, moveY;
    private int upX, upY;

    public TextSizeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sectionLabels = new String[]{
                context.getString(R.string.setting_text_size_small),
                context.getString(R.string.setting_text_size_middle),
                context.getString(R.string.setting_text_size_big)
        };
        lastIndex = sectionLabels.length-1;
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_set_textsize_ball);
        thumbRadius = thumbBitmap.getWidth() / 2;
        // Insetting the track by the thumb radius on both sides keeps the thumb fully inside the
        // view at the first and last stops.
        paddingLeft = paddingRight = thumbRadius;
        tickHalfHeight = getResources().getDimensionPixelSize(R.dimen.setting_text_line_h) / 2;
        marginTop = getResources().getDimensionPixelSize(R.dimen.setting_text_marginTop);
        selectedColor = getResources().getColor(R.color.setting_text_size_font_select_color);
        normalColor = getResources().getColor(R.color.setting_text_size_font_color);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.setting_text_line_width);
        fontOffsetX = getResources().getDimensionPixelOffset(R.dimen.setting_text_font_offset_x);

        // text
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.setting_text_size_font), getResources().getDisplayMetrics()));
        textPaint.setColor(selectedColor);

        // line
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.setting_text_size_line_color));
        linePaint.setAntiAlias(true);

        // thumb
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.RED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);

        // Example: a width of 500 and a thumbRadius of 25 give (500 - 25 - 25) / 2 = 225 px per
        // step, so the ticks sit at x = 25, 250 and 475. Recomputing thumbX here also places a
        // section that was set before layout, while sectionSpacing was still 0.
        sectionSpacing = (viewWidth- paddingLeft - paddingRight) / lastIndex;
        thumbX = currentSection * sectionSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Puts the track roughly through the vertical middle of the thumb bitmap, which is drawn
        // from y = 0.
        int lineY = thumbRadius - lineWidth/2;

        //横线
        canvas.drawLine(paddingLeft, lineY, getMeasuredWidth() - paddingRight, lineY, linePaint);

        //文字
        int textY = lineY+marginTop;
        for (int i = 0; i < sectionLabels.length; i++) {
            float textW= textPaint.measureText(sectionLabels[i]);
            // Centres the label under its tick. The (i - 1) * fontOffsetX term in drawText then
            // shifts the first label right and the last label left by fontOffsetX, and leaves the
            // middle one centred.
            float textX = sectionSpacing * i + paddingLeft - textW/2;
            // The shared paint's colour is reset for every label, so only the current section is
            // drawn in selectedColor.
            if(currentSection==i){
                textPaint.setColor(selectedColor);
            }else{
                textPaint.setColor(normalColor);
            }
            canvas.drawText(sectionLabels[i], textX-(i-1)*fontOffsetX, textY, textPaint);
            canvas.drawLine(sectionSpacing * i + paddingLeft, lineY-tickHalfHeight, sectionSpacing * i + paddingLeft, lineY+tickHalfHeight, linePaint);
        }

        //thumb
        canvas.drawBitmap(thumbBitmap, thumbX, 0, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the whole gesture on this view, so MOVE and UP
        // events keep arriving after DOWN.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                snapToSection(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                dragThumbTo(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                snapToSection(upX, upY);
                // setTouchListener must have been called before the first lift, because the
                // listener is invoked here without a check.
                sectionListener.onSectionChanged(currentSection);
                break;
        }

        return true;//处理了触摸消息，消息不再传递
    }

    /**
     * thumb吸附到离touch.x最近停靠点(section)
     */
    private void snapToSection(int touchX, int touchY) {
        // Touches within thumbRadius / 2 of the right edge go to the last stop; with a width of
        // 500 and a radius of 25, that is any x above 488.
        if(touchX > viewWidth - thumbRadius/2) {//处理最后一个点
            currentSection = sectionLabels.length-1;
        }else if(touchX <= paddingLeft) {//处理第一个点
            currentSection = 0;
        }else{
            int distance = touchX - paddingLeft;
            int index = distance/sectionSpacing;                //距离前面小点
            int offset = distance % sectionSpacing;//距离前面小点偏移量
            if(offset == 0) {//已经在小点上,完成
                currentSection = index;
            }else{//对偏移量进行判断，在小点或大点之间，向最近的点移动
                // The sectionSpacing * index terms cancel, so this test is offset > sectionSpacing
                // / 2. Past the halfway point rounds up, and exactly halfway stays on the lower
                // stop. Example with the numbers above: x = 200 gives distance 175, index 0 and
                // offset 175, which is over 112, so the section is 1.
                if(sectionSpacing * (index + 1) - offset < sectionSpacing *index + offset) {
                    currentSection = index + 1;//向前方侧小点移动
                }else{
                    currentSection = index;//向后方侧小点移动
                }
            }
        }
        thumbX = currentSection * sectionSpacing;
        invalidate();//重绘
    }

    /**
     * 拖动到thumbX的点时，sectionIndex确定
     */
    private void dragThumbTo(int touchX, int touchY) {
        // Chooses the stop the same way as snapToSection. Between the end zones, though, the thumb
        // follows the finger instead of jumping, while currentSection still tracks the nearest
        // stop so the highlighted label changes during the drag.
        if(touchX > viewWidth - thumbRadius/2) {//处理最后一个点
            currentSection = sectionLabels.length-1;
            thumbX = lastIndex * sectionSpacing;
        }else if(touchX <= paddingLeft) {//处理第一个点
            currentSection = 0;
            thumbX = 0;
        }else{
            //计算最接近的scetion序号
            int distance = touchX - paddingLeft;
            int index = distance/sectionSpacing;                //距离前面小点
            int offset = distance % sectionSpacing;//距离前面小点偏移量
            if(offset == 0) {//已经在小点上,完成
                currentSection = index;
            }else{//对偏移量进行判断，在小点或大点之间，向最近的点移动
                if(sectionSpacing * (index + 1) - offset < sectionSpacing *index + offset) {
                    currentSection = index + 1;//向前方侧小点移动
                }else{
                    currentSection = index;//向后方侧小点移动
                }
            }
            // Subtracting the radius centres the thumb bitmap on the finger.
            thumbX = touchX - thumbRadius;
        }
        invalidate();//重绘
    }

    public void setTouchListener(SectionChangeListener listener) {
        this.sectionListener = listener;
    }

    public void setProgress(int i){
        // This moves the thumb to the stop, changes the highlighted label and redraws. It uses
        // invalidate, which must run on the UI thread.
        currentSection = i;
        thumbX = currentSection * sectionSpacing;
        invalidate();
    }

    /**
     * Call this only once the bar will not be drawn again, since onDraw draws thumbBitmap.
     */
    public void recycleBitmap(){
        if(thumbBitmap!=null&&!thumbBitmap.isRecycled()){
            thumbBitmap = null;
        }
    }

    /**
     * Changes only the highlighted label; thumbX keeps its old value until the next onMeasure,
     * touch or setProgress. postInvalidate allows this to be called off the UI thread.
     */
    public void setCurSections(int sections){
        this.currentSection = sections;
        postInvalidate();
    }
}
