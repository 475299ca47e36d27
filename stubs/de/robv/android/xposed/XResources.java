// Xposed API stand-in.
package de.robv.android.xposed;

import android.view.View;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;
import java.util.HashMap;
import java.util.Map;

public class XResources {
    private final Map<String, XC_LayoutInflated> layoutHooks = new HashMap<>();

    public void hookLayout(String pkg, String type, String name, XC_LayoutInflated callback) {
        layoutHooks.put(pkg + ":" + type + "/" + name, callback);
    }

    public int getIdentifier(String name, String type, String pkg) {
        // This stub returns a hash of the string, while Android looks the name up and gives 0 when
        // it is not found.
        return (pkg + ":" + type + "/" + name).hashCode();
    }

    // For the host: a layout is inflated.
    public void layoutInflated(String pkg, String name, View view) throws Throwable {
        XC_LayoutInflated hook = layoutHooks.get(pkg + ":layout/" + name);
        if (hook != null) {
            var param = new XC_LayoutInflated.LayoutInflatedParam();
            param.view = view;
            param.res = this;
            hook.handleLayoutInflated(param);
        }
    }
}
