/*
 * Builds one MicroEmulator device the way Headless does and returns the game's canvas, so every
 * test class shares one canvas and its static state. The init runs at most once per JVM.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import galaxy.GameCanvas;

// Sets MicroEmulator's device up once, as Headless does, and makes the game's canvas
final class Emulator
{
    /**
     * Set only after every init step has returned. If one throws, the flag stays false and the
     * next call tries again.
     */
    private static boolean ready;

    static synchronized GameCanvas start() throws Exception
    {
        if (!ready)
        {
            Headless headless = new Headless();
            // Headless keeps its Common in a private field, so reflection reaches it to call
            // initParams with an in-memory record store and the default device.
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            ((Common) field.get(headless)).initParams(new ArrayList(Arrays.asList("--rms", "memory")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            // The new canvas is not held here; start returns GameCanvas.instance instead.
            Planet.loadTables();
            new GameCanvas();
            ready = true;
        }
        return GameCanvas.instance;
    }
}
