/*
 * Plays the purchase offer shown when starting from the menu with each billing answer (-1, 1 and
 * 0) and checks the result code the menu reaches and where each one leaves the game. Name order
 * runs the answer 0 case, which unlocks the game, last.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
    static byte result(MenuCanvas menu) {
        return (Byte) Phone.field(menu, "resultCode");
    }

    /** Starts from the menu, sees the offer, and sends with the billing answer given. */
    static MenuCanvas send(int answer, int code) throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.choose(1);
        assertEquals(2, ((Byte) Phone.field(menu, "state")).intValue());
        assertEquals(1, result(menu));
        // The answer is set before SOFT_LEFT, which sends the offer.
        ItemList.answer = (byte) answer;
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.until(() -> result(menu) == code, 100));
        return menu;
    }

    @Test
    public void a_unpaidStartEndsOnTheFailureScreenAndGoesBackToTheMenu() throws Exception {
        MenuCanvas menu = send(-1, 27);
        assertArrayEquals(ItemList.messages, (String[]) Phone.field(menu, "errorLines"));
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(1, ((Byte) Phone.field(menu, "state")).intValue());
        assertEquals(1, Phone.view().screen);
        assertFalse(GameUtil.gameStarted);
    }

    @Test
    public void b_cancelledSendGoesBackToTheMenu() throws Exception {
        send(1, 29);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(1, Phone.view().screen);
        assertFalse(GameUtil.gameStarted);
    }

    @Test
    public void c_paidStartOpensTheGameAndStaysUnlocked() throws Exception {
        send(0, 30);
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.until(() -> GameCanvas.gameState != null, 20));
        Phone.frames(3);
        // Resetting the answer to -1 keeps later tests that do not set it from being billed as
        // paid.
        ItemList.answer = -1;
        // load reads the flag back from the store, so true here shows the unlock was written.
        ScoreBoard.load();
        assertTrue(GameUtil.gameStarted);
    }
}
