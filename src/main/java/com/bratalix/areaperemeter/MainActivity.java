/*
 * Hosts one fragment that measures a polygon drawn on a pad and shows its area and perimeter. The
 * checkbox picks a mode. Unchecked, a drag records raw touch positions and releasing closes the
 * stroke into a polygon. Checked, each tap snaps to the nearest grid index and becomes a vertex;
 * taps whose edge would cross or fold back on earlier edges are ignored, and tapping the first
 * vertex again closes the shape. Both modes share the coordinates list and the area and perimeter
 * fields, using the shoelace sum for area and summed edge lengths for perimeter, while the static
 * geometry helpers serve the exact mode's crossing checks.
 */
package com.bratalix.areaperemeter;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratalix.areaperimeter.R;

import java.util.ArrayList;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only adds the fragment on first creation; after a configuration change the
		// FragmentManager restores the existing fragment, and adding again would stack a second
		// one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds all measuring state for one session; its fields are shared by the touch, checkbox and
	 * Clear listeners created in onCreateView.
	 */
	public static class PlaceholderFragment extends Fragment {

		/**
		 * Position of the latest touch event, truncated to whole pixels.
		 */
		protected int touchX, touchY;
		/**
		 * Freehand: pixel positions of the current stroke. Exact: grid indices of placed vertices,
		 * with the first vertex repeated at the end once the shape is closed.
		 */
		ArrayList<Coordinates> coordinates = new ArrayList<Coordinates>();
		float area, perimeter;		
		/**
		 * Grid positions along each axis; the touch listener appends a full run on every event, so
		 * the lists hold repeated runs until cleared.
		 */
		ArrayList<Integer> pointsX = new ArrayList<Integer>();
		ArrayList<Integer> pointsY = new ArrayList<Integer>();
		/**
		 * Mirrors the checkbox; true selects the snapped exact mode.
		 */
		boolean checked;
		/**
		 * True after a polygon has been closed in exact mode, so the next tap starts a new shape.
		 */
		boolean done = false;
		
		/**
		 * Tests whether segment (x1,y1)-(x2,y2) meets segment (x3,y3)-(x4,y4), touching endpoints
		 * included. Vertical segments are handled first because their slope would be infinite.
		 * Non-parallel lines meet at x = (b1 - b2) / (m2 - m1), which counts only if it lies in
		 * both x ranges; for (0,0)-(2,2) and (0,2)-(2,0), m1 = 1, m2 = -1, b1 = 0, b2 = 2, so x =
		 * 1 and the result is true.
		 */
		public static boolean doesIntersect(double x1, double y1, double x2,
				double y2, double x3, double y3, double x4, double y4) {
			if (x1 == x2 || x3 == x4) {
				// Two vertical segments meet only if an endpoint of one lies on the other, which
				// inLine tests.
				if (x1 == x2 && x3 == x4) {
					if (inLine(x1, y1, x2, y2, x3, y3)
							|| inLine(x1, y1, x2, y2, x4, y4)
							|| inLine(x3, y3, x4, y4, x1, y1)
							|| inLine(x3, y3, x4, y4, x2, y2)) {
						return true;
					}
				} else if (x1 == x2) {
					// First segment is vertical: evaluates the other line at x1 and checks that y
					// against the vertical segment's y range.
					if (inBetween(x3, x4, x1)) {
						double m2 = (y4 - y3) / (x4 - x3);
						double y = findYIntercept(m2, x3, y3);
						double pointOfIntY = m2 * x1 + y;
						if (inBetween(y1, y2, pointOfIntY)) {
							return true;
						}

					} else {
						return false;
					}
				} else if (x3 == x4) {
					if (inBetween(x1, x2, x3)) {
						double m1 = (y2 - y1) / (x2 - x1);
						double y = findYIntercept(m1, x1, y1);
						double pointOfIntY = m1 * x3 + y;
						if (inBetween(y3, y4, pointOfIntY)) {

							return true;
						}
					} else {
						return false;
					}
				}
			}
			double m1 = (y2 - y1) / (x2 - x1);
			double m2 = (y4 - y3) / (x4 - x3);
			// Equal slopes mean parallel lines, which touch only when an endpoint of one lies on
			// the other.
			if (m1 == m2) {
				if (inLine(x1, y1, x2, y2, x3, y3)) {
					return true;
				} else if (inLine(x1, y1, x2, y2, x4, y4)) {
					return true;
				} else if (inLine(x3, y3, x4, y4, x1, y1)) {
					return true;
				} else if (inLine(x3, y3, x4, y4, x2, y2)) {
					return true;
				} else {
					return false;
				}

			} else {
				double y1Int = findYIntercept(m1, x1, y1);
				double y2Int = findYIntercept(m2, x3, y3);
				double xIntPoint = (y1Int - y2Int) / (m2 - m1);
				if (inBetween(x1, x2, xIntPoint) && inBetween(x3, x4, xIntPoint)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True when (x3,y3) lies on segment (x1,y1)-(x2,y2): its distances to the two ends add up
		 * to the segment length within 1e-5, and exceed it anywhere else. For (0,0),(4,0) and
		 * (1,0): 1 + 3 - 4 = 0, true; with (1,1): about 1.414 + 3.162 - 4 = 0.576, false. A point
		 * equal to either end counts as on the segment.
		 */
		public static boolean inLine(double x1, double y1, double x2,
				double y2, double x3, double y3) {
			double distanceA = distance(x1, y1, x3, y3);
			double distanceB = distance(x2, y2, x3, y3);
			double distanceC = distance(x1, y1, x2, y2);
			if ((distanceA + distanceB) - distanceC < .00001d) {
				return true;
			} else {
				return false;
			}
		}

		public static double distance(double x1, double y1, double x2, double y2) {
			return Math.sqrt(Math.pow(x2 - x1, 2)
					+ Math.pow(y2 - y1, 2));
		}

		/**
		 * Inclusive range test that works whichever of x1 and x2 is larger.
		 */
		public static boolean inBetween(double x1, double x2, double xInt) {
			if ((x1 <= xInt && xInt <= x2) || (x1 >= xInt && xInt >= x2)) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Intercept b of the line y = m x + b through (x1, y1).
		 */
		public static double findYIntercept(double m, double x1, double y1) {
			return y1 - (m * x1);
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			CheckBox preciseBox = rootView
					.findViewById(R.id.checkBox1);
			// Reads the initial checkbox state so the pad's mode matches the box before any change
			// event.
			checked = preciseBox.isChecked();
			final DrawingPad drawingPad = rootView
					.findViewById(R.id.drawingPad);
			final TextView areaText = rootView
					.findViewById(R.id.textView2);
			final TextView perimeterText = rootView
					.findViewById(R.id.textView3);
			preciseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					checked = isChecked;
					// Switching mode wipes the drawing, the labels, the grid lists and the points, as
					// Clear does, and a closed shape is no longer pending.
					drawingPad.clear();
					areaText.setText("NaN");
					perimeterText.setText("NaN");
					coordinates.clear();
					done = false;
					if (isChecked == true) {
						drawingPad.exact = checked;
						pointsX.clear();
						pointsY.clear();
					} else {
						drawingPad.exact = checked;
						pointsX.clear();
						pointsY.clear();
					}
				}
			});

			drawingPad.exact = checked;
			drawingPad.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent motionEvent) {
					touchX = (int) motionEvent.getX();
					touchY = (int) motionEvent.getY();
					// Builds grid values as multiples of scale squared: with scale 2 and width
					// 100, i runs 0, 2, ..., 48 and adds 0, 4, ..., 96. This runs on every touch
					// event, appending another copy of the run each time.
					for (int i = 0; i < view.getWidth()
							/ drawingPad.scale; i += drawingPad.scale) {
						pointsX.add(i * drawingPad.scale);
					}
					for (int i = 0; i < view.getHeight()
							/ drawingPad.scale; i += drawingPad.scale) {
						pointsY.add(i * drawingPad.scale);
					}

					if (!checked) {
						switch (motionEvent.getAction()) {
						// touch
						case MotionEvent.ACTION_DOWN:
							// ACTION_DOWN starts a new stroke and blanks the results.
							area = 0;
							perimeter = 0;
							coordinates.clear();
							areaText.setText("NaN");
							perimeterText.setText("NaN");
							break;
						// release
						case MotionEvent.ACTION_UP:
							// A polygon needs at least three points; shorter strokes leave the
							// labels at NaN.
							if (coordinates.size() > 2) {
								// Shoelace sum of x_i*y_(i+1) - y_i*x_(i+1) over consecutive
								// points, with perimeter as summed edge lengths; the terms after
								// the loop add the closing edge from last point to first. For the
								// square (0,0),(10,0),(10,10),(0,10) the terms are 0, 100, 100 and
								// 0, giving 200.
								for (int i = 0; i < coordinates.size() - 1; i++) {
									area = (area
											+ (coordinates.get(i).xCoordinate
													* coordinates.get(i + 1).yCoordinate - coordinates
													.get(i).yCoordinate
													* coordinates.get(i + 1).xCoordinate));
									perimeter = (float) (perimeter + Math
											.sqrt(Math.pow(
													coordinates.get(i + 1).yCoordinate
															- coordinates
																	.get(i).yCoordinate,
													2)
													+ Math.pow(
															coordinates
																	.get(i + 1).xCoordinate
																	- coordinates
																			.get(i).xCoordinate,
															2)));
								}
								area = (area
										+ (coordinates
												.get(coordinates.size() - 1).xCoordinate
												* coordinates.get(0).yCoordinate - coordinates
												.get(coordinates.size() - 1).yCoordinate
												* coordinates.get(0).xCoordinate));
								perimeter = (float) (perimeter + Math
										.sqrt(Math.pow(
												coordinates.get(0).yCoordinate
														- coordinates
																.get(coordinates
																		.size() - 1).yCoordinate,
												2)
												+ Math.pow(
														coordinates
																.get(0).xCoordinate
																- coordinates
																		.get(coordinates
																				.size() - 1).xCoordinate,
														2)));
								// Half the absolute sum is the area whichever way the shape was
								// drawn, so the square gives 100; area is then divided by 10000
								// and perimeter (40) by 100, scaling lengths by 100 in both, to
								// show 0.01 and 0.4.
								area = Math.abs(area) / 2;
								area = area / 10000;
								perimeter = perimeter / 100;
								areaText.setText(Float.toString(area));
								perimeterText.setText(Float.toString(perimeter));
								// Emptying the list here lets the next stroke start fresh.
								coordinates.clear();
							}
							break;
						// motion
						case MotionEvent.ACTION_MOVE:
							// Only points strictly inside the view are kept; positions on the edge
							// or outside during a drag are dropped.
							if (touchX > 0
									&& touchX < (view.getRight() - view
											.getLeft())
									&& touchY > 0
									&& touchY < (view.getBottom() - view
											.getTop())) {
								coordinates.add(new Coordinates(touchX, touchY));
							}
							break;
						}
					} else {
						// Exact mode reacts only to ACTION_DOWN, so one tap places at most one
						// vertex.
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
							int xSnap = 0, ySnap = 0;
							int snapX = 0, snapY = 0;
							area = 0;
							perimeter = 0;
							// Nearest-grid search keeps the index, not the pixel value, so
							// vertices are stored as grid indices. The strict comparison keeps the
							// earliest index on ties, so later copies of an equal value never win.
							for (int i = 0; i < pointsX.size(); i++) {
								if (i == 0) {
									snapX = Math.abs(touchX - pointsX.get(i));
									xSnap = i;
								} else if (Math.abs(touchX - pointsX.get(i)) < snapX) {
									snapX = Math.abs(touchX - pointsX.get(i));
									xSnap = i;
								}
							}
							for (int i = 0; i < pointsY.size(); i++) {
								if (i == 0) {
									snapY = Math.abs(touchY - pointsY.get(i));
									ySnap = i;
								} else if (Math.abs(touchY - pointsY.get(i)) < snapY) {
									snapY = Math.abs(touchY - pointsY.get(i));
									ySnap = i;
								}
							}

							// The snap was computed before this reset clears the grid lists, so
							// the tap that follows a closed shape becomes the first vertex of a
							// new one.
							if (done == true) {
								drawingPad.clear();
								areaText.setText("NaN");
								perimeterText.setText("NaN");
								pointsX.clear();
								pointsY.clear();
								coordinates.clear();
								area = 0;
								perimeter = 0;
								done = false;
							}

							// With zero or one vertex there are no edges to cross, so the point is
							// added unless it repeats the existing vertex.
							if (coordinates.size() <= 1) {
								boolean inList = false;
								for (int i = 0; i < coordinates.size(); i++) {
									if (xSnap == coordinates.get(i).xCoordinate
											&& ySnap == coordinates.get(i).yCoordinate)
										inList = true;
								}
								if (inList == false) {
									coordinates.add(
											new Coordinates(xSnap, ySnap));
								}
							} else if (coordinates.size() >= 2) {
								boolean intersect = false;
								// Tests the proposed edge from the last vertex to the tap against
								// every earlier edge except the last one, which shares its start
								// and would always touch.
								for (int i = 0; i < coordinates.size() - 2; i++) {
									if (doesIntersect(coordinates.get(i).xCoordinate,
											coordinates.get(i).yCoordinate,
											coordinates
													.get(i + 1).xCoordinate,
											coordinates
													.get(i + 1).yCoordinate,
											coordinates
													.get(coordinates.size() - 1).xCoordinate,
											coordinates
													.get(coordinates.size() - 1).yCoordinate,
											xSnap, ySnap)) {
										intersect = true;
									}
								}
								int x1 = coordinates.get(coordinates.size()
										- 2).xCoordinate;
								int y1 = coordinates.get(coordinates.size()
										- 2).yCoordinate;
								int x2 = coordinates.get(coordinates.size()
										- 1).xCoordinate;
								int y2 = coordinates.get(coordinates.size()
										- 1).yCoordinate;
								// Rejects a tap on the last edge, including one equal to the last
								// vertex, and a tap that turns back along the last edge's line
								// past its start; a tap continuing straight ahead is allowed.
								if (inLine(x1, y1, x2, y2, xSnap, ySnap)) {
									intersect = true;
								} else if (inLine(x2, y2, xSnap, ySnap, x1, y1)) {
									intersect = true;
								}

								// Same crossing test for the closing case, but starting at edge 1
								// because the closing edge ends at vertex 0 and would always touch
								// edge 0.
								boolean intersect2 = false;
								for (int i = 1; i < coordinates.size() - 2; i++) {
									if (doesIntersect(coordinates.get(i).xCoordinate,
											coordinates.get(i).yCoordinate,
											coordinates
													.get(i + 1).xCoordinate,
											coordinates
													.get(i + 1).yCoordinate,
											coordinates
													.get(coordinates.size() - 1).xCoordinate,
											coordinates
													.get(coordinates.size() - 1).yCoordinate,
											xSnap, ySnap)) {
										intersect2 = true;
									}
								}
								if (inLine(coordinates.get(coordinates.size()
										- 2).xCoordinate, coordinates
										.get(coordinates.size() - 2).yCoordinate,
										coordinates.get(
												coordinates.size() - 1).xCoordinate,
										coordinates
												.get(coordinates.size() - 1).yCoordinate,
										xSnap, ySnap)) {
									intersect2 = true;
								}

								// Tapping the first vertex closes the polygon if the closing edge
								// crosses nothing; appending the repeated first vertex lets the
								// shoelace loop cover the closing edge itself.
								if (xSnap == coordinates.get(0).xCoordinate
										&& ySnap == coordinates.get(0).yCoordinate 
										&& !intersect2) {
									coordinates.add(
											new Coordinates(xSnap, ySnap));
									for (int i = 0; i < coordinates.size()
											- 1; i++) {
										area = (area
												+ (coordinates
														.get(i).xCoordinate
														* coordinates
																.get(i + 1).yCoordinate - coordinates
														.get(i).yCoordinate
														* coordinates
																.get(i + 1).xCoordinate));
										perimeter = (float) (perimeter + Math
												.sqrt(Math.pow(
														coordinates
																.get(i + 1).yCoordinate
																- coordinates
																		.get(i).yCoordinate,
														2)
														+ Math.pow(
																coordinates
																		.get(i + 1).xCoordinate
																		- coordinates
																				.get(i).xCoordinate,
																2)));
									}
									// With the last vertex equal to the first, this wrap term and
									// the matching perimeter term add zero. Area here stays in
									// grid-index units, with no division as in freehand mode.
									area = (area
											+ (coordinates
													.get(coordinates.size() - 1).xCoordinate
													* coordinates.get(0).yCoordinate - coordinates
													.get(coordinates.size() - 1).yCoordinate
													* coordinates.get(0).xCoordinate));
									area = Math.abs(area) / 2;
									perimeter = (float) (perimeter + Math
											.sqrt(Math.pow(
													coordinates.get(0).yCoordinate
															- coordinates
																	.get(coordinates
																			.size() - 1).yCoordinate,
													2)
													+ Math.pow(
															coordinates
																	.get(0).xCoordinate
																	- coordinates
																			.get(coordinates
																					.size() - 1).xCoordinate,
															2)));
									areaText.setText(Float.toString(area));
									perimeterText.setText(Float
											.toString(perimeter));
									done = true;
								} else if (!intersect) {
									coordinates.add(
											new Coordinates(xSnap, ySnap)
											);
								}
							}
							// Redraws after every tap, even a rejected one, passing the grid-index
							// list.
							drawingPad.draw(coordinates);
						}
					}
					// Returning false leaves the event unconsumed by this listener, so the view's
					// own touch handling still runs.
					return false;
				}
			});
			Button clear = rootView.findViewById(R.id.button1);
			// Clear resets drawing, labels, grid lists, vertices and totals; the mode and the done
			// flag are left as they are.
			clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					drawingPad.clear();
					areaText.setText("NaN");
					perimeterText.setText("NaN");
					pointsX.clear();
					pointsY.clear();
					coordinates.clear();
					area = 0;
					perimeter = 0;
				}
			});
			return rootView;
		}
	}

}
