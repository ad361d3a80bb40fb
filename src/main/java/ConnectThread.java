/**
 * Runs receive((byte)12) on the game's item list on a separate thread and sets the menu action to
 * 1 while it waits. A result of 0 sets action 30 and 1 sets 29. Both -1 and 2 set 27 and pass
 * ItemList.messages as fail messages. Any other result leaves action 1.
 */
final class ConnectThread extends Thread {
    private GameScreen game;

    ConnectThread(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        GameScreen.setMenuAction(this.game, (byte)1);
        switch(GameScreen.getItemList(this.game).receive((byte)12)) {
            case -1:
                GameScreen.setMenuAction(this.game, (byte)27);
                GameScreen.setFailMessages(this.game, ItemList.messages);
                break;
            case 0:
                GameScreen.setMenuAction(this.game, (byte)30);
                break;
            case 1:
                GameScreen.setMenuAction(this.game, (byte)29);
                break;
            case 2:
                GameScreen.setMenuAction(this.game, (byte)27);
                GameScreen.setFailMessages(this.game, ItemList.messages);
        }

    }
}
