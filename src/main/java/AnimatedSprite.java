/*
 * Sprite whose frames are equal cells cut from one image, numbered left to right and row by row.
 * It holds a position, a visibility flag, an optional frame sequence and a hit box that starts at
 * the cell size. paint draws the current cell, nextFrame advances it with wrap-around,
 * collidesWith compares hit boxes and applyDamage lowers health under two static switches on
 * RectSprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {
   public int x;
   public int y;
   public int frame;
   public int frameWidth;
   public int frameHeight;
   Image image;
   public int frameCount;
   public int[] frameSequence;
   public int sequenceIndex;
   public boolean visible;
   public int framesPerRow;
   private int auxA;
   private int hitOffsetX;
   private int hitOffsetY;
   private int hitWidth;
   private int hitHeight;
   int health;

   /**
    * Throws IllegalArgumentException unless the image divides exactly into cells. A 144x72 image
    * with 36x36 cells gives framesPerRow 4 and frameCount 4 * 72 / 36 = 8, multiplying before
    * dividing.
    */
   public AnimatedSprite(Image image, int frameWidth, int frameHeight) {
      if (image.getHeight() % frameHeight != 0) {
         throw new IllegalArgumentException("init height error!");
      } else if (image.getWidth() % frameWidth != 0) {
         throw new IllegalArgumentException("init width error!");
      } else {
         this.image = image;
         this.frameWidth = frameWidth;
         this.frameHeight = frameHeight;
         this.framesPerRow = image.getWidth() / frameWidth;
         this.frameCount = this.framesPerRow * image.getHeight() / this.frameHeight;
         this.visible = true;
         this.hitWidth = frameWidth;
         this.hitHeight = frameHeight;
      }
   }

   public AnimatedSprite(int width, int height) {
      this.frameWidth = 0;
      this.frameHeight = 0;
   }

   /**
    * The image and the frameSequence array are shared by reference, so editing a sequence entry
    * changes both sprites.
    */
   public AnimatedSprite(AnimatedSprite other) {
      this.image = other.image;
      this.frameSequence = other.frameSequence;
      this.frameWidth = other.frameWidth;
      this.frameHeight = other.frameHeight;
      this.framesPerRow = other.framesPerRow;
      this.frameCount = other.frameCount;
      this.visible = other.visible;
      this.x = other.x;
      this.y = other.y;
      this.auxA = other.auxA;
      this.frame = other.frame;
      this.sequenceIndex = other.sequenceIndex;
      this.hitOffsetX = other.hitOffsetX;
      this.hitOffsetY = other.hitOffsetY;
      this.hitWidth = other.hitWidth;
      this.hitHeight = other.hitHeight;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void translate(int dx, int dy) {
      this.x += dx;
      this.y += dy;
   }

   /**
    * Narrows the clip to the cell's rectangle on screen and draws the whole image shifted so the
    * wanted cell lands at x, y. It then puts the caller's clip back.
    */
   public void paint(Graphics g) {
      if (this.visible) {
         // Frame 5 with 4 cells per row and 36x36 cells gives srcX 36 and srcY 36, so the image is
         // drawn at x - 36, y - 36.
         int srcX = this.frame % this.framesPerRow * this.frameWidth;
         int srcY = this.frame / this.framesPerRow * this.frameHeight;
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipWidth = g.getClipWidth();
         int clipHeight = g.getClipHeight();
         int drawX = this.x - srcX;
         int drawY = this.y - srcY;
         g.setClip(this.x, this.y, this.frameWidth, this.frameHeight);
         g.drawImage(this.image, drawX, drawY, 0);
         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }

   /**
    * With a sequence set, this returns the index within the sequence, not the cell held in frame.
    */
   public final int getFrame() {
      return this.frameSequence != null ? this.sequenceIndex : this.frame;
   }

   public final void setFrame(int frame) {
      this.frame = frame;
   }

   /**
    * Without a sequence and with 8 frames, frame 7 wraps to 0. With a sequence of length 3, the
    * index runs 0, 1, 2, 0.
    */
   public final void nextFrame() {
      if (this.frameSequence != null) {
         ++this.sequenceIndex;
         if (this.sequenceIndex > this.frameSequence.length - 1) {
            this.frame = this.frameSequence[0];
            this.sequenceIndex = 0;
         } else {
            this.frame = this.frameSequence[this.sequenceIndex];
         }
      } else {
         ++this.frame;
         this.frame = this.frame > this.frameCount - 1 ? 0 : this.frame;
      }

   }

   /**
    * Both sprites must be visible. Edges compare with <= and >=, so a 10-wide box at x 0 that only
    * touches one at x 10 still counts as a hit.
    */
   public final boolean collidesWith(AnimatedSprite other) {
      if (this.visible && other.visible) {
         int otherX = other.x + other.hitOffsetX;
         int otherY = other.y + other.hitOffsetY;
         int otherWidth = other.hitWidth;
         int otherHeight = other.hitHeight;
         int selfX = this.x + this.hitOffsetX;
         int selfY = this.y + this.hitOffsetY;
         int selfWidth = this.hitWidth;
         int selfHeight = this.hitHeight;
         return otherX <= selfX + selfWidth && otherX + otherWidth >= selfX && otherY <= selfY + selfHeight && otherY + otherHeight >= selfY;
      } else {
         return false;
      }
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   final int getHealth() {
      return this.health;
   }

   /**
    * Reads RectSprite's static flags, which apply to every sprite. With both set, each call
    * removes 30.
    */
   final void applyDamage() {
      if (RectSprite.applyLightDamage) {
         this.health -= 10;
      }

      if (RectSprite.applyHeavyDamage) {
         this.health -= 20;
      }

   }
}
