// Xposed API stand-in.
package de.robv.android.xposed.callbacks;

import de.robv.android.xposed.XResources;

/**
 * Unlike Xposed, this stub does not extend XCallback.
 */
public class XC_InitPackageResources {
    public static class InitPackageResourcesParam {
        public String packageName;
        public XResources res;
    }
}
