package com.example.bbc.customViews.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface that the camera draws its preview on.
 */
public class CameraSourcePreview extends SurfaceView {

    /**
     * The layout inflater calls this two-argument constructor, so it must stay.
     */
    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
