/*
 * Robolectric tests that load the module named in the xposed_init asset through the Xposed stubs
 * and act as SystemUI would: startSystemUi runs both init hooks, calls the hooked updateClock and
 * fires the status bar layout hook, and each test then checks the clock's text and size, or that
 * nothing was captured.
 */
package me.selrino.miseconds;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.TextView;
import de.robv.android.xposed.*;
import de.robv.android.xposed.callbacks.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ModificationsTest {
    // Plays the host's part: Xposed loads the module, SystemUI updates the clock and inflates the status bar, twice.
    static TextView startSystemUi(String packageName) throws Throwable {
        // The asset holds the module's class name, and trim drops the trailing newline so that
        // Class.forName finds it.
        Object module = Class.forName(Files.readString(Path.of("src/main/assets/xposed_init")).trim())
                .getDeclaredConstructor().newInstance();
        var resparam = new XC_InitPackageResources.InitPackageResourcesParam();
        resparam.packageName = packageName;
        resparam.res = new XResources();
        ((IXposedHookInitPackageResources) module).handleInitPackageResources(resparam);
        var lpparam = new XC_LoadPackage.LoadPackageParam();
        lpparam.packageName = packageName;
        ((IXposedHookLoadPackage) module).handleLoadPackage(lpparam);
        TextView clock = null;
        // Two inflations exercise a second status bar, and the clock of the last one is returned.
        for (int inflation = 0; inflation < 2; inflation++) {
            LinearLayout statusBar = new LinearLayout(RuntimeEnvironment.getApplication());
            clock = new TextView(statusBar.getContext());
            // This is the same hash the stub's getIdentifier gives the module, so the module's id
            // lookup finds this view.
            clock.setId(resparam.res.getIdentifier("clock", "id", "com.android.systemui"));
            statusBar.addView(clock);
            if (packageName.equals("com.android.systemui")) {
                // Only SystemUI registers this hook, and for another package the stub's lookup
                // would be null and throw.
                assertNull(XposedHelpers.callHookedMethod("com.android.systemui.statusbar.policy.Clock", "updateClock", clock));
            }
            resparam.res.layoutInflated("com.android.systemui", "status_bar_simple", statusBar);
        }
        return clock;
    }

    @Before
    public void resetModule() {
        // Modifications keeps these in static fields, so clearing them makes each test start as a
        // fresh load.
        Modifications.Format = null;
        Modifications.Prefs = null;
        Modifications.Clock = null;
        Modifications.handler = null;
    }

    @Test
    public void clockTicksWithSeconds() throws Throwable {
        TextView clock = startSystemUi("com.android.systemui");
        Set<String> shown = new HashSet<>();
        for (int second = 0; second < 4; second++) {
            // Advancing looper time fires the per-second callback, and the real sleep moves the
            // wall clock forward.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            String text = clock.getText().toString();
            System.out.println(text);
            assertTrue(text.matches("\\d\\d:\\d\\d:\\d\\d"));
            shown.add(text);
        }
        // Four reads a second apart may repeat one text at a boundary, so three distinct values
        // are enough.
        assertTrue(shown.size() >= 3);
        assertEquals(15f, clock.getTextSize(), 0.01);
    }

    @Test
    public void updateClockIsReplaced() throws Throwable {
        // The stub reads packageName + "_preferences", so these values reach the module only if it
        // asks for "me.example.MiSeconds".
        RuntimeEnvironment.getApplication().getSharedPreferences("me.example.MiSeconds_preferences", 0)
                .edit().putString("Time_Format", "HH 'h'").putFloat("FontSize", 20).commit();
        TextView clock = startSystemUi("com.android.systemui");
        // The hour-only format keeps this stable unless the hour turns during the test.
        assertEquals(new SimpleDateFormat("HH 'h'").format(new Date()), clock.getText().toString());
        assertEquals(20f, clock.getTextSize(), 0.01);
    }

    @Test
    public void otherPackageIsLeftAlone() throws Throwable {
        startSystemUi("com.android.settings");
        assertNull(Modifications.Clock);
    }
}
