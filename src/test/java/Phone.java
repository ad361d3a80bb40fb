import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;

/**
 * Starts the MIDlet in MicroEmulator's headless phone inside this JVM and plays the display's
 * part: each frame() shows the frame the game thread built, which lets it build the next one.
 */
final class Phone {
    /**
     * Negative key codes, as the canvas receives them for these keys.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static Image screen;
    static Graphics g;

    static GameCanvas start() throws Exception {
        // The MIDlet starts once per JVM, and later calls only wait for its view. With "--rms
        // memory" the record stores live only as long as the JVM and are shared by all tests.
        if (GameMIDlet.instance == null) {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                    "--resizableDevice", "240", "320", "GameMIDlet"});
            // An offscreen 240 by 320 image matching the device. frame paints into it and pixel
            // reads from it.
            screen = Image.createImage(240, 320);
            g = screen.getGraphics();
            quiet();
        }
        long end = System.currentTimeMillis() + 10000;
        while ((GameMIDlet.instance == null || view() == null) && System.currentTimeMillis() < end)
            Thread.sleep(10);
        return view();
    }

    /** The emulator's own display would show each frame as soon as it is built, racing frame();
     * its repaint requests are dropped, so only the test shows frames. */
    private static void quiet() throws Exception {
        Object display = org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay();
        Field context = display.getClass().getDeclaredField("context");
        context.setAccessible(true);
        EmulatorContext real = (EmulatorContext) context.get(display);
        // This proxy drops repaint requests and passes every other call on to the real display
        // component.
        DisplayComponent component = (DisplayComponent) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] {DisplayComponent.class},
                (proxy, method, args) -> method.getName().equals("repaintRequest") ? null
                        : method.invoke(real.getDisplayComponent(), args));
        // The context is swapped so the display gets the proxy component while everything else
        // still reaches the real context.
        context.set(display, Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class[] {EmulatorContext.class},
                (proxy, method, args) -> method.getName().equals("getDisplayComponent") ? component
                        : method.invoke(real, args)));
    }

    static GameCanvas view() {
        return GameMIDlet.instance.view;
    }

    static void key(int code) {
        // Each key is pressed and released, as on a phone.
        view().keyPressed(code);
        view().keyReleased(code);
    }

    /** Shows the frame the game thread built and waits until it has built the next one, so the
     * test reads and sets the game while its thread stands still. */
    static void frame() throws Exception {
        // The first wait makes sure a frame exists to paint. The second makes sure the game thread
        // is idle again before the test goes on.
        built();
        view().paint(g);
        built();
    }

    /** Waits until the game thread has built its frame; it then stands still until that frame is
     * shown, so a test can set up what the next update meets. */
    private static void built() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // drawn is set by the game thread once its frame is built. Each wait gives up after 10
        // seconds.
        while (!(Boolean) field(view(), "drawn")) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no frame built");
            Thread.sleep(1);
        }
    }

    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++)
            frame();
    }

    /** Shows frames until the condition holds, at most limit frames. */
    static boolean until(java.util.function.BooleanSupplier condition, int limit) throws Exception {
        // The condition is checked before each frame, so one already true shows no frame.
        for (int i = 0; i < limit && !condition.getAsBoolean(); i++)
            frame();
        return condition.getAsBoolean();
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is masked off, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /** Reads a private field, of the class itself when owner is a Class. */
    static Object field(Object owner, String name) {
        try {
            // With a Class as owner, the static field is read.
            Class type = owner instanceof Class ? (Class) owner : owner.getClass();
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Starts the MIDlet and opens the loaded menu. */
    static MenuCanvas menu() throws Exception {
        GameCanvas view = start();
        frame();
        // Screen 0 opens first and FIRE moves past it.
        if (view.screen == 0)
            key(FIRE);
        // Menu state 1 is the loaded menu.
        if (!until(() -> view.menu != null && ((Byte) field(view.menu, "state")) == 1, 50))
            throw new AssertionError("menu not loaded");
        // closes the overlay a game leaves open (the high score)
        key(SOFT_RIGHT);
        return view.menu;
    }

    /** Moves the menu cursor to item and chooses it. */
    static void choose(int item) throws Exception {
        // At most six DOWN presses; the cursor is not checked afterwards.
        for (int i = 0; i < 6 && view().menu.selectedItem != item; i++)
            key(DOWN);
        key(FIRE);
        frames(2);
    }

    /** From the menu, starts the game (paying through the billing stand-in where it asks) and
     * closes the intro; returns the game in stage 1. */
    static GameScreen play() throws Exception {
        menu();
        choose(1);
        // Still on screen 1 means the game asked for payment. Answer 0 pays, and result 30 is the
        // paid result PurchaseTest checks.
        if (view().screen == 1) {
            ItemList.answer = 0;
            key(SOFT_LEFT);
            until(() -> ((Byte) field(view().menu, "resultCode")) == 30, 100);
            key(SOFT_RIGHT);
        }
        // A textOffset under 20 means the intro has scrolled up, and FIRE then closes it.
        if (!until(() -> GameCanvas.gameState != null && (Integer) field(GameCanvas.gameState, "textOffset") < 20, 400))
            throw new AssertionError("intro did not scroll");
        key(FIRE);
        if (!until(() -> GameCanvas.gameState.state == 1, 50))
            throw new AssertionError("stage 1 did not load");
        return GameCanvas.gameState;
    }

    /** Closes the story panel with the fire key, as a player would. */
    static void closeStory(GameScreen game) throws Exception {
        // subState 0 is the open story panel.
        for (int i = 0; i < 10 && game.subState == 0; i++) {
            key(FIRE);
            frame();
        }
    }
}
