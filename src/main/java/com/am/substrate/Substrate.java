/*
 * Creates a full-screen FrameLayout stacked over an activity's existing content and reports a
 * fixed ad placement: centred horizontally, at the bottom. Each enum wraps an Android Gravity
 * constant that callers read through getI and can OR together into one gravity.
 */
package com.am.substrate;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen layer laid over an activity's content, holding the ad views, and where in it the
 * ads go.
 */
public class Substrate {
    private FrameLayout adViewGroup;

    public Substrate(Activity activity) {
        adViewGroup = new FrameLayout(activity);
        // addContentView adds the layer on top of the views already set, so the host's
        // setContentView has to run before this constructor.
        activity.addContentView(adViewGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    /**
     * There is only one constant, so this is the only possible answer; the same holds for
     * getVPosition.
     */
    public HPosition getHPosition() {
        return HPosition.CENTER;
    }

    public VPosition getVPosition() {
        return VPosition.BOTTOM;
    }

    public enum HPosition {
        CENTER(Gravity.CENTER_HORIZONTAL);

        private final int gravity;

        HPosition(int gravity) {
            this.gravity = gravity;
        }

        public int getI() {
            return gravity;
        }
    }

    public enum VPosition {
        BOTTOM(Gravity.BOTTOM);

        private final int gravity;

        VPosition(int gravity) {
            this.gravity = gravity;
        }

        public int getI() {
            return gravity;
        }
    }
}
