/*
 * A grid of speed-dial slots that a user can tap to dial, long-press or tap an edit control to
 * enter edit mode, drag to swap two slots, or tap a slot's index to delete its entry. The list in
 * items backs both the adapter and the swap and delete logic. Each change to the list is mirrored
 * into the database helper passed to setData. setData must be called before dragging or deleting,
 * because it supplies the database helper, the hosting Window, the grid height and the tab offset.
 * Entering and leaving edit mode sends a message to the main handler with arg1 set to 1 or 2.
 */
package com.garsarix.android.widget.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsarix.android.fragment.activitys.AddShortCutActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.widget.ScrollLockGridView;

import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.util.TouchGestureUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortCutAllLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener {
    /**
     * Upper bound on the list index accepted as a drop target in doDropView.
     */
    public static final int SHORT_CUT_COUNT = 52;
    /**
     * Each cell is displayWidth divided by this value, so a 1080 px wide display gives 360 px
     * cells.
     */
    private final int ITEM_SCALE = 3;
    /**
     * Set to 1 when edit mode is entered and 0 when it is left; shortCutOff uses it to decide
     * whether there was anything to close.
     */
    private short lastAction = 0;
    /**
     * Starts true and is set to false by clearAnimationsAndCheckEmpty once items holds any entry;
     * onItemLongClick reads it.
     */
    private boolean isEmpty = true;

    private Context mContext = null;
    private ScrollLockGridView  gvContent = null;
    private ImageView ivEdit = null;

    private ShortCutAdapter sCutAdapter = null;

    private ShortCutSQLiteExecute sCutDBUtil = null;

    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams = null;

    /**
     * Half the dragged cell's size, so the floating image is centred under the finger.
     */
    private Point touchPositionOffset = new Point(0, 0);
    private int displayWidth = 0, gridHeight = 0;
    private ArrayList<ShortCutInfo> items = new ArrayList<>();

    private Window mWindow = null;
    private ImageView dragView = null;
    private int titleHeight = -1, selectItemIndex = -1, iTabHeight = 0;
    private Handler mainHandler = null;

    private boolean isSetData = false;
    private OnSpeedDialClick onSpeedDialClick = null;

    /**
     * The object handed to onOk is the list index that onClick computed from the slot's 1-based
     * position.
     */
    private ConfirmDialog.ConfirmListener delListener = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onOk(Object object) {
            int pos = (Integer) object;
            deleteBookMark(pos);
        }

        @Override
        public void onCancel(Object object) {
        }

    };


    public ShortCutAllLayout(Context context) {
        super(context);

        mContext = context;    

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View subUI = vi.inflate(R.layout.fragment_dial_sub_short_cut, this, false);

        addView(subUI);

        init();
    }

    public ShortCutAllLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;    

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View subUI = vi.inflate(R.layout.fragment_dial_sub_short_cut, this, false);

        addView(subUI);

        init();
    }

    /**
     * The removed entry is replaced by an empty ShortCutInfo for the same slot, so the list keeps
     * its size and later indices do not shift. Index 3 holds slot position 4.
     */
    private void deleteBookMark(int index) {
        ShortCutInfo removeitem = items.remove(index);
        items.add(index, new ShortCutInfo(index +1));

        // Deletes by the removed entry's stored position, not by list index.
        sCutDBUtil.deleteItem(removeitem.getPosition());

        MainActivity.sendUpdateCallLog(mContext, -1, null, null);

        // Edit mode ends when clearAnimationsAndCheckEmpty reports no data.
        boolean isDataEmpty = clearAnimationsAndCheckEmpty();

        // Builds the adapter here if onResume(List) has not built it yet.
        if(sCutAdapter == null) {
            sCutAdapter = new ShortCutAdapter(mContext, items, displayWidth / ITEM_SCALE, gridHeight, lastAction, this);
            gvContent.setAdapter(sCutAdapter);
        }

        if(isDataEmpty) {
            sCutAdapter.setEditMode(ShortCutAdapter.EDIT_NO);
        }

        sCutAdapter.notifyDataSetChanged();        
    }

    private void doDragView(int x, int y) {
        if(dragView == null) return;

        // Converts grid-relative touch coordinates into window coordinates, shifted by the grid
        // parent's left edge and by the tab height less 45 dp.
        wmParams.x = x - touchPositionOffset.x + ((View)gvContent.getParent()).getLeft();
        wmParams.y = y - touchPositionOffset.y + iTabHeight - TouchGestureUtil.dipToPx(mContext, 45);

        // Moves the floating image that doMakeDragview added to the window.
        windowManager.updateViewLayout(dragView, wmParams);
    }

    private void doDropView(int x, int y) {
        if(dragView == null) return;

        boolean isVisible = true;
        // 드롭한 타켓의 좌표계산
        int pos = gvContent.pointToPosition(x, y);
        // pointToPosition returns -1 off any cell. A drop back on the source is rejected.
        if(pos > -1 && selectItemIndex != pos && pos < SHORT_CUT_COUNT) {
            int src = 0, des = 0, temp = 0;

            // Orders the two indices so that src is always the smaller one.
            if(selectItemIndex < pos) {
                src = selectItemIndex;
                des = pos;
            } else {
                src = pos;
                des = selectItemIndex;
            }

            // 두 항목의 리스트 위치 교환
            ShortCutInfo srcItem = items.remove(des);
            items.add(src, srcItem);

            ShortCutInfo desItem = items.remove(src + 1);
            items.add(des, desItem);

            // 두 항목의 DB 정보 교체
            if(srcItem.getSeqId() != -1 && desItem.getSeqId() != -1) {
                sCutDBUtil.updateDB(desItem.getPosition(), srcItem);
                sCutDBUtil.updateDB(srcItem.getPosition(), desItem);
            } else if (srcItem.getSeqId() == -1 && desItem.getSeqId() != -1) {
                sCutDBUtil.insertDB(srcItem.getPosition(), desItem.getNationUniqueId(), desItem.getUserName(), desItem.getPhoneNumber(), desItem.getContactId(), desItem.getPhotoPath());
                sCutDBUtil.deleteItem(desItem.getPosition());
            } else if (srcItem.getSeqId() != -1 && desItem.getSeqId() == -1) {
                sCutDBUtil.insertDB(desItem.getPosition(), srcItem.getNationUniqueId(), srcItem.getUserName(), srcItem.getPhoneNumber(), srcItem.getContactId(), srcItem.getPhotoPath());
                sCutDBUtil.deleteItem(srcItem.getPosition());
            }

            // Positions are exchanged after the database writes, since those writes look rows up
            // by the old positions.
            temp = srcItem.getPosition();
            srcItem.setPosition(desItem.getPosition());
            desItem.setPosition(temp);

            sCutAdapter.notifyDataSetChanged();
        } else {
            setNullDragView();
            isVisible = false;
        }

        if(isVisible) {
            setNullDragView();
        }
    }

    /**
     * On first use this measures the gap between the status bar and the content view, though
     * titleHeight is not read anywhere below.
     */
    private void doMakeDragview(int x, int y) {
        if(titleHeight == -1) {
            Rect frame = new Rect();
            mWindow.getDecorView().getWindowVisibleDisplayFrame(frame);

            int statusBarHeight = frame.top;
            titleHeight = mWindow.findViewById(Window.ID_ANDROID_CONTENT).getTop() - statusBarHeight;
        }

        selectItemIndex = gvContent.pointToPosition(x, y);
        // pointToPosition returns -1 off any cell.
        if(selectItemIndex == -1) return;

        ShortCutInfo item = items.get(selectItemIndex);

        // Empty slots (seqId -1) cannot be dragged, so no floating image is created and doDropView
        // returns early.
        if(item.getSeqId() == -1) return;

        int firstIndex = gvContent.getFirstVisiblePosition();

        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted from the list index.
        View view = gvContent.getChildAt(selectItemIndex - firstIndex);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_scut);

        // Snapshots the slot's icon into a bitmap so the copy can float in its own window above
        // the grid.
        Bitmap bm = Bitmap.createBitmap(iv.getWidth(), iv.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas =new Canvas(bm);
        iv.draw(canvas);

        ImageView dragView = new ImageView(mContext);
        dragView.setImageBitmap(bm);

        touchPositionOffset.x = (int) (view.getWidth() * 0.5);
        touchPositionOffset.y = (int) (view.getHeight() * 0.5);

        wmParams.x = x - touchPositionOffset.x + ((View)gvContent.getParent()).getLeft();
        wmParams.y = y - touchPositionOffset.y + iTabHeight - TouchGestureUtil.dipToPx(mContext, 45);

        windowManager.addView(dragView, wmParams);

        this.dragView = dragView;
        // Grid scrolling stays off until setNullDragView removes the floating image.
        gvContent.setScrollEnable(false);
    }

    /**
     * Clears any animation set on the visible cells and reports whether the list is empty.
     */
    private boolean clearAnimationsAndCheckEmpty() {
        if(gvContent != null) {
            int cnt = gvContent.getChildCount();

            for(int i=0;i<cnt;i++) {
                View v = gvContent.getChildAt(i);
                v.setAnimation(null);
            }
        }

        if(items != null && items.size() > 0) {
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * Sets up the window parameters shared by every drag image, the edit control and the grid
     * listeners; it runs after the layout is inflated, so findViewById can resolve the children.
     */
    private void init() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams(); 

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;    
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.TRANSLUCENT;    

        displayWidth = windowManager.getDefaultDisplay().getWidth();

        gvContent = (ScrollLockGridView) findViewById(R.id.gv_scut_body);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);

        findViewById(R.id.rl_dial_scut_edit).setOnClickListener(this);

        gvContent.setHorizontalSpacing(0);
        gvContent.setVerticalSpacing(0);

        setVisibilityConfirmButton(false);

        gvContent.setOnTouchListener(this);
        gvContent.setOnItemLongClickListener(this);

        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Outside edit mode, a filled slot is dialled through the listener and an empty
                // slot opens the add screen. In edit mode any slot opens the add screen. Any other
                // mode ignores the tap.
                if(sCutAdapter.getEditMode() == ShortCutAdapter.EDIT_NO) {
                    if(items.get(pos).getSeqId() != -1) {
                        String contactId = items.get(pos).getNationUniqueId();
                        String phone = items.get(pos).getPhoneNumber();

                        if(onSpeedDialClick != null) {
                            onSpeedDialClick.onSpeedDialClick(contactId, phone);
                        }

                        return;
                    }

                } else if (sCutAdapter.getEditMode() == ShortCutAdapter.EDIT_EDIT) {
                    if(items.get(pos).getSeqId() == -1) {

                    }
                } else {
                    return;
                }

                startBookMarkAdd(items.get(pos));
            }
        });
    }

    /**
     * Posts the pager status (1 on entering edit mode, 2 on leaving it) as arg1; without a handler
     * from setData nothing is sent.
     */
    private void sendPagerEvent(int pagerStatus) {
        if(mainHandler != null) {
            Message msg = new Message();
            msg.what = MainActivity.HANDLE_WHAT_HANDLE_PAGE_ENABLE;
            msg.arg1 = pagerStatus;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Restores scrolling and detaches the floating image; it does nothing when no drag is in
     * progress.
     */
    private void setNullDragView() {
        if(dragView != null) {
            gvContent.setScrollEnable(true);
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * The add screen receives the slot's position and contact id as extras.
     */
    private void startBookMarkAdd(ShortCutInfo item) {
        Intent intent = new Intent(mContext, AddShortCutActivity.class);
        intent.putExtra("Position", item.getPosition());
        intent.putExtra("ContactId", item.getContactId());
        mContext.startActivity(intent);
    }

    /**
     * Only leaves edit mode when the adapter exists and is editing, so repeated calls are
     * harmless.
     */
    public void finishEditMode() {
        if(sCutAdapter == null || sCutAdapter.getEditMode() != ShortCutAdapter.EDIT_EDIT) {
            return;
        }

        lastAction = 0;

        sCutAdapter.setEditMode(ShortCutAdapter.EDIT_NO);
        sCutAdapter.notifyDataSetChanged();

        setVisibilityConfirmButton(false);

        sendPagerEvent(2);
    }

    public short getAdapterMode() {
        return sCutAdapter.getEditMode();
    }

    public boolean isSetData() {
        return isSetData;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

        // The edit control toggles edit mode and switches its icon between the edit and done
        // images.
        case R.id.rl_dial_scut_edit:
            if(sCutAdapter.getEditMode() != ShortCutAdapter.EDIT_EDIT) {
                lastAction = 1;
                sCutAdapter.setEditMode(ShortCutAdapter.EDIT_EDIT);
                sCutAdapter.notifyDataSetChanged();

                setVisibilityConfirmButton(true);

                sendPagerEvent(1);
            } else {
                lastAction = 0;
                sCutAdapter.setEditMode(ShortCutAdapter.EDIT_NO);
                sCutAdapter.notifyDataSetChanged();

                setVisibilityConfirmButton(false);

                sendPagerEvent(2);
            }

            break;          
        // Index taps carry their ShortCutInfo as the view tag; only filled slots prompt for
        // deletion, and the list index passed on is the position minus 1.
        case R.id.tv_scut_index:
            ShortCutInfo item = (ShortCutInfo) v.getTag();

            if(item != null && item.getSeqId() != -1) {
                DialogUtils.show(mContext, mContext.getString(R.string.scut_delete_num), mContext.getString(R.string.cm_btn_confirm), mContext.getString(R.string.cm_btn_cancel), false, delListener, (item.getPosition() -1));
            }

            break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, final int pos, long id) {
        if(sCutAdapter.getEditMode() == ShortCutAdapter.EDIT_NO && !isEmpty) {
            // Uses the press point that onTouch saved on ACTION_DOWN, because a long click gives
            // no coordinates.
            doMakeDragview(x, y);

            lastAction = 1;

            sCutAdapter.setEditMode(ShortCutAdapter.EDIT_EDIT);
            sCutAdapter.notifyDataSetChanged();

            setVisibilityConfirmButton(true);

            sendPagerEvent(1);

            // Consumed, so releasing the finger does not also click the slot in edit mode.
            return true;
        }

        return false;
    }

    /**
     * Reapplies cell size and data to an existing adapter; before onResume(List) has built the
     * adapter this does nothing.
     */
    public void onResume() {
        if(sCutAdapter != null) {
            sCutAdapter.setLayoutItemSize(displayWidth / ITEM_SCALE, gridHeight);
            sCutAdapter.setNeedData(items);
            sCutAdapter.notifyDataSetChanged();            
        }
    }

    /**
     * Copies the given entries into the list the adapter already holds, so the adapter and the
     * swap logic keep sharing one list.
     */
    public void onResume(List<ShortCutInfo> items) {
        this.items.clear();

        for(int i=0;i<items.size();i++) {
            this.items.add(items.get(i));
        }

        clearAnimationsAndCheckEmpty();

        if(sCutAdapter == null) {
            sCutAdapter = new ShortCutAdapter(mContext, this.items, displayWidth / ITEM_SCALE, gridHeight, lastAction, this);
            gvContent.setAdapter(sCutAdapter);
        } else {
            sCutAdapter.setNeedData(this.items);
        }

        sCutAdapter.notifyDataSetChanged();
    }

    /**
     * Press point saved by onTouch outside edit mode for onItemLongClick; the local x and y in
     * onTouch shadow these fields.
     */
    private int x = 0, y = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // In edit mode a press starts a drag at once; otherwise the point is saved for a
            // possible long click.
            if(sCutAdapter != null && sCutAdapter.getEditMode() == ShortCutAdapter.EDIT_EDIT) {
                doMakeDragview(x, y);
            } else {
                this.x = x;
                this.y = y;
            }

            break;
        case MotionEvent.ACTION_MOVE:
            doDragView(x, y);

            break;
        case MotionEvent.ACTION_UP:
            doDropView(x, y);

            break;
        case MotionEvent.ACTION_CANCEL:
            setNullDragView();

            break;
        }

        // Returning false lets the grid still handle clicks and long clicks for the same gesture.
        return false;
    }    

    public void setAdapterMode(short mode) {
        sCutAdapter.setEditMode(mode);
        sCutAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the collaborators that dragging, deleting and pager messages rely on, and marks the
     * layout as set up for isSetData. The returned false carries no status.
     */
    public boolean setData(int itemHeight, int tabHeight, Window window, ShortCutSQLiteExecute shortCutDb, Handler handler, OnSpeedDialClick listener, AppApplication appApplication) {
        gridHeight = itemHeight;
        iTabHeight = tabHeight;
        mWindow = window;

        sCutDBUtil = shortCutDb;

        isSetData = true;
        mainHandler = handler;
        onSpeedDialClick = listener;

        return false;
    }

    /**
     * The icon shows done while editing and edit otherwise; nothing is hidden.
     */
    public void setVisibilityConfirmButton(boolean isVisible) {
        if(isVisible) {
            ivEdit.setImageResource(R.drawable.dial_ico_done);
        } else {
            ivEdit.setImageResource(R.drawable.dial_ico_edit);
        }

    }

    /**
     * Closes edit mode when it is open and returns true; returns false when lastAction shows edit
     * mode was not entered.
     */
    public boolean shortCutOff() {
        if(lastAction != 0) {
            lastAction = 0;

            sCutAdapter.setEditMode(ShortCutAdapter.EDIT_NO);
            sCutAdapter.notifyDataSetChanged();

            setVisibilityConfirmButton(false);

            sendPagerEvent(2);

            return true;
        } 

        return false;
    }

    public interface OnSpeedDialClick {
        public void onSpeedDialClick(String nationUniqueId, String phoneNumber);
    }
}
