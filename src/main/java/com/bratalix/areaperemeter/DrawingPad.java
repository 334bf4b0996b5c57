/*
 * Draws green shapes over a bitmap the size of the view: either a closed fill traced by the
 * finger, or a stroked polyline through a list of grid points. Touch events build drawpath, onDraw
 * paints that path into the drawGraph bitmap and copies the bitmap to the screen, and clear wipes
 * the bitmap and rebuilds the point lists. The status flag, set before each invalidate, tells
 * onDraw to paint the current path once. When exact is true, touches neither clear nor draw, so
 * shapes drawn by draw stay on screen.
 */
package com.bratalix.areaperemeter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawingPad extends View {

    /**
     * When true, onTouchEvent skips clearing and path building and only requests a redraw.
     */
    boolean exact = false;
    private float touchX;
    private float touchY;
    private float firstTouchX;
    private float firstTouchY;

    /**
     * Pixels per grid step; draw multiplies by it twice, so grid point (3, 2) lands at pixel (300,
     * 200).
     */
    int scale = 10;


    /**
     * Filled by onSizeChanged and clear; draw only checks their combined size before drawing its
     * path.
     */
    ArrayList<Float> pointsX = new ArrayList<>();
    ArrayList<Float> pointsY = new ArrayList<>();
    ArrayList<Float> finalPointsX = new ArrayList<>();
    ArrayList<Float> finalPointsY = new ArrayList<>();



    private Canvas canvas;
    private Bitmap canvasBitmap;
    private Bitmap savedBitmap;
    private Canvas cvs;
    private Bitmap drawGraph;
    private Canvas drawCanvas;
    private Canvas singleUseCanvas;
    private boolean status;

    private Bitmap bmp;

    private Paint paint;
    private Path drawpath;

    public DrawingPad(Context c, AttributeSet as) {
        super(c, as);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(200);
        drawpath = new Path();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // drawGraph is null until this runs, and onDraw, clear and draw all use it; recreating it
        // at the new size drops anything drawn before.
        drawGraph = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawGraph);


        // i steps by scale up to w / scale, and each entry is i * scale; with w = 1080 and scale
        // 10, i runs 0, 10, ..., 100, so the list gets 0, 100, ..., 1000. Entries are appended to
        // whatever the list already holds.
        for (int i = 0; i < w / scale; i+=scale)
        {
            pointsX.add((float) (i * scale));
        }


        for(int j = 0; j < h / scale; j+=scale)
        {
            pointsY.add(j * (float) scale);

        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is painted into the persistent bitmap rather than straight to the screen, so it
        // stays visible after status drops back to false.
        if (status) {
            singleUseCanvas = new Canvas(drawGraph);
            singleUseCanvas.drawPath(drawpath, paint);
            canvas.drawBitmap(drawGraph, 0, 0, new Paint());
        } else {
            canvas.drawBitmap(drawGraph, 0, 0, new Paint());
        }
        status = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        // Outside exact mode every event first wipes the bitmap, so only the shape being traced
        // shows. Paint is reset to the translucent fill because draw may have left a stroke paint
        // in place.
        if (!exact) {
            clear();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(200);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clear();
                    firstTouchX = touchX;
                    firstTouchY = touchY;
                    drawpath.moveTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    drawpath.lineTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    // Joining back to the down point closes the polygon; the fill is then
                    // committed to the bitmap and the path emptied for the next shape.
                    drawpath.lineTo(firstTouchX, firstTouchY);
                    firstTouchX = 0;
                    firstTouchY = 0;
                    drawCanvas.drawPath(drawpath, paint);
                    drawpath.reset();
                    break;
                default:
                    // Other actions are not consumed, though the bitmap was already cleared above.
                    return false;
            }
        }


        // Reached for every consumed touch in either mode, so onDraw repaints drawpath once.
        status = true;
        invalidate();

        return true;
    }


    /**
     * Erases drawGraph to transparent, then rebuilds pointsX and pointsY for the current width and
     * height with the same stepping as onSizeChanged.
     */
    public void clear() {
        Canvas singleUseCanvas = new Canvas(drawGraph);
        singleUseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        status = true;

        pointsX.clear();
        pointsY.clear();
        finalPointsX.clear();
        finalPointsY.clear();

        for (int i = 0; i < this.getWidth() / scale; i+=scale)
        {
            pointsX.add((float) (i * scale));
        }


        for(int j = 0; j < this.getHeight() / scale; j+=scale)
        {
            pointsY.add(j * (float) scale);

        }

        invalidate();
    }

    /**
     * Strokes an opaque polyline 20 pixels wide through the given grid points, plus a circle of
     * radius 10 at the last point. An empty list throws at the first get because the index is -1.
     */
    public void draw(ArrayList<Coordinates> xY)
    {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setAlpha(255);

        drawpath = new Path();

        // These locals, not the fields of the same names, hold the pixel positions used for the
        // path.
        ArrayList<Float> finalPointsX = new ArrayList<>();
        ArrayList<Float> finalPointsY = new ArrayList<>();

        // Integer coordinates times scale squared, so (4, 7) becomes (400, 700).
        drawCanvas.drawCircle(xY.get(xY.size() - 1).xCoordinate * scale * scale,
                xY.get(xY.size() - 1).yCoordinate * scale * scale, 10, paint);

        for (int i = 0; i < xY.size(); i++) {
            finalPointsX.add(xY.get(i).xCoordinate * (float) scale * scale);
            finalPointsY.add(xY.get(i).yCoordinate * (float) scale * scale);
        }

        // The path is drawn only when the field lists, filled from the view size, hold more than
        // two entries together.
        if (pointsX.size() + pointsY.size() > 2)
        {
            // Index 0 is both the moveTo target and the first lineTo, so the first segment has
            // zero length; the polyline is not closed back to the start.
            drawpath.moveTo(finalPointsX.get(0), finalPointsY.get(0));
            for (int i = 0; i < finalPointsX.size(); i++) {
                drawpath.lineTo(finalPointsX.get(i), finalPointsY.get(i));

            }

            drawCanvas.drawPath(drawpath, paint);
            drawpath.reset();
        }

        // drawpath is empty here either way, so the redraw just shows the updated bitmap.
        status = true;


        invalidate();
    }
}
