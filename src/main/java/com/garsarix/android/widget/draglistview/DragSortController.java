/*
 * Turns raw touches on a DragSortListView into drag calls. On ACTION_DOWN it finds the list
 * position whose handle view contains the point, then either starts the drag at once or waits
 * until the finger moves more than the system touch slop. While dragging, moves go to dragTo, and
 * the up or cancel goes to stopDrag, where only an up counts as a drop. It also supplies the
 * floating image by drawing the pressed row into a bitmap; without this controller as float view
 * manager, a lifted row has no image drawn.
 */
package com.garsarix.android.widget.draglistview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Starts a drag on a DragSortListView when a row is touched on its drag handle (the child with
 * the handle id, while shown): at once with drag-init mode 0, otherwise after the finger moves.
 * Removing rows is not offered; the remove settings are only kept.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
	private final DragSortListView listView;
	private final int touchSlop;
	private int dragHandleId = 0;
	private int dragInitMode = 0;
	private int removeMode = 1;
	private boolean removeEnabled = false;
	private boolean sortEnabled = true;
	private boolean dragging = false;
	/**
	 * downPos is the list position of a pressed handle waiting to become a drag, -1 when there is
	 * none; downY is the press height used to measure the slop.
	 */
	private int downPos = -1, downY = 0;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
		touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// With sorting or list dragging off, -1 here keeps the whole gesture from ever
			// starting a drag.
			downPos = sortEnabled && listView.isDragEnabled() ? handlePosition((int) ev.getX(), y) : -1;
			downY = y;
			if (downPos != -1 && dragInitMode == 0) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				listView.dragTo(y);
			} else if (downPos != -1 && Math.abs(y - downY) > touchSlop) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Captured before the reset, so the event counts as consumed only if a drag was in
			// progress.
			boolean handled = dragging;
			if (dragging) {
				listView.stopDrag(y, ev.getActionMasked() == MotionEvent.ACTION_UP);
			}
			dragging = false;
			downPos = -1;
			return handled;
		}
		return dragging;
	}

	/** Cancels the list's own press/scroll handling, then lifts the row. */
	private void startDrag(MotionEvent ev) {
		// A copy is sent as CANCEL so the list drops its own pending click or scroll for this
		// gesture; the copy is recycled and the original event is left untouched.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		listView.onTouchEvent(cancel);
		cancel.recycle();
		// The list may refuse, for example while another drag is active, so dragging follows its
		// result; downPos is cleared either way, so a refused start is not retried on later moves.
		dragging = listView.startDrag(downPos, (int) ev.getY());
		downPos = -1;
	}

	private int handlePosition(int x, int y) {
		int pos = listView.pointToPosition(x, y);
		// Header rows and points outside any row never start a drag.
		if (pos == AdapterView.INVALID_POSITION || pos < listView.getHeaderViewsCount()) {
			return -1;
		}
		View row = listView.getChildAt(pos - listView.getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(dragHandleId);
		if (handle == null || !handle.isShown()) {
			return -1;
		}
		Rect r = new Rect();
		handle.getDrawingRect(r);
		// The handle's bounds start in its own coordinates; converting them to list coordinates
		// lets them be compared with the touch point.
		listView.offsetDescendantRectToMyCoords(handle, r);
		return r.contains(x, y) ? pos : -1;
	}

	@Override
	public Bitmap onCreateFloatView(int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bm));
		return bm;
	}
}
