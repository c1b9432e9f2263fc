/*
 * Combines an icon, a badge text and a label, inflated from one layout, and sets them up from XML
 * attributes when the view is built from a layout. Each setter hides its child view when given
 * empty input (-1 for the image), so unset parts take no space. Badge margins read in init are
 * applied once, the first time a badge with text is shown.
 */
package com.garsarix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsarix.android.telink050data.R;

public class BadgeLayout extends RelativeLayout {

    private Context mContext;

    private ImageView ivIcon;
    private TextView tvBadge;
    private TextView tvName;

    /**
     * Badge margins in pixels; they stay 0 when built without attributes, for example through the
     * one-argument constructor.
     */
    private int marginLeft = 0;
    private int marginBottom = 0;

    /**
     * Ensures the badge margins are copied into the layout params only once.
     */
    private boolean isSetBadgeMargin = false;

    /**
     * Kept so init can read styled attributes; null when built from code, in which case init does
     * no attribute work.
     */
    private AttributeSet attrs;

    public BadgeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.attrs = attrs;
        init();
    }

    public BadgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_badge_layout, this, true);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvBadge = (TextView) findViewById(R.id.tv_badge);
        tvName = (TextView) findViewById(R.id.tv_text);

        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.BadgeLayout);

            // Icon width and height fall back to the dimen_25 resource and the top margin falls
            // back to 0; the LinearLayout.LayoutParams cast relies on the icon's parent in the
            // inflated layout being a LinearLayout.
            int width = typedArray.getDimensionPixelSize(R.styleable.BadgeLayout_iconWidth, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_25));
            int height = typedArray.getDimensionPixelSize(R.styleable.BadgeLayout_iconHeight, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_25));
            int topMargin = typedArray.getDimensionPixelSize(R.styleable.BadgeLayout_iconMarginTop, 0);

            LinearLayout.LayoutParams iconParam = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            iconParam.width = width;
            iconParam.height = height;
            iconParam.topMargin = topMargin;
            ivIcon.setLayoutParams(iconParam);

            // A missing iconSrc gives -1, which setImageResource treats as no icon and hides.
            this.setImageResource(typedArray.getResourceId(R.styleable.BadgeLayout_iconSrc, -1));

            // The margins are read before setBadge is called on the next lines, so an initial
            // badge text is laid out with them.
            marginLeft = typedArray.getDimensionPixelSize(R.styleable.BadgeLayout_badgeMarginLeft, 0);
            marginBottom = typedArray.getDimensionPixelSize(R.styleable.BadgeLayout_badgeMarginBottom, 0);
            this.setBadge(typedArray.getString(R.styleable.BadgeLayout_badgeText));

            this.setText(typedArray.getString(R.styleable.BadgeLayout_label));
            // Recycling returns the TypedArray to the system, so it must not be read after this
            // line.
            typedArray.recycle();
        }
    }

    /**
     * Null or empty text hides the badge; otherwise it is shown with the text, and the margins
     * held at that time are applied on the first such call only.
     */
    public void setBadge(String badgeCount) {
        if (TextUtils.isEmpty(badgeCount)) {
            tvBadge.setVisibility(View.GONE);
        } else {
            tvBadge.setVisibility(View.VISIBLE);
            if (!isSetBadgeMargin) {
                LinearLayout.LayoutParams badgeParam = (LinearLayout.LayoutParams) tvBadge.getLayoutParams();
                badgeParam.leftMargin = marginLeft;
                badgeParam.bottomMargin = marginBottom;
                tvBadge.setLayoutParams(badgeParam);

                isSetBadgeMargin = true;
            }

            tvBadge.setText(badgeCount);
        }
    }

    public void setImageResource(int resId) {
        if (resId == -1) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(resId);
        }
    }

    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(text);
        }
    }
}
