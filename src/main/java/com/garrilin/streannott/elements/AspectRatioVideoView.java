/*
 * A VideoView that keeps the aspect ratio it is given. Once setVideoSize has a positive width and
 * height, it measures itself to the largest size with that ratio that fits the sizes the parent
 * offers; until then it measures as a plain VideoView.
 */
package com.garrilin.streannott.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AspectRatioVideoView extends VideoView {
    /**
     * Both are zero until setVideoSize is called; onMeasure treats any non-positive value as
     * unknown.
     */
    private int mVideoWidth = 0, mVideoHeight = 0;

    public AspectRatioVideoView(Context context) {
        this(context, null);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // For a 1920x1080 video offered 1280x1280, hRatio is 0.84375 and wRatio is 1.5, so the
            // else branch divides by 1.5 and gives 1280x720. If either spec size is 0, its ratio
            // is Infinity and both dimensions come out 0.
            float hRatio = (float)mVideoHeight / height;
            float wRatio = (float)mVideoWidth / width;

            // Scale by the larger ratio so the video fits inside the space the specs offer
            if(hRatio > wRatio){
                height = (int) Math.ceil(mVideoHeight / hRatio);
                width = (int) Math.ceil(mVideoWidth / hRatio);
            }else{
                height = (int) Math.ceil(mVideoHeight / wRatio);
                width = (int) Math.ceil(mVideoWidth / wRatio);
            }

            setMeasuredDimension(width, height);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // Fixes the surface buffer to the video size; requestLayout then runs onMeasure again with
        // the new ratio, and invalidate redraws.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }
}
