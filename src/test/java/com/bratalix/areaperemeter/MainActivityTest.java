package com.bratalix.areaperemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratalix.areaperimeter.R;
import com.bratalix.areaperemeter.MainActivity.PlaceholderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private DrawingPad pad;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pad = activity.findViewById(R.id.drawingPad);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses at the first point, drags through the rest and lifts at the last. */
    private void stroke(float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** Taps a little off the grid point (x, y), in grid units of 100 px. */
    private void tapGrid(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x * 100 + 8, y * 100 + 8);
        touch(MotionEvent.ACTION_UP, x * 100 + 8, y * 100 + 8);
    }

    private String area() {
        return ((TextView) activity.findViewById(R.id.textView2)).getText().toString();
    }

    private String perimeter() {
        return ((TextView) activity.findViewById(R.id.textView3)).getText().toString();
    }

    @Test
    public void startShowsTheScreenInItsFragment() {
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container)
                instanceof PlaceholderFragment);
        for (int id : new int[] {R.id.checkBox1, R.id.button1, R.id.textView2, R.id.textView3,
                R.id.drawingPad}) {
            View view = activity.findViewById(id);
            assertNotNull(view);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        assertEquals("NaN", area());
        assertEquals("NaN", perimeter());
    }

    @Test
    public void freehandMeasuresTheTracedOutline() {
        stroke(50, 50, 250, 50, 250, 250, 50, 250, 50, 50);
        assertEquals("4.0", area());
        assertEquals("8.0", perimeter());

        // A stroke of two points encloses nothing: the labels go back to "NaN".
        stroke(50, 50, 60, 60);
        assertEquals("NaN", area());
        assertEquals("NaN", perimeter());
    }

    @Test
    public void preciseMeasuresTheTappedGridShape() {
        stroke(50, 50, 50, 50); // a short freehand tap, before the mode switch
        activity.findViewById(R.id.checkBox1).performClick();

        tapGrid(0, 0);
        tapGrid(0, 0); // the point already there
        tapGrid(2, 0);
        tapGrid(2, 3);
        tapGrid(2, 1); // folds back onto the last edge
        tapGrid(0, 2);
        tapGrid(3, 1); // crosses the edge (2,0)-(2,3)
        assertEquals("NaN", area());
        tapGrid(0, 0);
        assertEquals("5.0", area());
        assertEquals("9.236068", perimeter());

        tapGrid(1, 1); // a new shape starts
        assertEquals("NaN", area());
        assertEquals("NaN", perimeter());

        activity.findViewById(R.id.checkBox1).performClick();
        assertFalse(pad.exact);

        // Values measured in one mode go when the mode changes.
        stroke(50, 50, 250, 50, 250, 250, 50, 250, 50, 50);
        activity.findViewById(R.id.checkBox1).performClick();
        assertEquals("NaN", area());
        assertEquals("NaN", perimeter());
    }

    @Test
    public void clearWipesLabelsAndForgetsPoints() {
        stroke(50, 50, 250, 50, 250, 250, 50, 250, 50, 50);
        activity.findViewById(R.id.checkBox1).performClick();
        tapGrid(0, 0);
        tapGrid(2, 0);
        tapGrid(2, 2);

        activity.findViewById(R.id.button1).performClick();
        assertEquals("NaN", area());
        assertEquals("NaN", perimeter());

        // Had the three points stayed, tapping (0,0) would close them into a shape of area 2.
        tapGrid(0, 0);
        tapGrid(1, 0);
        tapGrid(1, 1);
        tapGrid(0, 0);
        assertEquals("0.5", area());
        assertEquals("3.4142137", perimeter());
    }

    @Test
    public void segmentRules() {
        // Crossing diagonals, and the same lines cut short of each other.
        assertTrue(PlaceholderFragment.doesIntersect(0, 0, 2, 2, 0, 2, 2, 0));
        assertFalse(PlaceholderFragment.doesIntersect(0, 0, 0.5, 0.5, 0, 2, 0.5, 1.5));
        // One segment vertical: crossing, beside it, and in its column but past its end.
        assertTrue(PlaceholderFragment.doesIntersect(1, -1, 1, 1, 0, 0, 2, 0));
        assertTrue(PlaceholderFragment.doesIntersect(0, 0, 2, 0, 1, -1, 1, 1));
        assertFalse(PlaceholderFragment.doesIntersect(3, -1, 3, 1, 0, 0, 2, 0));
        assertFalse(PlaceholderFragment.doesIntersect(1, 1, 1, 2, 0, 0, 2, 0));
        // Both vertical: overlapping on one line, or side by side.
        assertTrue(PlaceholderFragment.doesIntersect(0, 0, 0, 2, 0, 1, 0, 3));
        assertFalse(PlaceholderFragment.doesIntersect(0, 0, 0, 2, 1, 0, 1, 2));
        // Parallel: collinear and overlapping, or collinear and apart.
        assertTrue(PlaceholderFragment.doesIntersect(0, 0, 2, 2, 1, 1, 3, 3));
        assertFalse(PlaceholderFragment.doesIntersect(0, 0, 1, 1, 2, 2, 3, 3));
        // A shared end point counts as touching.
        assertTrue(PlaceholderFragment.doesIntersect(0, 0, 1, 1, 1, 1, 2, 0));

        assertTrue(PlaceholderFragment.inLine(0, 0, 2, 0, 1, 0));
        assertFalse(PlaceholderFragment.inLine(0, 0, 2, 0, 3, 0));
        assertTrue(PlaceholderFragment.inBetween(2, 0, 1));
        assertTrue(PlaceholderFragment.inBetween(0, 2, 2));
        assertFalse(PlaceholderFragment.inBetween(0, 2, 3));
        assertEquals(2.0, PlaceholderFragment.findYIntercept(-1, 1, 1), 0);
        assertEquals(5.0, PlaceholderFragment.distance(0, 0, 3, 4), 0);
    }
}
