/*
 * Lays out two drag-to-confirm buttons, answer and reject, whose touch listeners track how far a
 * finger moves from where it went down. While the finger moves, the matching fill image is scaled
 * up with that distance. On release, a drag of at least MAX_DISTANCE calls the matching
 * OnAnswerListener method, while a shorter drag or a cancel only resets the images. Both listeners
 * share one pair of start coordinates, and initView must run before any touch, because it reads
 * the thresholds and binds the child views the listeners use.
 */
package com.garsarix.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsarix.android.telink050data.R;

import app.util.TouchGestureUtil;

public class AnswerView extends LinearLayout {

    /**
     * Start point of the current gesture in the touched button's own coordinates; both listeners
     * write it on ACTION_DOWN, so each gesture measures from its own press.
     */
    private float voiceStartX = 0f;
    private float voiceStartY = 0f;

    /**
     * Pixel thresholds read from dimension resources in initView: MIN_DISTANCE is the drag length
     * at which the fill starts growing and the divisor for its scale, while MAX_DISTANCE caps the
     * scale and is the length a release must reach to count as a choice.
     */
    private int MIN_DISTANCE;
    private int MAX_DISTANCE;

    private Button btnAnswerButton = null;
    private ImageView ivAnswerBaseBg = null;
    private ImageView ivAnswerFillBg = null;

    private Button btnRejectButton = null;
    private ImageView ivRejectBaseBg = null;
    private ImageView ivRejectFillBg = null;

    private ImageView ivAnswerSlide = null;
    private ImageView ivRejectSlide = null;

    private OnAnswerListener onAnswerListener;
    private Context mContext;

