/*
 * Runs a swipeable tutorial in a ViewPager with four page-indicator circles and a next button that
 * slides in when the last page is reached. Page changes, from a swipe or from tapping a circle, go
 * through selectPage to highlight the matching circle. onPageSelected animates the button in on
 * the last page and out when leaving it. The button records the tutorial as seen and replaces this
 * screen with LoginAcitivity; the activity itself is the click listener for the circles and the
 * button, and it is passed to TutorialPagerAdapter.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;
import app.ui.adapter.TutorialPagerAdapter;

/**
 * <b>튜토리얼 화면 Activity</b><br/>
 *
 */
public class TutorialActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager = null;
    private TutorialPagerAdapter pagerAdapter = null;

    private Button nextButton = null;

    /**
     * circleViews, circleIds and circleLayoutIds are parallel: index i holds page i's indicator
     * dot and its tappable container, so all three must keep the same length.
     */
    private View[] circleViews = new View[4];
    private int[] circleIds = new int[] {
            R.id.v_circle_1,
            R.id.v_circle_2,
            R.id.v_circle_3,
            R.id.v_circle_4
    };
    private int[] circleLayoutIds = new int[] {
            R.id.rl_circle_1,
            R.id.rl_circle_2,
            R.id.rl_circle_3,
            R.id.rl_circle_4
    };



    /////////////////////////////////////////////
    //
    //  내부 - 튜토리얼 화면 제어
    //
    /////////////////////////////////////////////

    ////////////////////
    //
    //  UI 구성 요소 이벤트 콜백
    //
    ////////////////////

    /**
     * 다음 버튼 숨김 애니메이션 종료 감지<br/>
     */
    private Animation.AnimationListener nextAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding waits for the slide-out to end, because a GONE view is not drawn and would
            // cut the animation short.
            nextButton.setVisibility(View.GONE);
        }
    };

    /**
     * 페이지 변경 이벤트 설정<br/>
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 변경된 페이지를 화면에 적용
            selectPage(position, false);

            // 버튼 에니메이션 처리
            Animation anim = null;
            // Example with four pages: selecting position 3 slides the button up. Selecting 2 next
            // slides it down, and onAnimationEnd makes it GONE. Selecting 1 after that returns
            // early because the button is already hidden.
            if (position == pagerAdapter.getCount() - 1) {
                // Show Next button
                nextButton.setVisibility(View.VISIBLE);
                anim = AnimationUtils.loadAnimation(TutorialActivity.this, R.anim.slide_from_bottom);
            } else {
                if (nextButton.getVisibility() != View.VISIBLE) {
                    return;
                }

                nextButton.setVisibility(View.VISIBLE);
                anim = AnimationUtils.loadAnimation(TutorialActivity.this, R.anim.slide_to_bottom);
                anim.setAnimationListener(nextAnimationListener);
            }

            // anim is always set at this point, since the only branch that would leave it null
            // returns first.
            anim.setDuration(200);
            nextButton.startAnimation(anim);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * UI 구성 요소 이벤트 설정<br/>
     */
    private void initViews() {
        // Intro next button
        nextButton = (Button) findViewById(R.id.btn_intro_next);
        nextButton.setOnClickListener(this);

        // 인트로 뷰 페이저 설정
        viewPager = (ViewPager) findViewById(R.id.vp_tutorial_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // 어댑터 설정
        pagerAdapter = new TutorialPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);

        // 페이지 표시 원 설정
        for (int i = 0; i < circleViews.length; i++) {
            circleViews[i] = findViewById(circleIds[i]);
            RelativeLayout layout = (RelativeLayout) findViewById(circleLayoutIds[i]);
            // The tag holds the index as a string; onClick parses it back with Integer.parseInt to
            // pick the page.
            layout.setTag("" + i);
            layout.setOnClickListener(this);
        }

        // 첫번째 페이지 선택
        selectPage(0, false);
    }

    /**
     * 페이지를 화면에 적용<br/>
     *
     * @param position 페이지 위치
     * @param setItem  페이지 변경 여부
     */
    private void selectPage(int position, boolean setItem) {
        // Only the indicator changes unless setItem is true. The page listener passes false
        // because the pager has already moved, while circle taps pass true so setCurrentItem moves
        // the pager, which in turn fires onPageSelected.
        for (int i = 0; i < circleViews.length; i++) {
            if (i == position) {
                circleViews[i].setBackgroundResource(R.drawable.s_tutorial_circle_enable);
            } else {
                circleViews[i].setBackgroundResource(R.drawable.s_tutorial_circle_disable);
            }
        }

        if (setItem) {
            viewPager.setCurrentItem(position);
        }
    }


    /////////////////////////////////////////////
    //
    //  외부 - Override
    //
    /////////////////////////////////////////////
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_circle_1:
            case R.id.rl_circle_2:
            case R.id.rl_circle_3:
            case R.id.rl_circle_4:
                // The tag set in initViews gives a page index from 0 to 3.
                selectPage(Integer.parseInt((String) v.getTag()), true);
                break;
            case R.id.btn_intro_next: {
                // After the flag is saved, finish keeps the back button on the login screen from
                // returning here.
                Preferences.setTutorial(this, true);
                Intent intent = new Intent(this, LoginAcitivity.class);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    /////////////////////////////////////////////
    //
    //  LifeCycle - Activity Override
    //
    /////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);

        setContentView(R.layout.activity_tutorial);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{

                // For the back key this returns false without calling super.onKeyDown, so the
                // superclass back handling does not run from here.
                return false;
            }

        }

        return super.onKeyDown(keyCode, event);
    }
}
