/*
 * An AnimatedSprite that also carries an integer type for the game to set and read. Its image
 * constructor passes 20 and 15 to AnimatedSprite.
 */
import javax.microedition.lcdui.Image;

public final class Pickup extends AnimatedSprite {
   private int type;

   public Pickup(Image image, int frameWidth, int frameHeight) {
      super(image, 20, 15);
   }

   public Pickup(AnimatedSprite source) {
      super(source);
   }

   final void setType(int type) {
      this.type = type;
   }

   final int getType() {
      return this.type;
   }
}
