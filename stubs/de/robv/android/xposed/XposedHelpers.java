// Xposed API stand-in.
package de.robv.android.xposed;

import java.util.HashMap;
import java.util.Map;

public class XposedHelpers {
    private static final Map<String, XC_MethodReplacement> hooks = new HashMap<>();

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
        // This stub ignores the class loader and parameter types, while Xposed resolves the method
        // and throws if it is missing.
        hooks.put(className + "#" + methodName, (XC_MethodReplacement) parameterTypesAndCallback[parameterTypesAndCallback.length - 1]);
    }

    // For the host: the app calls the hooked method.
    public static Object callHookedMethod(String className, String methodName, Object thisObject) throws Throwable {
        var param = new XC_MethodReplacement.MethodHookParam();
        param.thisObject = thisObject;
        return hooks.get(className + "#" + methodName).replaceHookedMethod(param);
    }
}
