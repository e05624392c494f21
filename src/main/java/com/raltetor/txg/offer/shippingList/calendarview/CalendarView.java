/*
 * Draws one month as a 6-by-7 grid of date cells on a custom Android View, styling each date by
 * whether its yyyy-MM-dd string is in a caller-supplied list and whether it is today. The selected
 * year, zero-based month and day are shared state: onDraw lays out the grid from them and fills
 * mDays, and onClick then reads mDays to turn a tap position into a date. Touches pass first
 * through a GestureDetector, whose horizontal flings call setNextMonth or setLastMonth, and then
 * reach onTouchEvent, which treats a small movement as a tap. Within the current year, month
 * changes cannot move past the current month, and count limits how far back the view can step.
 */
package com.raltetor.txg.offer.shippingList.calendarview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends View implements GestureDetector.OnGestureListener {
    private CalendarView.OnClickListener mListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;
    private DisplayMetrics mMetrics;
    private int mSelYear;
    private int mSelMonth;
    private int mSelDate;
    private int mCurYear;
    private int mCurMonth;
    private int mCurDate;
    private static final int NUM_ROWS = 6;
    private static final int NUM_COLUMNS = 7;
    private Paint mPaint;
    /**
     * Day number in each grid cell of the month last drawn, indexed [row][column]; cells before
     * the 1st or after the last date stay 0, which onClick treats as empty.
     */
    private int[][] mDays;
    private int mRowSize;
    private int mColumnSize;
    private int mMonthDays;
    private int mWeekNumber;
    /**
     * Dates that get the highlighted styling in onDraw; entries are compared with equals against
     * getSelData output, so they must use the same zero-padded yyyy-MM-dd form.
     */
    private List<String> mOptionalDates = new ArrayList<String>();
    private List<String> mSelectedDates = new ArrayList<String>();

    private int mBgColor = Color.parseColor("#F7F7F7"); // 背景色
    private int mDayNormalColor = Color.parseColor("#0070F8"); // 可预约
    private int mDayNotOptColor = Color.parseColor("#333333");// 不可预约
    private int mDayPressedColor = Color.WHITE; // 点击
    /**
     * Sizes in sp-style units, multiplied by scaledDensity when drawn, so 18 at a scaledDensity of
     * 2.0 gives 36 px.
     */
    private int mDayTextSize = 14;
    private int mTodayDayTextSize = 18;
    private boolean mClickable = true;
    private String todayStr;

    private Bitmap todayBitmap; // 今
    private Bitmap oldBitmap; // 已

    /**
     * Net number of months stepped back: setLastMonth adds one, setNextMonth subtracts one, and
     * setLastMonth refuses once it would pass 3.
     */
    private int count = 0;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Today's date is read once here, so the mCur fields stay fixed for the life of the view, and
     * the selection starts on today.
     */
    private void init() {
        gd = new GestureDetector(this);
        mMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        Calendar mCal = Calendar.getInstance();
        mCurYear = mCal.get(Calendar.YEAR);
        mCurMonth = mCal.get(Calendar.MONTH);
        mCurDate = mCal.get(Calendar.DAY_OF_MONTH);
        setSelYTD(mCurYear, mCurMonth, mCurDate);
        todayBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shipping_list_today);
        oldBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shipping_list_old);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell sizes are recomputed from the current width and height on every draw; integer
        // division drops the remainder, so a thin strip along the right and bottom edges belongs
        // to no full cell.
        initSize();
        int rowSize = mRowSize;
        int columSize = mColumnSize;
        // Draws the interior grid: vertical lines after columns 1 to 6 and horizontal lines after
        // rows 1 to 5, each spanning the whole canvas.
        for (int i = 1; i < CalendarView.NUM_ROWS; i++) { // 画横线
            for (int j = 1; j < CalendarView.NUM_COLUMNS; j++) {//画竖线
                mPaint.setStrokeWidth(1f);
                mPaint.setColor(Color.parseColor("#e5e5e5"));
                canvas.drawLine(j * columSize, 0, j * columSize, canvas.getHeight(), mPaint);
                mPaint.setStrokeWidth(1f);
                mPaint.setColor(Color.parseColor("#e5e5e5"));
                canvas.drawLine(0, i * rowSize, canvas.getWidth(), i * rowSize, mPaint);
            }
        }
        // A fresh array on each draw means every cell not written below stays 0.
        mDays = new int[NUM_ROWS][NUM_COLUMNS];
        mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
        mWeekNumber = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
        int day = 0;
        while (day < mMonthDays) {
            String dataStr = String.valueOf(day + 1);
            // Dates are laid out row by row after an offset of mWeekNumber - 1 cells. With
            // mWeekNumber 3, the 1st (day 0) lands at index 2, which is column 2 of row 0. The 5th
            // lands at index 6, the last column, and the 6th at index 7, which wraps to row 1,
            // column 0. Even 31 days with an offset of 6 only reach index 36, inside the 42 cells.
            int columIndex = (day + mWeekNumber - 1) % NUM_COLUMNS;
            int rowIndex = (day + mWeekNumber - 1) / NUM_COLUMNS;
            mDays[rowIndex][columIndex] = day + 1;
            // x centres the text horizontally in the cell. y is a baseline that centres it
            // vertically, because ascent is negative and (ascent + descent) / 2 is the distance
            // from the baseline to the middle of the glyphs.
            int x = (int) (columIndex * columSize + (columSize - mPaint.measureText(dataStr)) / 2);
            int y = (int) (rowIndex * rowSize + rowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2);
            todayStr = getSelData(mCurYear, mCurMonth, mCurDate);
            // Dates in mOptionalDates get an icon. Today's cell also gets a tinted background and
            // larger green text, while any other listed date gets oldBitmap and normal-size text.
            // The icon and the text sit at fixed pixel offsets from x and y that are not scaled by
            // density.
            if (mOptionalDates.contains(getSelData(mSelYear, mSelMonth, mDays[rowIndex][columIndex]))) {
                if ((getSelData(mSelYear, mSelMonth, mDays[rowIndex][columIndex])).equals(todayStr)
                        ) {
                    mPaint.setColor(Color.parseColor("#edfaef"));
                    canvas.drawRect(columSize * columIndex, rowSize * rowIndex, columSize * columIndex + columSize, rowSize * rowIndex + rowSize, mPaint);
                    if (mOptionalDates.contains(todayStr)) {
                        canvas.drawBitmap(todayBitmap, x + 20, y - 8, mPaint); // 处理可预约的日期
                    }

                    mPaint.setAntiAlias(true);
                    mPaint.setColor(Color.parseColor("#1da04e"));
                    mPaint.setTextSize(mTodayDayTextSize * mMetrics.scaledDensity);
                    canvas.drawText(dataStr, x - 20, y - 24, mPaint);
                } else {
                    mPaint.setTextSize(mDayTextSize * mMetrics.scaledDensity);
                    canvas.drawBitmap(oldBitmap, x + 20, y - 8, mPaint); // 处理已过的日期
                    mPaint.setAntiAlias(true);
                    mPaint.setColor(mDayNotOptColor);
                    canvas.drawText(dataStr, x - 20, y - 24, mPaint);
                }

            }
            // Runs for every date after the block above. When today is not in the list, today's
            // cell gets the same background and large text, but no icon. Otherwise every date
            // except today is drawn here in the normal colour and size, so listed dates other than
            // today are also drawn here, at the same spot.
            if (!mOptionalDates.contains(todayStr) && (getSelData(mSelYear, mSelMonth, mDays[rowIndex][columIndex])).equals(todayStr)) { // 处理当天不可预约情况
                mPaint.setColor(Color.parseColor("#edfaef"));
                canvas.drawRect(columSize * columIndex, rowSize * rowIndex, columSize * columIndex + columSize, rowSize * rowIndex + rowSize, mPaint);
                mPaint.setAntiAlias(true);
                mPaint.setColor(Color.parseColor("#1da04e"));
                mPaint.setTextSize(mTodayDayTextSize * mMetrics.scaledDensity);
                canvas.drawText(dataStr, x - 20, y - 24, mPaint);
            } else { // 处理不是可预约日期
                mPaint.setTextSize(mDayTextSize * mMetrics.scaledDensity);
                if (!(getSelData(mSelYear, mSelMonth, mDays[rowIndex][columIndex])).equals(todayStr)) {
                    mPaint.setColor(mDayNotOptColor);
                    mPaint.setAntiAlias(true);
                    canvas.drawText(dataStr, x - 20, y - 24, mPaint);
                }
            }
            day++;
        }
    }

    /**
     * Maps the tap to a grid cell by integer division; cells with no date hold 0, and a tap on one
     * is ignored.
     */
    private void onClick(int touchX, int touchY) {
        // mDays and the cell sizes come from the last onDraw. Math.min sends a tap in the leftover
        // edge strip to the last row or column: with a width of 725, columns are 103 px wide, and
        // a tap at x 722 gives 722 / 103 = 7, which is clamped to 6.
        int row = Math.min(touchY / mRowSize, NUM_ROWS - 1);
        int column = Math.min(touchX / mColumnSize, NUM_COLUMNS - 1);
        if (mDays[row][column] == 0) {
            return;
        }
        // Only the day changes; the year and month stay those of the displayed month.
        setSelYTD(mSelYear, mSelMonth, mDays[row][column]);
        if (null != mListener) {
            // The month passed here is the zero-based Calendar value, unlike getSelectMonth and
            // the date-changed listener, which add 1.
            mListener.onClickDateListener(mSelYear, mSelMonth, mSelDate);
        }
    }

    private void initSize() {
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
    }

    public void setOptionalDate(List<String> optionalDate) {
        // Keeps the caller's list itself rather than a copy, then invalidate schedules a redraw
        // with the new highlighting.
        mOptionalDates = optionalDate;
        invalidate();
    }

    public void setSelectedDates(List<String> dates) {
        mSelectedDates = dates;
    }

    public List<String> getSelectedDates() {
        return mSelectedDates;
    }

    @Override
    public void setClickable(boolean canClick) {
        // Only stores the flag that onTouchEvent reads on ACTION_UP; super.setClickable is not
        // called, so the View's own clickable state is left unchanged.
        mClickable = canClick;
    }

    private void setSelYTD(int selYear, int selMonth, int selDay) {
        mSelYear = selYear;
        mSelMonth = selMonth; //得到的月份为实际月份-1,需要加1
        mSelDate = selDay;
    }

    public void setLastMonth(boolean outside) {
        // count is raised before the check and reset to 3 when it goes over. Starting from 0, the
        // first three calls move back, and each later call only shows the toast until setNextMonth
        // lowers count again.
        count++;
        CommonUtils.LogZZ(getContext(), "count=" + count);
        if (count > 3) {
            count = 3;
            CommonUtils.showToast(getContext(), "最多只能查看四个月的哦");
            return;
        }
        int selYear = mSelYear;
        int selMonth = mSelMonth;
        int selDate = mSelDate;
        // January wraps to December of the year before. For other months, a selected day equal to
        // getMonthDays for the shown month becomes getMonthDays for the previous month, so day 31
        // in month 2 becomes getMonthDays(year, 1). Otherwise the day is kept.
        if (selMonth == Calendar.JANUARY) {
            selMonth = Calendar.DECEMBER;
            selYear--;
        } else if (DateUtils.getMonthDays(mSelYear, mSelMonth) == selDate) {
            selDate = DateUtils.getMonthDays(selYear, selMonth - 1);
            selMonth--;
        } else {
            selMonth--;
        }
        // outside true means the caller drove the change, so the listener is skipped. The listener
        // gets a one-based month and runs before setSelYTD, so getSelectYear and getSelectMonth
        // still return the old month inside it.
        if (!outside && onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(selYear, selMonth + 1);
        }
        setSelYTD(selYear, selMonth, selDate);
        invalidate();
    }

    public void setNextMonth(boolean outside) {
        int selYear = mSelYear;
        int selMonth = mSelMonth;
        int selDate = mSelDate;
        // Compares zero-based months, so in the current year the step is refused whenever the
        // shown month is the current month or later. count is only lowered once this check passes.
        if (mCurYear == selYear && selMonth + 1 >= mCurMonth + 1) { // 排除提前日期
            CommonUtils.showToast(getContext(), "亲，不支持时空穿越哦！");
            return;
        }
        count--;
        CommonUtils.LogZZ(getContext(), "count=" + count);
        // Mirrors setLastMonth: December wraps to January of the next year, and a day equal to
        // getMonthDays for the shown month becomes getMonthDays for the next one.
        if (selMonth == Calendar.DECEMBER) {
            selMonth = Calendar.JANUARY;
            selYear++;
        } else if (DateUtils.getMonthDays(mSelYear, mSelMonth) == selDate) {
            selDate = DateUtils.getMonthDays(selYear, selMonth + 1);
            selMonth++;
        } else {
            selMonth++;
        }
        if (!outside && onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(selYear, selMonth + 1);
        }
        setSelYTD(selYear, selMonth, selDate);
        invalidate();
    }

    /***
     * @return 返回calendarView选择的日期
     */
    public String getDate() {
        // Pads one-digit months with a zero, so zero-based month 8 gives 09 before the month
        // character.
        if (mSelMonth + 1 < 10) {
            return mSelYear + "年0" + (mSelMonth + 1) + "月";
        } else {
            return mSelYear + "年" + (mSelMonth + 1) + "月";
        }

    }

    /***
     * @return 返回日历选择的年
     */
    public int getSelectYear() {
        return mSelYear;
    }

    /***
     * @return 返回日历选择的月
     */
    public int getSelectMonth() {
        return mSelMonth + 1;
    }

    /**
     * Builds the key used to match mOptionalDates and today. month arrives zero-based and is
     * raised by 1, and month and day below 10 get a leading zero, so month 8 and day 7 give -09-07
     * after the year, which is not padded.
     */
    private String getSelData(int year, int month, int day) {
        String yearStr;
        String monthStr;
        String dayStr;
        month = month + 1;
        yearStr = String.valueOf(year);
        monthStr = month < 10 ? "0" + month : String.valueOf(month);
        dayStr = day < 10 ? "0" + day : String.valueOf(day);

        String date = yearStr + "-" + monthStr + "-" + dayStr; //拼接形成标准时间
        return date;
    }

    public void setOnClickDate(CalendarView.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both bitmaps are recycled in onDetachedFromWindow, so they are decoded again when the
        // view is attached once more.
        if (todayBitmap == null || todayBitmap.isRecycled()) {
            todayBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shipping_list_today);
        }
        if (oldBitmap == null || oldBitmap.isRecycled()) {
            oldBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shipping_list_old);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerBitmap(todayBitmap);
        recyclerBitmap(oldBitmap);
    }

    private void recyclerBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private int downX = 0;
    private int downY = 0;
    private GestureDetector gd = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the GestureDetector first. The listener callbacks here all return
        // false, so the detector does not consume events, and they still reach onTouchEvent
        // through super.
        if (this.gd != null && this.gd.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture, so ACTION_UP arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mClickable) {
                    return true;
                }
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A tap is an up within 10 px of the down on both axes, and the click point is the
                // midpoint of the two. performClick runs any View click listener first, and then
                // onClick resolves the date.
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    performClick();
                    onClick((upX + downX) / 2, (upY + downY) / 2);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // 向左滑，向右滑 切换年月
    // e1第一次点击的位置 e2第二次抬起的位置
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A swipe that moves left by more than 50 px goes to the next month, and one that moves
        // right by more than 50 px goes to the previous month. Both pass outside false, so the
        // date-changed listener fires; the velocity test only needs a non-zero value.
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
            setNextMonth(false);
        } else if (e1.getX() - e2.getX() < -50 && Math.abs(velocityX) > 0) {
            setLastMonth(false);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Receives the tapped date with a zero-based month; inside this class the name refers to this
     * interface, not View.OnClickListener.
     */
    public interface OnClickListener {
        public void onClickDateListener(int year, int month, int day);
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    /**
     * 日历逐月切换
     */
    public interface OnCalendarDateChangedListener {
        /**
         * month is one-based here, the Calendar value plus 1.
         */
        void onCalendarDateChanged(int year, int month);
    }
}
