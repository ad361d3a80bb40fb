import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared settings and helpers. Data files hold sections between a start and an end marker, and
 * inside them one "key=value" line per key, where a value may be a comma separated list.
 */
public final class GameUtil
{
    // Screen size, replaced by the config key wh
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static Font font = Font.getDefaultFont();
    public static boolean gcEnabled;
    public static boolean allowMusic;
    // The one music switch read by the menu, the pause menu and the stages
    public static boolean musicOn = true;
    // Set once the game is unlocked; kept by ScoreBoard
    public static boolean gameStarted;
    public static boolean connected;
    // MusicPlayer closes its players on release when this is set
    public static boolean releasePlayers = true;

    /**
     * Frees what the game screen still holds, then collects garbage and waits delay ms.
     */
    public static void release(int delay)
    {
        // Dropping the screen here is why ScoreBoard keeps its own reference to the last game for
        // a later refresh.
        if (GameCanvas.gameState != null)
        {
            GameCanvas.gameState.release();
            GameCanvas.gameState = null;
        }
        System.gc();
        sleep(delay);
    }

    public static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (IOException e)
        {
            // Only a missing or unreadable image is caught, and the caller then gets null and must
            // check it.
            System.out.println("image not found: " + path);
            return null;
        }
    }

    /**
     * Reads a whole resource as UTF-8 text, or an empty string when it is missing.
     */
    public static String readText(String path)
    {
        InputStream in = GameUtil.class.getResourceAsStream(path);
        if (in == null)
            return "";
        try
        {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at the end. With a 1024-byte buffer it never returns 0, so the loop
            // stops only at the end.
            while ((n = in.read(buffer)) > 0)
                all.write(buffer, 0, n);
            in.close();
            // The bytes are decoded once, after all reads, so a multi-byte UTF-8 character split
            // across two 1024-byte reads stays whole.
            return new String(all.toByteArray(), "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the text between the start marker and the end marker, or an empty string.
     */
    public static String extractSection(String text, String start, String end)
    {
        // The first start marker counts, and the end is searched only after it. For example,
        // "[a]x=1[/a]" with start "[a]" and end "[/a]" gives "x=1". With no end marker, the rest
        // of the text is returned.
        int from = text.indexOf(start);
        if (from < 0)
            return "";
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? text.substring(from) : text.substring(from, to);
    }

    // The value of the line "key=value" in text, or null
    private static String readValue(String text, String key)
    {
        // The leading newline lets a key on the first line match like the others. Matching
        // "\nkey=" finds the key only at a line start and only when "=" follows it, so "hp" never
        // matches "xhp=" or "hp2=".
        String lines = "\n" + text;
        int at = lines.indexOf("\n" + key + "=");
        if (at < 0)
            return null;
        // This skips the newline, the key and "=". For key "hp" found at 10, the value starts at
        // 14.
        at += key.length() + 2;
        int end = at;
        // Stopping at either '\r' or '\n' reads files with CRLF and LF line ends alike.
        while (end < lines.length() && lines.charAt(end) != '\r' && lines.charAt(end) != '\n')
            end++;
        return lines.substring(at, end).trim();
    }

    /**
     * The value of key as a number, 0 when it is absent.
     */
    public static int readInt(String text, String key)
    {
        String value = readValue(text, key);
        // An empty value reads as 0. Text that is not a number throws NumberFormatException.
        return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    /**
     * The comma separated values of key, null when it is absent.
     */
    public static short[] readShortArray(String text, String key)
    {
        String value = readValue(text, key);
        if (value == null)
            return null;
        // With width Integer.MAX_VALUE nothing is wrapped, so this only splits at commas. Empty
        // pieces are dropped, so "1,,2" gives two values. A piece of only spaces trims to "" and
        // fails to parse, as does a value outside the short range.
        String[] parts = splitText(value, ",", Integer.MAX_VALUE);
        short[] values = new short[parts.length];
        for (int i = 0; i < values.length; i++)
            values[i] = Short.parseShort(parts[i].trim());
        return values;
    }

    /**
     * Splits text at any of the separator characters and wraps each piece to width pixels in the
     * game font. Empty lines are left out.
     */
    public static String[] splitText(String text, String separators, int width)
    {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        // The loop runs one step past the end and feeds the first separator there, which flushes
        // the last line. separators must not be empty.
        for (int i = 0; i <= text.length(); i++)
        {
            char c = i < text.length() ? text.charAt(i) : separators.charAt(0);
            if (separators.indexOf(c) >= 0)
            {
                // Runs of separators add no empty lines, so "a\r\n\r\nb" gives two lines.
                if (line.length() > 0)
                    lines.addElement(line.toString());
                line.setLength(0);
            }
            else
            {
                // Wrapping is by character, not by word: the line breaks before the character that
                // would pass width. A line always takes at least one character, even one wider
                // than width.
                if (line.length() > 0 && font.stringWidth(line.toString() + c) > width)
                {
                    lines.addElement(line.toString());
                    line.setLength(0);
                }
                line.append(c);
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static String[] wrapText(String text, int width)
    {
        // Both '\r' and '\n' separate, so CRLF text gives no blank lines. Blank lines in the text
        // are dropped too.
        return splitText(text, "\r\n", width);
    }

    /**
     * Draws n with a strip of ten digit cells, each cellW by cellH. LEFT, HCENTER and RIGHT of the
     * anchor place the number.
     */
    public static void drawNumber(Graphics g, int n, int x, int y, Image digits, int cellW, int cellH, int anchor)
    {
        // A minus sign is not drawn but still counts one cell in the width used by the anchor.
        String text = String.valueOf(n);
        // Only the horizontal anchor bits are read; the digits are always drawn with their top at
        // y. For example, 4321 with cellW 10 is 40 wide, so RIGHT moves x back 40 and HCENTER
        // moves it back 20.
        if ((anchor & Graphics.RIGHT) != 0)
            x -= text.length() * cellW;
        else if ((anchor & Graphics.HCENTER) != 0)
            x -= text.length() * cellW / 2;
        for (int i = 0; i < text.length(); i++)
        {
            int digit = text.charAt(i) - '0';
            // Cells sit left to right in digit order, so digit d is cut from x = d * cellW in the
            // strip.
            if (digit >= 0 && digit <= 9)
                g.drawRegion(digits, digit * cellW, 0, cellW, cellH, 0, x + i * cellW, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Draws text with a one pixel outline.
     */
    public static void drawText(Graphics g, String s, int x, int y, int colour, int outlineColour, int anchor)
    {
        // The outline is drawn first at the four one-pixel offsets, so the main colour lands on
        // top. The graphics colour is left set to colour.
        g.setColor(outlineColour);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(colour);
        g.drawString(s, x, y, anchor);
    }

    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            // An interrupt is swallowed, so the sleep can end early without the caller knowing.
            e.printStackTrace();
        }
    }
}
