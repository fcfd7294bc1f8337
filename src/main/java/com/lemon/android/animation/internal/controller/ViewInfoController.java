/*
 * Drives time-based view animations by turning a timestamp into a fraction and pushing it into
 * each ViewInfo in a shared list. Callers fill the list with one of the add methods, pick an
 * animation type and optionally a duration and interpolator, then call update or meshUpdate once
 * per frame until it returns false. The first call to either method fixes the start time, so the
 * clock starts at the first frame rather than when entries are added. reset empties the list and
 * restores the timing so another run can begin.
 */
package com.lemon.android.animation.internal.controller;

import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lemon.android.animation.internal.data.ViewInfo;

import java.util.ArrayList;

public class ViewInfoController {
    private static final String TAG = "ViewInfoUpdateController";
    private static final long DEFAULT_DURATION_TIME = 700;
    private static final boolean DEBUG = true;

    private ArrayList<ViewInfo> mViewInfosContainer;
    /**
     * -1 means not started; getNormalizedTime replaces it with the first timestamp it sees.
     */
    private long mStartTime = -1;
    private long mDurationTime = DEFAULT_DURATION_TIME;
    private Interpolator mInterpolator;    
    /**
     * Each add call overwrites this, so the last call decides the direction for every entry in the
     * list.
     */
    private boolean mIsReverse;
    private int mStartAnimationType;
    
    public static final int START_ANIMATION_SHOW = 0;
    public static final int START_ANIMATION_UPDATE = 1;
    public static final int START_ANIMATION_HIDE = 2;
    
    
    public ViewInfoController() {
        mViewInfosContainer = new ArrayList<ViewInfo>();
    }

    public ArrayList<ViewInfo> getViewInfosContainer() {
        return mViewInfosContainer;
    }
    
    public void setStartAnimationType(int showAnimationType) {
        mStartAnimationType = showAnimationType;
    }
    
    public int getStartAnimationType() {
        return mStartAnimationType;
    }

    public void setDuration(long duration) {
        mDurationTime = duration;
    }

    public boolean isReverse() {
        return mIsReverse;
    }

    public void setInterpolator(Interpolator inter) {
        mInterpolator = inter;
    }

    public void addMeshViewInfo(View view, boolean reverse) {
        mIsReverse = reverse;
        ViewInfo vi = new ViewInfo(view, true);
        mViewInfosContainer.add(vi);       
    }

    /**
     * Adds a pair, the shadow-backed entry first and a plain entry second, so each pair sits at an
     * even and the following odd index as update expects; if no shadow view exists, nothing is
     * added.
     */
    public void addUpdateViewInfo(View view, boolean reverse) {
        mIsReverse = reverse;
        ViewInfo vi = new ViewInfo(view, true);
        
        if (vi.getShadowView() == null) {
            return;
        }
        
        mViewInfosContainer.add(vi);

        vi = new ViewInfo(view, false);
        mViewInfosContainer.add(vi);
    }

    public void addShowOrHideViewInfo(View view, boolean reverse) {
        mIsReverse = reverse;
        ViewInfo vi = new ViewInfo(view, false);
        mViewInfosContainer.add(vi);
    }
    
    

    public boolean update(long currentTime) {
        float t = getNormalizedTime(currentTime);

        // Once the normalized time reaches 1 the method returns false before setting any fraction,
        // so this call never writes a fraction for t = 1.
        if (t >= 1.0f)
            return false;

        if (mInterpolator != null)
            t = mInterpolator.getInterpolation(t);

        int size = mViewInfosContainer.size();

        for (int i = 0; i < size; i++) {
            ViewInfo viewInfo = mViewInfosContainer.get(i);
            if (mStartAnimationType == START_ANIMATION_SHOW) {
                if (this.mIsReverse) {
                    viewInfo.setFraction(1.0f - t);    
                } else {
                    viewInfo.setFraction(t - 1.0f); 
                }
            } else if (mStartAnimationType == START_ANIMATION_UPDATE) {
                // Odd entries are offset by one from their even partner: with t = 0.3 and no
                // reverse, the even entry gets 0.3 and the odd one -0.7; reversed, they get -0.3
                // and 0.7.
                float baseFraction = -t;
                if (this.mIsReverse) {
                    viewInfo.setFraction(baseFraction);                                        
                    if (i % 2 != 0) 
                        viewInfo.setFraction(baseFraction + 1.0f);                    
                } else {
                    viewInfo.setFraction(t);
                    if (i % 2 != 0)
                        viewInfo.setFraction(t -1.0F);
                }
            } else if (mStartAnimationType == START_ANIMATION_HIDE) {
                if (this.mIsReverse) {
                    viewInfo.setFraction(-t);                    
                } else {
                    viewInfo.setFraction(t);
                }
            } else {
                Log.e(TAG, "update : mStartAnimationType error");
            }


        }

        return true;
    }


    private float getNormalizedTime(long currentTime) {
        if (mStartTime == -1)
            mStartTime = currentTime;

        float t;

        // With the default 700 ms, a frame 350 ms after the first gives t = 0.5; a zero duration
        // gives 1 on the first call, since the start equals the current time, ending the run at
        // once.
        if (mDurationTime != 0)
            t = (float) (currentTime - mStartTime) / mDurationTime;
        else
            t = currentTime < mStartTime ? 0.0f : 1.0f;

        t = Math.min(t, 1.0f);
        // Keeps t above zero, so even the first frame reports a small positive progress before
        // interpolation.
        t = Math.max(t, 0.001f);

        return t;
    }

    public boolean meshUpdate(long currentTime) {
        float t = getNormalizedTime(currentTime);

        if (t >= 1.0f)
            return false;

        if (mInterpolator != null)
            t = mInterpolator.getInterpolation(t);

        int size = mViewInfosContainer.size();

        for (int i = 0; i < size; i++) {
            ViewInfo viewInfo = mViewInfosContainer.get(i);

            if (this.mIsReverse) {
                viewInfo.setFraction(1.0f - t);
            } else {
                viewInfo.setFraction(t);
            }
        }

        return true;
    }

    /**
     * Unlike reset, this sets the list to null and leaves the start time and duration as they
     * were.
     */
    public void clear() {
        if (mViewInfosContainer.size() != 0) {
            for (ViewInfo vi : mViewInfosContainer) {
                vi.clear();
            }
    
            mViewInfosContainer.clear();
        }
        mViewInfosContainer = null;
        mInterpolator = null;
    }
    
    public void reset() {
        if (mViewInfosContainer.size() != 0) {
            for (ViewInfo vi : mViewInfosContainer) {
                vi.clear();
            }
    
            mViewInfosContainer.clear();
        }
        
        mInterpolator = null;
        
        mStartTime = -1;
        mDurationTime = DEFAULT_DURATION_TIME;
    }


}
