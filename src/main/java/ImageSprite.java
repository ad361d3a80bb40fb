/*
 * Holds one image with a position and a visibility flag. draw paints the image at the stored
 * position, and the size getters read the image itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawn centred on x, y: the anchor combines horizontal and vertical centre.
 */
public final class ImageSprite {
   private int x;
   private int y;
   private boolean visible;
   private Image image;
   int distance;
   int heading;
   int originX;
   int originY;
   int clipWidth;
   int clipHeight;

   ImageSprite(Image image) {
      this.image = image;
   }

   /**
    * Paints whatever the visible flag says. A 20x10 image at 100,50 covers x 90 to 109 and y 45 to
    * 54.
    */
   final void draw(Graphics g) {
      g.drawImage(this.image, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
   }

   final void setVisible(boolean visible) {
      this.visible = visible;
   }

   final boolean isVisible() {
      return this.visible;
   }

   final int getX() {
      return this.x;
   }

   final int getY() {
      return this.y;
   }

   final int getWidth() {
      return this.image.getWidth();
   }

   final int getHeight() {
      return this.image.getHeight();
   }

   final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
