/*
 * Kills the hero after the first story panel and answers the revive offer on game over both ways:
 * answer -1 leads to the failure messages and the menu's high score, and answer 0 resumes play.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviveTest {
    /**
     * Each call plays a new game from the menu through Phone.play.
     */
    static GameScreen dead() throws Exception {
        GameScreen game = Phone.play();
        Phone.closeStory(game);
        assertEquals(1, game.subState);
        game.hero.life = 0;
        assertTrue(Phone.until(() -> game.state == 4, 20));
        return game;
    }

    static byte action(GameScreen game) {
        return (Byte) Phone.field(game, "menuAction");
    }

    @Test
    public void a_unpaidReviveLeavesForTheMenuWithTheHighScore() throws Exception {
        GameScreen game = dead();
        ItemList.answer = -1;
        // The points are set before the offer so the score stored on leaving can be checked as
        // 777.
        game.points = 777;
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.until(() -> action(game) == 27, 100));
        assertArrayEquals(ItemList.messages, (String[]) Phone.field(game, "failMessages"));
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(1, Phone.view().screen);
        assertTrue(Phone.view().menu.showRanking);
        assertEquals(777, ScoreBoard.score);
    }

    @Test
    public void b_paidReviveBringsTheHeroBackAtFullHealth() throws Exception {
        GameScreen game = dead();
        ItemList.answer = 0;
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.until(() -> action(game) == 30, 100));
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(1, game.state);
        assertEquals(game.hero.maxLife, game.hero.life);
        // Five more frames in state 1 show the restored hero is not lost again at once.
        Phone.frames(5);
        assertEquals(1, game.state);
    }
}
