// Stands in for the Xposed framework's API.
package de.robv.android.xposed;

import java.util.HashMap;
import java.util.Map;

public class XposedHelpers {
    private static final Map<String, XC_MethodReplacement> hooks = new HashMap<>();

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
        hooks.put(className + "#" + methodName, (XC_MethodReplacement) parameterTypesAndCallback[parameterTypesAndCallback.length - 1]);
    }

    // For the host: the app calls the hooked method.
    public static Object callHookedMethod(String className, String methodName) throws Throwable {
        return hooks.get(className + "#" + methodName).replaceHookedMethod(new XC_MethodReplacement.MethodHookParam());
    }
}
