import javax.microedition.lcdui.Image;

public final class Pickup extends AnimatedSprite {
   private int frame2;

   public Pickup(Image image, int frameWidth, int frameHeight) {
      // The frame size arguments are ignored; a pickup always uses 20x15 frames.
      super(image, 20, 15);
   }

   public Pickup(AnimatedSprite source) {
      super(source);
   }

   final void setFrame2(int frame2) {
      this.frame2 = frame2;
   }

   final int getFrame2() {
      return this.frame2;
   }
}
