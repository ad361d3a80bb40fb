/*
 * Turns a raw key code into a Canvas game action or key constant. The codes in the static fields
 * are tried first, then the number pad, where 2, 4, 5, 6 and 8 act as up, left, fire, right and
 * down. Other digits, star and pound come back as their own key codes, the soft keys as
 * themselves, and anything else as 0.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
   /**
    * These negative codes are compared before the digit switch, so they take precedence. Returned
    * game actions (1 to 12 in Canvas) never clash with digit codes 48 to 57 or with the negative
    * soft keys.
    */
   private static int upKey = -1;
   private static int downKey = -2;
   private static int leftKey = -3;
   private static int rightKey = -4;
   private static int fireKey = -5;
   public static int softLeftKey = -6;
   public static int softRightKey = -7;

   public static int mapKeyToAction(int keyCode) {
      if (keyCode == upKey) {
         return Canvas.UP;
      } else if (keyCode == downKey) {
         return Canvas.DOWN;
      } else if (keyCode == leftKey) {
         return Canvas.LEFT;
      } else if (keyCode == rightKey) {
         return Canvas.RIGHT;
      } else if (keyCode == fireKey) {
         return Canvas.FIRE;
      } else if (keyCode == softLeftKey) {
         return softLeftKey;
      } else if (keyCode == softRightKey) {
         return softRightKey;
      } else {
         switch(keyCode) {
         case Canvas.KEY_POUND:
            return Canvas.KEY_POUND;
         case Canvas.KEY_STAR:
            return Canvas.KEY_STAR;
         case Canvas.KEY_NUM0:
            return Canvas.KEY_NUM0;
         case Canvas.KEY_NUM1:
            return Canvas.KEY_NUM1;
         case Canvas.KEY_NUM2:
            return Canvas.UP;
         case Canvas.KEY_NUM3:
            return Canvas.KEY_NUM3;
         case Canvas.KEY_NUM4:
            return Canvas.LEFT;
         case Canvas.KEY_NUM5:
            return Canvas.FIRE;
         case Canvas.KEY_NUM6:
            return Canvas.RIGHT;
         case Canvas.KEY_NUM7:
            return Canvas.KEY_NUM7;
         case Canvas.KEY_NUM8:
            return Canvas.DOWN;
         case Canvas.KEY_NUM9:
            return Canvas.KEY_NUM9;
         default:
            // 0 is also what Canvas.getGameAction gives for a key with no action.
            return 0;
         }
      }
   }
}
