/*
 * Extends ListView with one drag at a time. startDrag records the lifted position and how far
 * below the row's top the finger holds it, and dragTo only moves the stored y. dispatchDraw paints
 * the float bitmap over the children so that it keeps the same offset from the finger. stopDrag
 * maps the release point to a target clamped to the adapter rows, clears the drag and then, for a
 * drop, reports both positions.
 */
package com.garsarix.android.widget.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A DragSortController starts, moves and ends
 * the drag; the dragged row is drawn as a floating image under the finger, and on release the
 * DropListener gets the row's old and new index (header rows not counted).
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		public void drop(int from, int to);
	}

	public interface FloatViewManager {
		public Bitmap onCreateFloatView(int position);
	}

	private FloatViewManager floatViewManager = null;
	private DropListener dropListener = null;
	private boolean dragEnabled = true;
	/**
	 * List position of the row being dragged, -1 when idle; a value other than -1 also blocks a
	 * second startDrag.
	 */
	private int dragPos = -1;
	private Bitmap floatBitmap = null;
	/**
	 * floatY is the latest touch y; touchOffset is the distance of the touch below the row's top
	 * at lift time.
	 */
	private int floatY = 0, touchOffset = 0;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/**
	 * position is a list position (headers included); y is the touch point in list coordinates.
	 */
	public boolean startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || dragPos != -1 || row == null) {
			return false;
		}
		dragPos = position;
		floatBitmap = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : null;
		// A row with top 120 touched at y 150 gives an offset of 30, so a later floatY of 300
		// draws the bitmap's top at 270.
		touchOffset = y - row.getTop();
		floatY = y;
		invalidate();
		return true;
	}

	public void dragTo(int y) {
		floatY = y;
		invalidate();
	}

	/**
	 * Ends the drag; with drop true the row under y (or the first/last row when y is above/below
	 * them) becomes the target.
	 */
	public void stopDrag(int y, boolean drop) {
		if (dragPos == -1) {
			return;
		}
		int from = dragPos;
		// Probing at the left padding edge depends only on y, so a release anywhere across the
		// width finds the row.
		int to = pointToPosition(getPaddingLeft(), y);
		if (to == INVALID_POSITION) {
			// Above the first child the first visible position is used; otherwise, below the last
			// child or in a gap, the last visible one is used.
			to = getChildCount() > 0 && y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		// Clamping keeps headers and footers from being targets. With 2 headers, 10 items and 1
		// footer the count is 13, so to stays in 2..11 and the listener gets 0..9.
		to = Math.max(getHeaderViewsCount(), Math.min(to, getCount() - getFooterViewsCount() - 1));
		// The drag state is cleared before the listener runs, so a drop handler that changes the
		// adapter sees no drag in progress.
		dragPos = -1;
		floatBitmap = null;
		invalidate();
		if (drop && dropListener != null) {
			dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatY - touchOffset, null);
		}
	}
}
