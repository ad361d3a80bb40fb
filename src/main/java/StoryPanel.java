/*
 * Shows a text box across the top of the screen that types its text one character at a time and
 * pages through it scrollStep lines at a time. start wraps pendingText into lines, loads the
 * portrait and resets the typing position. While visible is set, paint is called each frame: it
 * moves the typing on every third view frame and draws the box, portrait, title and typed lines.
 * advance either finishes typing the current page or scrolls down a page, scrollUp moves back,
 * isFinished reports that the last page is fully typed, and reset hides the panel.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryPanel {
    public boolean visible;
    private byte frame;
    private String title;
    public byte lineOffset;
    public byte phase;
    public static byte STATE_HIDDEN = 0;
    public static byte STATE_SHOWN = 1;
    private short panelLeft;
    private short panelHeight;
    private short textWidth;
    private byte scrollStep;
    private short indent;
    private short scrollPos;
    String[] lines;
    private byte lastLine;
    private byte visibleLines;
    private byte topLine;
    private boolean canScrollUp;
    private boolean canScrollDown;
    private boolean atBottom;
    private Image portraitImage;
    private byte currentLine;
    private byte currentChar;
    private AnimatedSprite portrait;
    String pendingText = null;
    private boolean typing;

    public StoryPanel() {
        this.scrollStep = 3;
        // The box is three font lines tall plus 10 pixels; a 16-pixel font gives 58.
        this.panelHeight = (short)(GameUtil.font.getHeight() * this.scrollStep + 10);
        this.indent = 56;
    }

    public final void reset() {
        this.visible = false;
        this.frame = 0;
        this.lineOffset = 0;
        this.phase = STATE_HIDDEN;
        System.gc();
    }

    public final void scrollUp() {
        // Clamped at 0, so scrolling up on the first page has no effect.
        this.topLine -= this.scrollStep;
        if (this.topLine < 0) {
            this.topLine = 0;
        }
    }

    public final void advance() {
        // If the page is not fully typed, typing jumps to the last character of the page's last
        // line, or of the text's last line if that comes first. Otherwise the window moves down
        // one page while lines remain below it. With 7 lines (lastLine 6), topLine goes 0, 3, 6
        // and then stays.
        if ((this.currentLine < this.topLine + this.visibleLines - 1 && this.currentLine < this.lines.length - 1) || this.currentChar < this.lines[this.currentLine].length() - 1) {
            this.currentLine = (byte)(this.topLine + this.visibleLines - 1);
            if (this.currentLine > this.lines.length - 1) {
                this.currentLine = (byte)(this.lines.length - 1);
            }
            this.currentChar = (byte)(this.lines[this.currentLine].length() - 1);
            return;
        }

        if (this.topLine + this.visibleLines - 1 < this.lastLine) {
            this.topLine += this.scrollStep;
        }
        if (this.topLine > this.lastLine) {
            this.topLine = this.lastLine;
        }
    }

    public final boolean isFinished() {
        // True only when the last page is in view and the current line is typed to its last
        // character.
        return this.topLine + this.visibleLines - 1 >= this.lastLine && this.currentChar >= this.lines[this.currentLine].length() - 1;
    }

    public final void start() {
        this.title = "格斯";
        this.portraitImage = null;
        this.portraitImage = GameUtil.loadImage("/other/X-Man.png");
        this.portrait = new AnimatedSprite(this.portraitImage, 30, 28);
        // The portrait starts at frame 3. While hidden-phase painting runs, each paint steps it
        // back one frame until frame 0, which is then held.
        this.portrait.frame = 3;
        this.indent = 5;
        this.indent = 5;
        this.scrollPos = 0;
        this.panelLeft = (short)(GameUtil.screenWidth);
        this.textWidth = (short)(GameUtil.screenWidth - this.indent);
        if (this.pendingText != null) {
            // The wrap width is 30 pixels narrower than textWidth, matching the 30-pixel offset of
            // the text from indent in paint. If pendingText is null, the previous lines are kept.
            this.lines = GameUtil.wrapText(this.pendingText, this.textWidth - 30);
            this.lastLine = (byte)(this.lines.length - 1);
        }
        this.visibleLines = this.scrollStep;
        this.phase = STATE_HIDDEN;
        this.topLine = 0;
        this.currentLine = this.topLine;
        this.currentChar = 0;
        this.typing = true;
        this.pendingText = null;
    }

    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }

        // Every third frame, one more character is typed. At the end of a line typing moves to the
        // next line, but only within the visible page; past that it waits for advance to scroll.
        if (GameMIDlet.instance.view.frameCounter % 3 == 0 && this.typing) {
            if (this.currentChar < this.lines[this.currentLine].length() - 1) {
                this.currentChar++;
            } else if (this.currentLine < this.topLine + this.visibleLines - 1 && this.currentLine < this.lines.length - 1) {
                this.currentLine++;
                this.currentChar = 0;
            }
            // Typing stops only once the last character of the text's last line is reached.
            if (this.currentLine >= this.lines.length - 1 && this.currentChar >= this.lines[this.lines.length - 1].length() - 1) {
                this.typing = false;
            }
        }

        g.setColor(14540236);
        g.fillRoundRect(0, 0, GameUtil.screenWidth, this.panelHeight, 6, 6);
        g.setColor(3355477);
        g.drawRoundRect(0, 0, GameUtil.screenWidth, this.panelHeight, 6, 6);
        g.drawRoundRect(1, 1, GameUtil.screenWidth, this.panelHeight, 6, 6);

        if (this.phase == STATE_HIDDEN) {
            if (this.portrait != null) {
                if (this.portrait.getFrame() != 0) {
                    this.portrait.paint(g);
                    // Each animation step sleeps 90 ms inside paint, which holds up the painting
                    // thread.
                    GameUtil.sleep(90);
                    // Step the portrait animation back one frame
                    AnimatedSprite sprite = this.portrait;
                    if (sprite.frameSequence != null) {
                        sprite.sequenceIndex--;
                        if (sprite.sequenceIndex < 0) {
                            sprite.frame = sprite.frameSequence[sprite.frameSequence.length - 1];
                            sprite.sequenceIndex = sprite.frameSequence.length - 1;
                        } else {
                            sprite.frame = sprite.frameSequence[sprite.sequenceIndex];
                        }
                    } else {
                        sprite.frame--;
                        sprite.frame = sprite.frame < 0 ? sprite.frameCount - 1 : sprite.frame;
                    }
                } else {
                    this.portrait.paint(g);
                }

                if (this.title != null) {
                    GameUtil.drawText(g, this.title, 5, 35, 14902310, 16777215, Graphics.LEFT | Graphics.TOP);
                }
            }

            g.setColor(478220);
            // Lines above currentLine are drawn whole, the current line up to currentChar, and
            // later lines not at all. Each row sits at fontHeight * (line - topLine) + 5.
            for (int line = this.topLine; line < this.topLine + visibleLines; line++) {
                if (lines != null && line < lines.length) {
                    if (line < currentLine) {
                        g.drawString(lines[line], indent + 30, GameUtil.font.getHeight() * (line - this.topLine) + 5, Graphics.LEFT | Graphics.TOP);
                    } else if (line == currentLine) {
                        g.drawString(lines[line].substring(0, currentChar + 1), indent + 30, GameUtil.font.getHeight() * (line - this.topLine) + 5, Graphics.LEFT | Graphics.TOP);
                    }
                }
            }

            // The scroll flags are recomputed from topLine on every hidden-phase paint.
            if (this.topLine > 0) {
                this.canScrollUp = true;
            }
            if (topLine + visibleLines - 1 < lastLine) {
                this.canScrollDown = true;
                this.atBottom = false;
            }
            if (this.topLine == 0) {
                this.canScrollUp = false;
            }
            if (this.topLine + visibleLines - 1 >= lastLine) {
                this.canScrollDown = false;
                this.atBottom = true;
            }
        }
    }
}
