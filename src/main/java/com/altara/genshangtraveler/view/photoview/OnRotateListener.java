package com.altara.genshangtraveler.view.photoview;

/**
 * A callback to be invoked when the degree has been changed.
 */
interface OnRotateListener {

    /**
     * Values are in degrees, as the interface description states.
     */
    void onRotate(float total, float increase, float slop);

}
