// Xposed API stand-in.
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {
    /**
     * Unlike Xposed, this param lacks appInfo and processName.
     */
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
