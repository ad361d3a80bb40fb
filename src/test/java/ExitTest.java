/*
 * Checks that menu item 6 releases the menu music player and clears the MIDlet's view.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitReleasesTheMusicAndDestroysTheMidlet() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.frame();
        Object player = Phone.field(menu, "musicPlayer");
        Phone.key(Phone.UP);
        assertEquals(6, menu.selectedItem);
        // Only keyPressed is sent, because Phone.key would call view() again once the view is
        // cleared.
        Phone.view().keyPressed(Phone.FIRE);
        assertNull(Phone.field(player, "player"));
        assertNull(GameMIDlet.instance.view);
    }
}
