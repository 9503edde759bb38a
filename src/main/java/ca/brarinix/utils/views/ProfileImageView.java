/*
 * Image view that paints a right triangle over the bottom-right corner of its image, in the colour
 * set by setTriangleColor. Until that is called, the paint keeps its default colour.
 */
package ca.brarinix.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A profile picture with a small triangle of the profile's colour in its bottom-right corner.
 */
public class ProfileImageView extends ImageView {

    private final Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTrianglePath = new Path();

    public ProfileImageView(Context context) {
        super(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriangleColor(int color) {
        mTrianglePaint.setColor(color);
        // Requests a redraw, because the new colour only appears the next time onDraw runs.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The triangle's sides are a third of the view's width.
        int width = getWidth();
        int height = getHeight();
        // The path is rebuilt on each draw from the current size: width 90 gives side 30 and
        // corners (90, h−30), (90, h) and (60, h).
        int side = width / 3;
        mTrianglePath.reset();
        mTrianglePath.moveTo(width, height - side);
        mTrianglePath.lineTo(width, height);
        mTrianglePath.lineTo(width - side, height);
        mTrianglePath.close();
        canvas.drawPath(mTrianglePath, mTrianglePaint);
    }
}
