/*
 * Draws a grid of black lines once into an alpha-only bitmap the size of the view and shows that
 * bitmap on every redraw. onSizeChanged builds the grid, onDraw copies the bitmap to the screen,
 * and clear erases it. The status flag drives onDraw as in DrawingPad, and scale sets the grid
 * spacing the same way.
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
import android.view.View;

import java.util.ArrayList;

public class GraphLayer extends View {

    private Canvas canvas;
    private Bitmap canvasBitmap;
    private Bitmap savedBitmap;
    private Canvas cvs;
    private Bitmap drawGraph;
    private Canvas drawCanvas;
    private Canvas singleUseCanvas;
    private float touchX;
    private float touchY;
    private boolean status;
    int scale = 10;
    private Bitmap bmp;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path drawpath;

    public GraphLayer(Context c, AttributeSet as) {
        super(c, as);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        drawpath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // ALPHA_8 stores only an alpha value per pixel, not a colour.
        drawGraph = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        drawCanvas = new Canvas(drawGraph);

        // drawLines reads four floats per segment (startX, startY, endX, endY), so each loop pass
        // adds exactly one line.
        ArrayList<Float> points = new ArrayList<>();

        //MAKE SURE BOTH FOR THINGS BELOW ARE WORKING PROPERLY, W/H SHOULD BE SIZE OF LAYOUT

        for (int i = 0; i < w / scale; i+=scale)
        {
            // Vertical line at x = i * scale from y = 0 to y = h; with w = 1080 and scale 10,
            // lines fall at x = 0, 100, ..., 1000.
            points.add((float) (i * scale));
            //vertical line from the top of the screen down to its bottom
            points.add(0f);
            points.add((float) (i * scale));
            points.add((float) h);
        }

        // Horizontal lines at y = j * scale across the full width, stepped like the vertical ones;
        // h = 1920 gives y = 0, 100, ..., 1900.
        for(int j = 0; j < h / scale; j+=scale)
        {
            //set y coordinate to j value

            points.add(0f);
            points.add(j * (float) scale);
            points.add((float) w);
            points.add(j * (float) scale);
        }

        // drawLines takes a float array, so the boxed list is copied element by element.
        float[] finalPoints = new float[points.size()];
        for (int i = 0; i < points.size(); i++)
        {
            //finalpoints and points should have the same amount of items inside
            finalPoints[i] = points.get(i);
        }

        // The grid is drawn only here, once per size change.
        drawCanvas.drawLines(finalPoints, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (status) {
            singleUseCanvas = new Canvas(drawGraph);
            singleUseCanvas.drawPath(drawpath, paint);
            canvas.drawBitmap(drawGraph, 0, 0, new Paint());
        } else {
            canvas.drawBitmap(drawGraph, 0, 0, new Paint());
        }
        status = false;
    }


    /**
     * Wipes the whole bitmap, grid included; nothing redraws the grid until onSizeChanged runs
     * again.
     */
    public void clear() {
        Canvas singleUseCanvas = new Canvas(drawGraph);
        singleUseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        status = true;
        invalidate();
    }
}
