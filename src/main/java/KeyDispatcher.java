/*
 * Turns game-action keys into dialogue control for the story panel of the shared GameScreen,
 * reached through GameMIDlet.instance.view. State 1 runs a dialogue that, once finished, moves the
 * game to subState 1. State 3 runs a closing dialogue whose end drops the game, resets stats and
 * opens the menu on its ranking view. Keys other than UP, DOWN and FIRE, and any other state, do
 * nothing.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyDispatcher
{
    /**
     * Routes dialogue keys for story phases 1 and 3. Phase 1 uses them only while subState is 0.
     * UP scrolls back, DOWN goes forward, FIRE confirms.
     */
    public static void handleKeyAction(int keyId)
    {
        // In state 1, any subState other than 0 makes every key fall through with no effect.
        if (GameMIDlet.instance.view.gameState.state == 1)
        {
            if (GameMIDlet.instance.view.gameState.subState == 0)
            {
                switch (keyId)
                {
                    case Canvas.UP:
                        // In the hidden phase, UP and DOWN step the panel through scrollUp and
                        // advance. In the shown phase they move lineOffset, which stays between 0
                        // and lines.length - 1.
                        if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_HIDDEN)
                        {
                            if (GameMIDlet.instance.view.gameState.chatBox != null)
                                GameMIDlet.instance.view.gameState.chatBox.scrollUp();
                            break;
                        }
                        if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_SHOWN)
                        {
                            if (GameMIDlet.instance.view.gameState.chatBox.lineOffset > 0)
                                GameMIDlet.instance.view.gameState.chatBox.lineOffset--;
                        }
                        break;
                    case Canvas.DOWN:
                        if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_HIDDEN)
                        {
                            if (GameMIDlet.instance.view.gameState.chatBox != null)
                                GameMIDlet.instance.view.gameState.chatBox.advance();
                            break;
                        }
                        if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_SHOWN)
                        {
                            // With five lines, lineOffset stops at 4, and UP stops it at 0.
                            if (GameMIDlet.instance.view.gameState.chatBox.lineOffset
                                    < GameMIDlet.instance.view.gameState.chatBox.lines.length - 1)
                                GameMIDlet.instance.view.gameState.chatBox.lineOffset++;
                        }
                        break;
                    case Canvas.FIRE:
                        // FIRE acts only in the hidden phase. If the dialogue is finished it
                        // releases the game and sets subState 1, which stops the keys above from
                        // being handled. Otherwise it advances the dialogue.
                        if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_HIDDEN)
                        {
                            if (GameMIDlet.instance.view.gameState.chatBox != null)
                            {
                                if (GameMIDlet.instance.view.gameState.chatBox.isFinished())
                                {
                                    GameMIDlet.instance.view.gameState.release();
                                    GameMIDlet.instance.view.gameState.subState = 1;
                                    break;
                                }
                                GameMIDlet.instance.view.gameState.chatBox.advance();
                            }
                        }
                        break;
                }
                return;
            }
        }
        else if (GameMIDlet.instance.view.gameState.state == 3)
        {
            // State 3 uses the same UP and DOWN rules as state 1, but it has no subState gate.
            switch (keyId)
            {
                case Canvas.UP:
                    if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_HIDDEN)
                    {
                        if (GameMIDlet.instance.view.gameState.chatBox != null)
                            GameMIDlet.instance.view.gameState.chatBox.scrollUp();
                        break;
                    }
                    if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_SHOWN)
                    {
                        if (GameMIDlet.instance.view.gameState.chatBox.lineOffset > 0)
                            GameMIDlet.instance.view.gameState.chatBox.lineOffset--;
                    }
                    break;
                case Canvas.DOWN:
                    if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_HIDDEN)
                    {
                        if (GameMIDlet.instance.view.gameState.chatBox != null)
                            GameMIDlet.instance.view.gameState.chatBox.advance();
                        break;
                    }
                    if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_SHOWN)
                    {
                        if (GameMIDlet.instance.view.gameState.chatBox.lineOffset
                                < GameMIDlet.instance.view.gameState.chatBox.lines.length - 1)
                            GameMIDlet.instance.view.gameState.chatBox.lineOffset++;
                    }
                    break;
                case Canvas.FIRE:
                    if (GameMIDlet.instance.view.gameState.chatBox.phase == StoryPanel.STATE_HIDDEN)
                    {
                        if (GameMIDlet.instance.view.gameState.chatBox != null)
                        {
                            if (GameMIDlet.instance.view.gameState.chatBox.isFinished())
                            {
                                // Setting screen 1 makes the canvas loop release the game state.
                                // That loop builds a MenuCanvas only when menu is null, so the
                                // menu made here, with item 4 selected and ranking shown, is the
                                // one displayed.
                                GameMIDlet.instance.view.gameState.release();
                                GameMIDlet.instance.view.gameState.resetStats();
                                GameMIDlet.instance.view.screen = 1;
                                GameMIDlet.instance.view.menu = new MenuCanvas();
                                GameMIDlet.instance.view.menu.selectedItem = 4;
                                GameMIDlet.instance.view.menu.showRanking = true;
                                break;
                            }
                            GameMIDlet.instance.view.gameState.chatBox.advance();
                        }
                    }
                    break;
            }
        }
    }
}
