/*
 * Gives an ImageView that lets go of its image when it leaves the window, by setting a null bitmap
 * on detach. Until detach it behaves like a plain ImageView.
 */
package com.garsarix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that clears its bitmap when detached from the window.
 */
public class ILImageView extends ImageView {
    public ILImageView(Context context) {
        this(context, null);
    }

    public ILImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        // Called after the base detach logic, so the view no longer holds its bitmap once it is
        // off screen; a view attached again stays empty until a new bitmap is set.
        setImageBitmap(null);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
