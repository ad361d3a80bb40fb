/*
 * Exercises three menu overlays: the options switch, which must flip GameUtil.musicOn and the menu
 * player together; the help and about texts; and the high score, which must show the better of two
 * stored scores.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
    @Test
    public void optionsFlipTheOneMusicSwitchAndTheMenuMusicFollows() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.frame();
        Object player = Phone.field(menu, "musicPlayer");
        assertTrue(GameUtil.musicOn);
        assertTrue((Boolean) Phone.field(player, "playing"));
        Phone.choose(2);
        assertTrue((Boolean) Phone.field(menu, "showOptions"));
        Phone.key(Phone.FIRE);
        // Two frames let the menu act on the switch before the player is checked.
        Phone.frames(2);
        assertFalse(GameUtil.musicOn);
        assertFalse((Boolean) Phone.field(player, "playing"));
        Phone.key(Phone.FIRE);
        Phone.frames(2);
        assertTrue(GameUtil.musicOn);
        assertTrue((Boolean) Phone.field(player, "playing"));
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.field(menu, "showOptions"));
    }

    @Test
    public void helpAndAboutShowTheirSectionsWrappedToTheScreen() throws Exception {
        MenuCanvas menu = Phone.menu();
        Phone.choose(3);
        String[] help = (String[]) Phone.field(menu, "helpLines");
        assertTrue((Boolean) Phone.field(menu, "showHelp"));
        assertTrue(help.length > 3);
        for (int i = 0; i < help.length; i++)
            assertTrue(help[i], help[i].length() > 0 && GameUtil.font.stringWidth(help[i]) <= 240);
        // Each section is checked not to contain the other's marker name, so neither extraction
        // runs into the other text.
        assertFalse(String.join("", help).contains("aboutUs"));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(5);
        String[] about = (String[]) Phone.field(menu, "aboutLines");
        assertTrue((Boolean) Phone.field(menu, "showAbout"));
        assertTrue(about.length > 0);
        assertFalse(String.join("", about).contains("helpEnd"));
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.field(menu, "showAbout"));
    }

    @Test
    public void highScoreShowsTheStoredBestAndKeepsTheBetterOne() throws Exception {
        MenuCanvas menu = Phone.menu();
        GameCanvas.gameState = new GameScreen();
        GameCanvas.gameState.points = 4321;
        // The second refresh loads 4321 from the store, finds 100 lower and writes 4321 back.
        ScoreBoard.refresh();
        GameCanvas.gameState.points = 100;
        ScoreBoard.refresh();
        // With the game and the score cleared, the asserted 4321 can only come from the store.
        GameCanvas.gameState = null;
        ScoreBoard.score = 0;
        Phone.choose(4);
        assertTrue(menu.showRanking);
        assertEquals(4321, ScoreBoard.score);
        // the first digit cell of the number strip is drawn at 40, 90
        assertEquals(0xC8C8C8, Phone.pixel(45, 95));
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse(menu.showRanking);
    }
}
