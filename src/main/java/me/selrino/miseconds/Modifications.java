/*
 * Replaces the SystemUI status bar clock with one that shows the time in a pattern read from
 * preferences (default HH:mm:ss) and refreshes roughly every second. When the status_bar_simple
 * layout inflates, the clock TextView is stored in static state, its text size is set, and a
 * repeating runnable starts on the main looper. Each tick formats the time on a new thread, posts
 * setText back to the main thread, and then reposts itself after 990 ms. The replaced updateClock
 * sets the text directly and pushes the next pending tick back.
 */
package me.selrino.miseconds;

import android.os.Handler;
import android.widget.TextView;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Modifications implements IXposedHookLoadPackage, IXposedHookInitPackageResources {
    /**
     * Date pattern for SimpleDateFormat, shared by every tick.
     */
    public static String Format;
    public static XSharedPreferences Prefs;
    /**
     * Holds the most recently inflated clock view, and every tick writes to it.
     */
    public static TextView Clock;
    /**
     * Also serves as the flag that ticking has started, which the layout hook checks.
     */
    public static Handler handler;
    public static float FontSize;
    public Runnable runnable;

    @Override
    public void handleLoadPackage(final XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
        if (lpparam.packageName.equals("com.android.systemui")) {
            // Replace the stock clock update with our own formatted time and restart the tick timer
            XposedHelpers.findAndHookMethod("com.android.systemui.statusbar.policy.Clock", lpparam.classLoader, "updateClock", new XC_MethodReplacement() {
                @Override
                protected Object replaceHookedMethod(MethodHookParam methodHookParam) throws Throwable {
                    // Before the layout hook starts ticking, handler is null and the clock is only
                    // set here. Afterwards the pending tick is cancelled and rescheduled 990 ms
                    // out, so the system update and the timer don't fire back to back.
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 990);
                    }
                    ((TextView) methodHookParam.thisObject).setText(getTime());
                    return null;
                }
            });
        }
    }

    /**
     * Needs Clock to be set already, because the main looper is taken from its context. The first
     * tick comes after 800 ms and each run then reposts itself.
     */
    protected void tickstart() {
        handler = new Handler(Clock.getContext().getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                tickOnThread();
                waitfortick();
            }
        };
        handler.postDelayed(runnable, 800);
    }

    /**
     * Formatting runs off the main thread, and the resulting text is posted back because views
     * must be touched on the main thread.
     */
    private static void tickOnThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        });
        thread.start();
    }

    protected void waitfortick() {
        handler.postDelayed(runnable, 990);
    }

    protected static void tick() {
        setClockTextOnHandler(getTime());
    }

    private static String getTime() {
        // Format is normally filled by the resource hook; this re-reads the preference if it is
        // still null.
        if (Format == null) {
            Format = Prefs.getString("Time_Format", "HH:mm:ss");
        }
        // A new formatter is built on every call because SimpleDateFormat isn't thread-safe, and
        // this runs on both worker threads and the main thread.
        SimpleDateFormat formatter = new SimpleDateFormat(Format);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    private static void setClockTextOnHandler(final CharSequence time) {
        if (handler == null) {
            handler = new Handler(Clock.getContext().getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Clock.setText(time);
            }
        });
    }

    @Override
    public void handleInitPackageResources(final XC_InitPackageResources.InitPackageResourcesParam resparam) throws Throwable {
        if (resparam.packageName.equals("com.android.systemui")) {
            // Preferences are read once per process, and later inflations reuse the same values.
            if (Prefs == null) {
                Prefs = new XSharedPreferences("me.example.MiSeconds");
                Format = Prefs.getString("Time_Format", "HH:mm:ss");
                FontSize = Prefs.getFloat("FontSize", 15);
            }
            resparam.res.hookLayout("com.android.systemui", "layout", "status_bar_simple", new XC_LayoutInflated() {

                @Override
                public void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable {
                    // Each inflated layout sets the clock; only the first starts ticking.
                    Clock = liparam.view
                            .findViewById(liparam.res.getIdentifier("clock", "id",
                                    "com.android.systemui"));
                    // Re-reads the size when it is zero, using 13 as the default if the key is
                    // absent.
                    if (FontSize == 0) {
                        FontSize = Prefs.getFloat("FontSize", 13);
                    }
                    Clock.setTextSize(FontSize);
                    // Ensures only one repeating runnable exists; later inflations just replace
                    // Clock, which the running ticks pick up.
                    if (handler == null) {
                        tickstart();
                    }
                }
            });
        }
    }
}
