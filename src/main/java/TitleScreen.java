/*
 * Loads a logo and two background images and paints them on white: one image at the top, the other
 * aligned to the bottom edge, and the logo centered. unload drops all three references so a screen
 * change can free them, and stage keeps the value 6, so paint draws the same picture every frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen
{
    // Intro data
    private Image logo;
    private Image gameBg1;
    private Image gameBg2;
    // Intro state
    private byte stage = 6;

    public final void unload()
    {
        // Release resources
        this.logo = null;
        this.gameBg1 = null;
        this.gameBg2 = null;
    }

    public final void load()
    {
        // Load logo
        this.logo = GameUtil.loadImage("/renyi.png");
        // Load background segments
        this.gameBg1 = GameUtil.loadImage("/game1.png");
        this.gameBg2 = GameUtil.loadImage("/game2.png");
    }

    public final void paint(Graphics g)
    {
        // White background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

        switch (stage)
        {
            case 6:
            {
                // Draw background segments
                if (this.gameBg1 != null)
                    g.drawImage(this.gameBg1, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (this.gameBg2 != null)
                    g.drawImage(this.gameBg2, 0, GameUtil.screenHeight - this.gameBg2.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                // Draw logo
                g.drawImage(this.logo, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                stage = 6;
                break;
            }
        }
    }
}
