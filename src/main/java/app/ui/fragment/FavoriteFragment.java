package app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.ui.adapter.FavoriteAdapter;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.CommonInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.widget.draglistview.DragSortController;
import com.garsarix.android.widget.draglistview.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Favorites tab: shows only contacts whose favorite flag is 1, ordered by their favorite order
 * value, and lets the user reorder them by dragging.
 */
public class FavoriteFragment extends LazyFragment{
    private DragSortListView listView = null;
    public int  dragInitMode	= 1;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    private DragSortController dragController;

    private TextView emptyView = null;
    private FavoriteAdapter adapter = null;
    // 등록 순서 비교
    private static final Comparator<ContactInfo> favoriteOrder = new Comparator<ContactInfo>() {
        @Override
        public int compare(ContactInfo c1, ContactInfo c2) {
            // Compares the long order values directly instead of subtracting them, so large values
            // cannot overflow the int result. Equal values compare as 0.
            if(c1.getFavoriteOrderby() > c2.getFavoriteOrderby()) return 1;
            else if(c1.getFavoriteOrderby() < c2.getFavoriteOrderby()) return -1;
            else return 0;
        }
    };
    // 등록된 리스트
    private List<ContactInfo> favorites = new ArrayList<ContactInfo>();
    /**
     * 설   명 : Drag 콜백 리스너
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // from == to means the item was dropped where it started, so nothing is written.
            if (from != to) {
                // 이동된 아이템 관리
                ContactInfo item = (ContactInfo) adapter.getItem(from);
                // The item is removed by identity and reinserted at index to, so to is read as a
                // position in the list after the removal.
                favorites.remove(item);
                favorites.add(to, item);
                // 등록 순서 관리
                long order = 0;
                // A moved item takes its predecessor's order plus one, or 0 at the head. If the
                // predecessor is 4, the item becomes 5.
                if (to != 0) {
                    order = favorites.get(to - 1).getFavoriteOrderby() + 1;
                }
                item.setFavoriteOrderby(order);
                // The moved item and every follower shifted below are written between
                // beginTransaction and commitTransaction.
                activity.getSession().beginTransaction();
                activity.getSession().updateFavorite(item, false);
                // 뒤따르는 아이템의 순서가 겹치지 않을 때까지 순서를 밀어냄
                for (int index = to + 1; index < favorites.size(); index++) {
                    ContactInfo data = favorites.get(index);
                    if (order < data.getFavoriteOrderby()) {
                        break;
                    }
                    data.setFavoriteOrderby(++order);
                    activity.getSession().updateFavorite(data, false);
                }
                // 등록 순서 저장
                activity.getSession().commitTransaction();

                // 데이터 변경 처리
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };
    /**
     * 설   명 : 연락처 삭제 확인창 컨펌 콜백
     */
    private ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onCancel(Object obj) {
        }

