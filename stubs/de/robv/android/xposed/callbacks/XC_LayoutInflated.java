// Xposed API stand-in.
package de.robv.android.xposed.callbacks;

import android.view.View;
import de.robv.android.xposed.XResources;

/**
 * Unlike Xposed, this stub does not extend XCallback.
 */
public abstract class XC_LayoutInflated {
    public abstract void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable;

    public static class LayoutInflatedParam {
        public View view;
        public XResources res;
    }
}
