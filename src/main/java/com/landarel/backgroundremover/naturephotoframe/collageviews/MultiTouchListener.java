/*
 * Applies touch gestures straight to the view's translation, scale and rotation properties.
 * onTouch first feeds every event to a GestureDetector for double taps, then dispatches on the
 * action. startDrag or startPinch snapshots the finger positions and the view's current
 * properties, and each ACTION_MOVE sets the properties to that snapshot plus the change since.
 * twoFingers records which snapshot is live. Lifting one of two fingers hands the gesture back to
 * a one-finger drag. onTouch always returns true, so the view keeps receiving the whole gesture.
 */
package com.landarel.backgroundremover.naturephotoframe.collageviews;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.landarel.backgroundremover.naturephotoframe.interfaces.OnDoubleTapListener;

/**
 * Moves a view with one finger, scales and rotates it with two, and reports a double tap.
 * Finger positions are taken in the parent's coordinates, which do not change while the view
 * moves, and each gesture is measured from where it started.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Clamps the pinch scale to 0.1 to 10 times the view's natural size, and the same value goes
     * to both axes.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;

    private final View view;
    private final GestureDetector gestureDetector;

    private boolean twoFingers;
    private float startX, startY;
    private float startTranslationX, startTranslationY;
    private float startDistance, startAngle, startScale, startRotation;

    /**
     * The view given here is the one passed to the double-tap listener. Moves are applied to the
     * view handed to onTouch.
     */
    public MultiTouchListener(Context context, final OnDoubleTapListener onDoubleTapListener, View view) {
        this.view = view;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapListener.onDoubleTapListner(MultiTouchListener.this.view);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is ignored, so a double tap is reported and is also handled as an
        // ordinary touch below.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(v, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third finger leaves the pinch measured
                // from pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    startPinch(v, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count here still includes the lifting finger, so 2 means one finger
                // remains. For example, if index 0 lifts, dragging resumes from index 1 at its
                // current spot, so the view does not jump.
                if (event.getPointerCount() == 2) {
                    // Carry on dragging with the finger that stays down.
                    startDrag(v, event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float[] a = inParent(v, event, 0);
                    float[] b = inParent(v, event, 1);
                    float distance = distance(a, b);
                    // Fingers that started on the same point give a distance of 0; skipping the
                    // scale then avoids dividing by zero.
                    if (startDistance > 0) {
                        // Example: fingers start 100 px apart at scale 1. At 250 px apart the
                        // scale becomes 1 × 250 / 100 = 2.5, which lies inside the 0.1..10 clamp.
                        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distance / startDistance));
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                    v.setRotation(startRotation + angle(a, b) - startAngle);
                    // The midpoint of the two fingers drives the translation, so a pinch also pans
                    // the view.
                    v.setTranslationX(startTranslationX + (a[0] + b[0]) / 2 - startX);
                    v.setTranslationY(startTranslationY + (a[1] + b[1]) / 2 - startY);
                } else if (!twoFingers) {
                    float[] p = inParent(v, event, 0);
                    v.setTranslationX(startTranslationX + p[0] - startX);
                    v.setTranslationY(startTranslationY + p[1] - startY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                twoFingers = false;
                break;
        }
        return true;
    }

    private void startDrag(View v, MotionEvent event, int pointerIndex) {
        twoFingers = false;
        float[] p = inParent(v, event, pointerIndex);
        startX = p[0];
        startY = p[1];
        startTranslationX = v.getTranslationX();
        startTranslationY = v.getTranslationY();
    }

    private void startPinch(View v, MotionEvent event) {
        twoFingers = true;
        float[] a = inParent(v, event, 0);
        float[] b = inParent(v, event, 1);
        startX = (a[0] + b[0]) / 2;
        startY = (a[1] + b[1]) / 2;
        startDistance = distance(a, b);
        startAngle = angle(a, b);
        startScale = v.getScaleX();
        startRotation = v.getRotation();
        startTranslationX = v.getTranslationX();
        startTranslationY = v.getTranslationY();
    }

    /* The event's pointer in the parent's coordinates (the view's own matrix applied). */
    private static float[] inParent(View v, MotionEvent event, int pointerIndex) {
        // Local touch coordinates go through the view's own matrix (translation, scale and
        // rotation about its pivot) and are offset by its layout position. The result therefore
        // stays fixed while the view moves. Raw local coordinates would shift with every move and
        // feed back into the drag.
        float[] point = {event.getX(pointerIndex), event.getY(pointerIndex)};
        v.getMatrix().mapPoints(point);
        point[0] += v.getLeft();
        point[1] += v.getTop();
        return point;
    }

    private static float distance(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(float[] a, float[] b) {
        // Gives the angle in degrees of the line from a to b, with y pointing down, so clockwise
        // is positive, the same sense as View.setRotation.
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
