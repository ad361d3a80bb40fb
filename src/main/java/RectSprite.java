/*
 * Sprite with a fixed 27x24 cell that adds its own small hit box, life and laser counters, a level
 * byte and an activation state. It owns the two static flags that AnimatedSprite.applyDamage
 * reads, and paint repeats the base class's clip-and-shift drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RectSprite extends AnimatedSprite {
   private int width;
   private int height;
   private int offsetX;
   private int offsetY;
   private int activeState;
   public short maxLife = 38;
   public short life;
   public short laserEnergyA = 27;
   public short laserEnergyB = 27;
   public byte laserCharges = 5;
   public boolean enabled;
   public byte level;
   /**
    * Being static, these turn the damage from AnimatedSprite.applyDamage on or off for all sprites
    * at once.
    */
   static boolean applyLightDamage = true;
   static boolean applyHeavyDamage = true;

   RectSprite(Image image, int w, int h) {
      // The base constructor checks the image against 27x24 cells and throws if either size is not
      // a multiple.
      super(image, 27, 24);
      this.frameWidth = 27;
      this.frameHeight = 24;
   }

   public RectSprite() {
      super(0, 0);
   }

   final void activate(int state) {
      this.activeState = 1;
   }

   final int getActiveState() {
      return this.activeState;
   }

   /**
    * The box becomes 6x6 at offset 10,10, so a sprite at 100,50 gives getHitX 110 and getHitY 60.
    */
   final void setBounds(int x, int y, int w, int h) {
      this.width = 6;
      this.height = 6;
      this.offsetX = 10;
      this.offsetY = 10;
   }

   /**
    * drawRect covers width + 1 by height + 1 pixels, so the 6x6 box is outlined as 7x7.
    */
   final void drawOutline(int color, Graphics g) {
      g.setColor(color);
      g.drawRect(this.x + this.offsetX, this.y + this.offsetY, this.width, this.height);
   }

   final int getHitX() {
      return this.x + this.offsetX;
   }

   final int getHitY() {
      return this.y + this.offsetY;
   }

   final int getHitWidth() {
      return this.width;
   }

   final int getHitHeight() {
      return this.height;
   }

   public final void paint(Graphics g) {
      if (this.visible) {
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
}
