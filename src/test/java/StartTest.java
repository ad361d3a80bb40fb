/*
 * Checks that startup shows screen 0, then that a fire key press leads to the menu reaching state
 * 1 with item 1 selected and drawn white.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashGivesWayToTheLoadedMenuOnAKey() throws Exception {
        GameCanvas view = Phone.start();
        Phone.frames(2);
        assertEquals(0, view.screen);
        assertEquals(0xFFFFFF, Phone.pixel(5, 160));
        Phone.key(Phone.FIRE);
        assertTrue(Phone.until(() -> view.menu != null && ((Byte) Phone.field(view.menu, "state")) == 1, 50));
        // Runs one more frame so the menu is drawn before its pixels are read.
        Phone.frame();
        assertEquals(1, view.menu.selectedItem);
        // item 1 is drawn lit, item 2 plain
        assertEquals(0xFFFFFF, Phone.pixel(60, 125));
        assertEquals(0xC8C8C8, Phone.pixel(180, 125));
    }
}
