/*
 * Replacement for the showcase library, which is not served here: a view over the whole activity
 * window that paints the mask colour around the target view and shows a title and a content text.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends LinearLayout {

    private final TextView titleText;
    private final TextView contentText;
    private View target;
    private int maskColour;
    private boolean dismissOnTouch;
    private IShowcaseListener listener;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        titleText = new TextView(activity);
        titleText.setTextSize(22);
        contentText = new TextView(activity);
        addView(titleText);
        addView(contentText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] targetInWindow = new int[2];
        int[] selfInWindow = new int[2];
        target.getLocationInWindow(targetInWindow);
        getLocationInWindow(selfInWindow);
        int left = targetInWindow[0] - selfInWindow[0];
        int top = targetInWindow[1] - selfInWindow[1];
        canvas.save();
        // This stub leaves a rectangle of exactly the target's bounds unmasked and draws no shape
        // or animation; the showcase library by default cuts a circle around the target.
        canvas.clipRect(new Rect(left, top, left + target.getWidth(), top + target.getHeight()),
                Region.Op.DIFFERENCE);
        canvas.drawColor(maskColour);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) listener.onShowcaseDismissed(this);
        }
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.titleText.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentText.setText(text);
            return this;
        }

        public Builder setTitleTextColor(int colour) {
            showcaseView.titleText.setTextColor(colour);
            return this;
        }

        public Builder setContentTextColor(int colour) {
            showcaseView.contentText.setTextColor(colour);
            return this;
        }

        public Builder setMaskColour(int colour) {
            showcaseView.maskColour = colour;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.listener = listener;
            return this;
        }

        public MaterialShowcaseView show() {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (showcaseView.listener != null) showcaseView.listener.onShowcaseDisplayed(showcaseView);
            return showcaseView;
        }
    }
}
