// Xposed API stand-in.
package de.robv.android.xposed;

/**
 * Unlike Xposed, this stub does not extend XC_MethodHook.
 */
public abstract class XC_MethodReplacement {
    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;

    public static class MethodHookParam {
        public Object thisObject;
    }
}
