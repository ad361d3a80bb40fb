import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
    static byte result(MenuCanvas menu) {
        return (Byte) Phone.field(menu, "resultCode");
    }

    @Test
    public void a_unpaidStartEndsOnTheFailureScreenAndGoesBackToTheMenu() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.choose(1);
        assertEquals(2, ((Byte) Phone.field(menu, "state")).intValue());
        assertEquals(1, result(menu));
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.until(() -> result(menu) == 27, 100));
        assertArrayEquals(ItemList.messages, (String[]) Phone.field(menu, "errorLines"));
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(1, ((Byte) Phone.field(menu, "state")).intValue());
        assertEquals(1, Phone.view().screen);
        assertFalse(GameUtil.gameStarted);
    }

    @Test
    public void b_cancelledSendGoesBackToTheMenu() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.choose(1);
        ItemList.answer = 1;
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.until(() -> result(menu) == 29, 100));
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(1, Phone.view().screen);
        assertFalse(GameUtil.gameStarted);
    }

    @Test
    public void c_paidStartOpensTheGameAndStaysUnlocked() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.choose(1);
        ItemList.answer = 0;
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.until(() -> result(menu) == 30, 100));
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.until(() -> GameCanvas.gameState != null, 20));
        Phone.frames(3);
        ItemList.answer = -1;
        ScoreBoard.load();
        assertTrue(GameUtil.gameStarted);
    }
}
