// Stands in for the Xposed framework's API.
package de.robv.android.xposed;

public abstract class XC_MethodReplacement {
    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;

    public static class MethodHookParam {
    }
}
