/**
 * Game actions use the MIDP constants: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8.
 */
public final class KeyMapper {
   private static int upKey = -1;
   private static int downKey = -2;
   private static int leftKey = -3;
   private static int rightKey = -4;
   private static int fireKey = -5;
   public static int softLeftKey = -6;
   public static int softRightKey = -7;

   /**
    * Digit keys 2, 4, 6, 8 and 5 duplicate the directions and fire; other digits, star and pound
    * return their own key code, anything else 0.
    */
   public static int mapKeyToAction(int keyCode) {
      if (keyCode == upKey) {
         return 1;
      } else if (keyCode == downKey) {
         return 6;
      } else if (keyCode == leftKey) {
         return 2;
      } else if (keyCode == rightKey) {
         return 5;
      } else if (keyCode == fireKey) {
         return 8;
      } else if (keyCode == softLeftKey) {
         return softLeftKey;
      } else if (keyCode == softRightKey) {
         return softRightKey;
      } else {
         switch(keyCode) {
         case 35:
            return 35;
         case 42:
            return 42;
         case 48:
            return 48;
         case 49:
            return 49;
         case 50:
            return 1;
         case 51:
            return 51;
         case 52:
            return 2;
         case 53:
            return 8;
         case 54:
            return 5;
         case 55:
            return 55;
         case 56:
            return 6;
         case 57:
            return 57;
         default:
            return 0;
         }
      }
   }
}
