/*
 * Plays a game to each of its three ways back to the menu (quitting from pause, leaving game over
 * and beating the last boss) and checks that each ends on the high score with the best points read
 * back from the record store. Tests run in name order and share StageTest.game and the stored
 * score.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndTest {
    static void backOnTheHighScore(int points) throws Exception {
        assertEquals(1, Phone.view().screen);
        assertTrue(Phone.view().menu.showRanking);
        assertEquals(4, Phone.view().menu.selectedItem);
        // Zeroing first means the asserted value can only come from what load reads back from the
        // store.
        ScoreBoard.score = 0;
        ScoreBoard.load();
        assertEquals(points, ScoreBoard.score);
        // Waits up to 20 frames for GameCanvas.gameState to be dropped.
        assertTrue(Phone.until(() -> GameCanvas.gameState == null, 20));
    }

    @Test
    public void a_pauseResumesFlipsTheMusicAndQuitsToTheHighScore() throws Exception {
        StageTest.start(1);
        GameScreen game = StageTest.game;
        Object music = ((BattleScreen) Phone.field(game, "stage1")).music;
        Phone.frame();
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(2, game.state);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertFalse(GameUtil.musicOn);
        assertFalse((Boolean) Phone.field(music, "playing"));
        Phone.key(Phone.FIRE);
        assertTrue(GameUtil.musicOn);
        assertTrue((Boolean) Phone.field(music, "playing"));
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals(1, game.state);
        Phone.frames(2);
        game.points = 900;
        Phone.key(Phone.SOFT_LEFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        // A null player shows the music was released on quitting.
        assertNull(Phone.field(music, "player"));
        backOnTheHighScore(900);
    }

    @Test
    public void b_gameOverLeavesForTheHighScoreOnTheRightKey() throws Exception {
        // Clearing StageTest.game makes start call Phone.play, so this test begins from a new
        // game.
        StageTest.game = null;
        StageTest.start(1);
        GameScreen game = StageTest.game;
        game.points = 1500;
        game.hero.life = 0;
        assertTrue(Phone.until(() -> game.state == 4, 20));
        Phone.key(Phone.SOFT_RIGHT);
        backOnTheHighScore(1500);
    }

    @Test
    public void c_endingShowsTheLastStoryThenTheHighScore() throws Exception {
        StageTest.game = null;
        StageTest.start(10);
        GameScreen game = StageTest.game;
        AnimatedSprite boss = StageTest.boss(Phone.field(game, "stage10"), "boss");
        StageTest.fight(boss);
        boss.health = 0;
        // the ending loader (state -1) builds the story panel that state 3 shows
        assertTrue(Phone.until(() -> game.state == 3, 600));
        assertNotNull(game.chatBox);
        assertTrue(game.chatBox.visible);
        // Test b stored 1500 earlier in the same in-memory store, and refresh keeps the better of
        // that and this game's points.
        int best = Math.max(1500, game.points);
        for (int i = 0; i < 10 && Phone.view().screen == 2; i++) {
            Phone.key(Phone.FIRE);
            Phone.frame();
        }
        backOnTheHighScore(best);
    }
}