        @Override
        public void onOk(Object obj) {
            // obj is the contact handed to DialogUtils.show by the long-click listener. Flag 2
            // drops it from the list, because refreshList keeps only flag 1.
            ContactInfo info = (ContactInfo) obj;
            // 즐겨찾기 해제
            info.setIsFavorite(2);
            activity.getSession().updateFavorite(info, true);
            refreshList();
        }
    };

    /**
     * 설   명 : 기본 생성자
     */
    public FavoriteFragment()	{
        // Field initializers run before the constructor body, so stateListener is already assigned
        // here even though it is declared below.
        super.setVisibilityListener(stateListener);
        setState(0);
    }

    /**
     * 설   명 : 자연 스크롤시 상태 변경 리스너
     */
    private VisibilityListener stateListener = new VisibilityListener() {

        @Override
        public void onVisibilityChanged(boolean visible, boolean loaded) {
            // 액티비티 활성화 체크
            if (activity == null || !activity.getApp().isContactsLoaded()) return;
            // Once loaded, a call while hidden refreshes at once. The first call, and every visible
            // one, defers the refresh through RefreshTask, whose onPostExecute runs refreshList on
            // the main thread.
            if (!loaded || visible) {
                new RefreshTask().start();
            } else {
                refreshList();
            }
        }

    };

    /**
     * 설   명 : 연락처 롱 클릭 리스너 생성
     */
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts header views, so they are subtracted before indexing the adapter.
            int pos = position - (listView != null ? listView.getHeaderViewsCount() : 0);
            CommonInfo info = (ContactInfo) adapter.getItem(pos);
            // 액티비티 활성화 체크
            if (activity == null || info.isHeader() || adapter.isEditMode()) return false;
            // 확인창
            DialogUtils.show(activity,
                    getString(R.string.delete_p_common),
                    getString(R.string.cm_btn_del),
                    getString(R.string.cm_btn_cancel),
                    true, confirmListener, info);
            return true;
        }
    };

    /**
     * 설   명 : 연락처 세부 액티비티 실행
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int pos = position - (listView != null ? listView.getHeaderViewsCount() : 0);
            ContactInfo info = (ContactInfo) adapter.getItem(pos);
            // 액티비티 활성화 체크
            if (activity == null) return;
            if (info.isHeader()) return;
            // In edit mode a tap toggles the check instead of opening the contact.
            if (adapter.isEditMode()) {
                if (adapter != null) adapter.toggleChecked(info);

            } else {
                // select contact 이동을 위한 정보 포함 메시지 발송
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_NATION_UNIQUE_ID", info.getNationUniqueId());
                bundle.putString("INTENT_PHONE_NUMBER", info.getContactPhoneNumber());

                // The activity handler receives HANDLE_WHAT_HANDLE_POSITION_BY_INTENT with the nation unique id and phone
                // number in the bundle.
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = MainActivity.HANDLE_WHAT_HANDLE_POSITION_BY_INTENT;

                activity.messageHandler.sendMessage(msg);

            }
        }
    };

    /**
     * 설   명 : 리스트 새로고침 처리 클래스
     */
    class RefreshTask extends AsyncTask<Void, Void, Void> {

        @SuppressLint("InlinedApi")
        public final void start(Void... params) {
            // On HONEYCOMB and later, executeOnExecutor with THREAD_POOL_EXECUTOR is used. Older
            // versions use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , params);
            } else {
                super.execute(params);
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No background work is done. The task only delays refreshList to onPostExecute on the
            // main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            refreshList();
        }

    }

    /**
     * Rebuilds favorites in place. The adapter holds this same list object, so it must be cleared
     * and refilled, not replaced. adapter and emptyView are used without null checks, so initViews
     * must have run first.
     */
    private void refreshList() {
        if (activity == null) return;
        favorites.clear();
        // 즐겨찾기 연락처만 추가
        List<ContactInfo> contacts = activity.getApp().getContacts();
        for (int i = 0; i < contacts.size(); i++) {
            ContactInfo item = contacts.get(i);
            if (item.getIsFavorite() == 1) favorites.add(item);
        }

        // 아이템이 없으면 안내 문구 표시
        if (adapter.getCount() > 0){
                // 순서 정렬
                Collections.sort(favorites, favoriteOrder);
                // 데이터 변경 처리
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
        }else{
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(activity.getResources().getString(R.string.cm_no_item));
            adapter.notifyDataSetChanged();
        }
        // 메인 화면에 변경 알림
        if(activity != null) {
            // The activity handler is told with HANDLE_WHAT_HANDLE_TITLEBAR_CONFIG after every refresh, including when
            // the list is empty.
            activity.messageHandler.sendEmptyMessage(MainActivity.HANDLE_WHAT_HANDLE_TITLEBAR_CONFIG);
        }
    }

    /**
     * 설   명 : View 생성 후 관련 초기화
     */
    private void initViews()	{
        // 데이터 대기 안내
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_item);
        // 드래그 관련 초기화
        listView = (DragSortListView) rootView.findViewById(R.id.lv_favorite);
        // The same controller acts as both float view manager and touch listener, so it decides
        // both when a drag starts and how the dragged row looks.
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);

        listView.setDragEnabled(dragEnabled);

        // 드래그 리스너
        listView.setDropListener(dropListener);
        // 아이템 클릭 리스너
        listView.setOnItemClickListener(clickListener);
        // 아이템 롱 클릭 리스너
        listView.setOnItemLongClickListener(longClickListener);

        // The adapter receives the favorites list itself, so the clear, add, sort and move calls
        // elsewhere change the adapter's data directly.
        adapter = new FavoriteAdapter(getActivity(), favorites, activity.getCountryManager());
        listView.setAdapter(adapter);
    }

    /**
     * 설	 명	: 드래그 컨트롤러 생성
     */
    public DragSortController createDragController(DragSortListView view) {
        DragSortController controller = new DragSortController(view);
        // Drags start only from the child view with id ll_move.
        controller.setDragHandleId(R.id.ll_move);
        controller.setRemoveEnabled(this.removeEnabled);
        controller.setSortEnabled(this.sortEnabled);
        controller.setDragInitMode(this.dragInitMode);
        controller.setRemoveMode(this.removeMode);
        return controller;
    }

    /**
     * 설   명 : 체크된 연락처 삭제
     */
    public void removeChecked() {
        // Checked contacts get flag 2 and are saved in one updateFavorites call. Outside edit mode
        // this only enters it.
        if (adapter == null || activity == null) return;
        if (adapter.isEditMode()) {
            // 선택 아이템 접근
            List<ContactInfo> checks = adapter.getCheckedContacts();
            for (ContactInfo info : checks) {
                info.setCheck(false);
                // 즐겨찾기 해제
                info.setIsFavorite(2);
            }
            activity.getSession().updateFavorites(checks, true);
            // 리스트 갱신
            refreshList();
        }
        // 액션 모드 종료 - 리셋
        adapter.toggleEditMode();
    }

    /**
     * 설	 명	: 즐겨찾기 목록 리턴
     */
    public List<ContactInfo> getFavorites() {
        // Returns the live list that the adapter shows, not a copy.
        return this.favorites;
    }

    /**
     * 설	 명	: 편집 모드 정보 반환
     */
    public boolean isEditMode() {
        if(this.adapter != null) {
            return this.adapter.isEditMode();
        }else{
            return false;
        }
    }

    //region 4.기본 화면 생명 주기
    /**
     * 설   명 : Fragment 생성 후 관련 초기화
     *
     * @param savedInstance Activity 재생성시 사용
     */
    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        initViews();
    }

    /**
     * 설   명 : 화면 생성 시 처리
     *
     * @param inflater 레이아웃
     * @param container 부모 컨테이너
     * @param savedInstanceState 정보 저장
     * @return 현재 화면 반환
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        return rootView;
    }

    /**
     * 설   명 : 화면 재시작시 처리
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    //endregion

    /**
     * 설   명 : 선택 모드 해제
     */
    public void resetSelection()	{
        if(adapter != null) {
            adapter.toggleEditMode();
            adapter.notifyDataSetChanged();
        }
    }
}