    /**
     * Acts only for touches on the answer button and returns true for every event, so the button
     * keeps getting the MOVE and UP events of a gesture it started and its own touch handling
     * never runs.
     */
    private View.OnTouchListener onTouchAnswer = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.btn_mvoip_answer_button) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    voiceStartX = event.getX();
                    voiceStartY = event.getY();

                    // The press effect is applied to both the base and the fill image, so both
                    // react on the same touch.
                    TouchGestureUtil.applyPressEffect(mContext, null, ivAnswerBaseBg, false);
                    TouchGestureUtil.applyPressEffect(mContext, null, ivAnswerFillBg, false);

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Scale is 1 below MIN_DISTANCE, otherwise distance divided by MIN_DISTANCE
                    // with distance capped at MAX_DISTANCE; for example, with MIN 100 and MAX 300
                    // a drag of 150 gives 1.5 and a drag of 400 is capped to 300, giving 3.0.
                    int distance = TouchGestureUtil.distance(voiceStartX, voiceStartY, event.getX(), event.getY());
                    float scale = 1;

                    if (distance < MIN_DISTANCE) {
                        scale = 1;
                    } else {
                        if (distance >= MAX_DISTANCE) {
                            distance = MAX_DISTANCE;
                        }
                        scale = (float) distance / (float) MIN_DISTANCE;
                    }

                    // setScaleX and setScaleY exist only from API level 11, so older devices skip
                    // the growing fill.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ivAnswerFillBg.setScaleX(scale);
                        ivAnswerFillBg.setScaleY(scale);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // Only an ACTION_UP at or beyond MAX_DISTANCE counts as answering; the UI is
                    // reset before the listener is called, and a null listener just means nothing
                    // happens.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int distance = TouchGestureUtil.distance(voiceStartX, voiceStartY, event.getX(), event.getY());
                        if (distance >= MAX_DISTANCE) {
                            setAnswerUIRelease();

                            //answer과 reject의 선태에 따른 액션
                            if (onAnswerListener != null) onAnswerListener.onAnswer();
                        } else {
                            setAnswerUIRelease();
                        }
                    } else {
                        // ACTION_CANCEL never triggers a callback and only restores the images.
                        setAnswerUIRelease();
                    }
                }
            }

            return true;
        }
    };

    /**
     * Same gesture logic as the answer listener, applied to the reject button and images and
     * ending in onReject.
     */
    private View.OnTouchListener onTouchReject = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.btn_mvoip_reject_button) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    voiceStartX = event.getX();
                    voiceStartY = event.getY();

                    TouchGestureUtil.applyPressEffect(mContext, null, ivRejectBaseBg, false);
                    TouchGestureUtil.applyPressEffect(mContext, null, ivRejectFillBg, false);

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int distance = TouchGestureUtil.distance(voiceStartX, voiceStartY, event.getX(), event.getY());

                    float scale = 1;
                    if (distance < MIN_DISTANCE) {
                        scale = 1;
                    } else {
                        if (distance >= MAX_DISTANCE) {
                            distance = MAX_DISTANCE;
                        }
                        scale = (float) distance / (float) MIN_DISTANCE;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ivRejectFillBg.setScaleX(scale);
                        ivRejectFillBg.setScaleY(scale);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int distance = TouchGestureUtil.distance(voiceStartX, voiceStartY, event.getX(), event.getY());

                        if (distance >= MAX_DISTANCE) {
                            setRejectUIRelease();

                            // reject 인터페이스 액션
                            if (onAnswerListener != null) onAnswerListener.onReject();
                        } else {
                            setRejectUIRelease();
                        }
                    } else {
                        setRejectUIRelease();
                    }
                }
            }

            return true;
        }
    };

    public AnswerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Offsets come in pixels for the current display density, so the drag thresholds keep the
        // same physical size across screens.
        MIN_DISTANCE = getResources().getDimensionPixelOffset(R.dimen.mvoip_drag_min_distance);
        MAX_DISTANCE = getResources().getDimensionPixelOffset(R.dimen.mvoip_drag_distance);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the layout's children under this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.common_answer_layout, this, true);

        btnAnswerButton = (Button) findViewById(R.id.btn_mvoip_answer_button);
        btnAnswerButton.setOnTouchListener(onTouchAnswer);
        ivAnswerBaseBg = (ImageView) findViewById(R.id.iv_mvoip_answer_base_bg);
        ivAnswerFillBg = (ImageView) findViewById(R.id.iv_mvoip_answer_fill_bg);

        btnRejectButton = (Button) findViewById(R.id.btn_mvoip_reject_button);
        btnRejectButton.setOnTouchListener(onTouchReject);
        ivRejectBaseBg = (ImageView) findViewById(R.id.iv_mvoip_reject_base_bg);
        ivRejectFillBg = (ImageView) findViewById(R.id.iv_mvoip_reject_fill_bg);

        ivAnswerSlide = (ImageView) findViewById(R.id.iv_mvoip_answer_slide);
        ivRejectSlide = (ImageView) findViewById(R.id.iv_mvoip_reject_slide);

        // Each slide image gets an animation-list background that is started at once and keeps
        // running; the casts assume those drawables are AnimationDrawable resources.
        ivAnswerSlide.setBackgroundResource(R.drawable.answer_slide_animation);
        AnimationDrawable answerAnimationDrawable = (AnimationDrawable) ivAnswerSlide.getBackground();
        if (answerAnimationDrawable != null) answerAnimationDrawable.start();

        ivRejectSlide.setBackgroundResource(R.drawable.reject_slide_animation);
        AnimationDrawable rejectAnimationDrawable = (AnimationDrawable) ivRejectSlide.getBackground();
        if (rejectAnimationDrawable != null) rejectAnimationDrawable.start();
    }

    /**
     * Hides both answer images and restores the fill to scale 1, so the next press begins with an
     * unscaled fill.
     */
    private void setAnswerUIRelease() {
        ivAnswerBaseBg.setVisibility(View.GONE);
        ivAnswerFillBg.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ivAnswerFillBg.setScaleX(1);
            ivAnswerFillBg.setScaleY(1);
        }
    }

    /**
     * Reject counterpart of setAnswerUIRelease, used by the reject listener on every release or
     * cancel.
     */
    private void setRejectUIRelease() {
        ivRejectBaseBg.setVisibility(View.GONE);
        ivRejectFillBg.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ivRejectFillBg.setScaleX(1);
            ivRejectFillBg.setScaleY(1);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null turns the callbacks
     * off.
     */
    public void setOnAnswerListener(OnAnswerListener onAnswerListener) {
        this.onAnswerListener = onAnswerListener;
    }

    public interface OnAnswerListener {
        abstract public void onAnswer();

        abstract public void onReject();
    }
}
