import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the best score and the unlocked flag in a record store, as one record.
 */
public final class ScoreBoard
{
    /**
     * One record store holds everything. Record 1 is the first record added to it.
     */
    private static final String STORE = "score";
    // Best score as last loaded or stored
    public static int score;
    // The game being scored. A game refreshes once as it starts loading, so this still holds it
    // when leaving for the menu has already dropped GameCanvas.gameState.
    private static GameScreen game;

    /**
     * Reads the best score into score and the unlocked flag into GameUtil.gameStarted. With no
     * record both are cleared.
     */
    public static void load()
    {
        // Cleared first, so a missing record or a failed read leaves score 0 and the game locked.
        score = 0;
        GameUtil.gameStarted = false;
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0)
            {
                // The record is an int then a boolean, in the order refresh writes them.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                score = in.readInt();
                GameUtil.gameStarted = in.readBoolean();
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the better of the stored score and the points of the current game, with the unlocked
     * flag.
     */
    public static void refresh()
    {
        // load overwrites gameStarted with the stored flag. The in-memory flag is kept and
        // restored, so an unlock made since the last store is what gets written.
        boolean unlocked = GameUtil.gameStarted;
        load();
        GameUtil.gameStarted = unlocked;
        // game stays null until gameState has been set at least once, and reading game.points
        // needs it set.
        if (GameCanvas.gameState != null)
            game = GameCanvas.gameState;
        // Only a higher score replaces the best one. Stored 4321 against 100 points keeps 4321.
        if (game.points > score)
            score = game.points;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(score);
            out.writeBoolean(unlocked);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // Record 1 is replaced in place. Otherwise it is added as the first record.
            if (store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
