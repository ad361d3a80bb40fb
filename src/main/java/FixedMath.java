// Fixed-point math with 12 fractional bits (4096 == 1.0).
public abstract class FixedMath {
   // sine of 0..90 degrees, scaled by 4096
   private static final int[] sinTable;

   static {
      // Indexed by whole degrees from 0 to 90. Entry 0 stays at the array default of zero.
      int[] table = new int[91];
      table[1] = 71;
      table[2] = 142;
      table[3] = 214;
      table[4] = 285;
      table[5] = 357;
      table[6] = 428;
      table[7] = 499;
      table[8] = 570;
      table[9] = 641;
      table[10] = 711;
      table[11] = 781;
      table[12] = 851;
      table[13] = 921;
      table[14] = 990;
      table[15] = 1060;
      table[16] = 1128;
      table[17] = 1197;
      table[18] = 1265;
      table[19] = 1333;
      table[20] = 1400;
      table[21] = 1468;
      table[22] = 1534;
      table[23] = 1600;
      table[24] = 1665;
      table[25] = 1730;
      table[26] = 1795;
      table[27] = 1859;
      table[28] = 1922;
      table[29] = 1985;
      table[30] = 2048;
      table[31] = 2109;
      table[32] = 2170;
      table[33] = 2230;
      table[34] = 2290;
      table[35] = 2349;
      table[36] = 2407;
      table[37] = 2464;
      table[38] = 2521;
      table[39] = 2577;
      table[40] = 2632;
      table[41] = 2686;
      table[42] = 2740;
      table[43] = 2793;
      table[44] = 2845;
      table[45] = 2896;
      table[46] = 2946;
      table[47] = 2995;
      table[48] = 3043;
      table[49] = 3091;
      table[50] = 3137;
      table[51] = 3183;
      table[52] = 3227;
      table[53] = 3271;
      table[54] = 3313;
      table[55] = 3355;
      table[56] = 3395;
      table[57] = 3434;
      table[58] = 3473;
      table[59] = 3510;
      table[60] = 3547;
      table[61] = 3582;
      table[62] = 3616;
      table[63] = 3649;
      table[64] = 3681;
      table[65] = 3712;
      table[66] = 3741;
      table[67] = 3770;
      table[68] = 3797;
      table[69] = 3823;
      table[70] = 3849;
      table[71] = 3872;
      table[72] = 3895;
      table[73] = 3917;
      table[74] = 3937;
      table[75] = 3956;
      table[76] = 3974;
      table[77] = 3991;
      table[78] = 4006;
      table[79] = 4020;
      table[80] = 4033;
      table[81] = 4045;
      table[82] = 4056;
      table[83] = 4065;
      table[84] = 4073;
      table[85] = 4080;
      table[86] = 4086;
      table[87] = 4090;
      table[88] = 4093;
      table[89] = 4095;
      table[90] = 4096;
      sinTable = table;
   }

   private FixedMath() {
   }

   public static int toFixed(int value) {
      // Example: 3 becomes 12288. Values above 524287 or below -524288 overflow an int.
      return value << 12;
   }

   public static int toInt(int value) {
      // The arithmetic shift rounds toward negative infinity, so -2048 (minus one half) gives -1.
      return value >> 12;
   }

   public static int fixedDiv(int dividend, int divisor) {
      boolean negative = false;
      // Fast paths: a divisor of exactly 1.0 returns the dividend, and a whole-number divisor
      // divides directly. For example, fixedDiv(12288, 8192) is 12288 / 2 = 6144, which is 1.5.
      if (divisor == 4096) {
         return dividend;
      } else if ((divisor & 4095) == 0) {
         return dividend / (divisor >> 12);
      } else {
         // The general path works on magnitudes and restores the sign at the end. The sign is
         // negative when exactly one operand was negative.
         if (dividend < 0) {
            dividend = -dividend;
            negative = true;
         }

         if (divisor < 0) {
            divisor = -divisor;
            negative = !negative;
         }

         int shift = 0;
         if (dividend > 413695) {
            shift = 3;
         }

         if (dividend > 4100095) {
            shift = 4;
         }

         if (dividend > 8257535) {
            shift = 6;
         }

         if (dividend > 32833535) {
            shift = 8;
         }

         if (dividend > 132120575) {
            shift = 10;
         }

         if (shift > 0) {
            // 2 << (shift - 1) equals 2 to the power shift. For shift 3 it adds 8 to both operands
            // before their low bits are dropped.
            int rounding = 2 << shift - 1;
            dividend += rounding;
            divisor += rounding;
         }

         // Example: 1.5 / 0.5 with shift 0 is (6144 << 12) / 2048 = 12288, which is 3.0. For
         // larger dividends a larger shift keeps the left shift inside an int, at the cost of the
         // divisor's low bits.
         int quotient = (dividend << 12 - shift) / (divisor >> shift);
         return negative ? -quotient : quotient;
      }
   }

   public static int fixedMul(int left, int right) {
      boolean negative = false;
      // When either operand is a whole number the product needs one int multiply, e.g.
      // fixedMul(8192, 6144) = 2 * 6144 = 12288.
      if ((left & 4095) == 0) {
         return (left >> 12) * right;
      } else if ((right & 4095) == 0) {
         return left * (right >> 12);
      } else {
         if (left < 0 && right > 0 || left > 0 && right < 0) {
            negative = true;
         }

         if (left < 0) {
            left = -left;
         }

         if (right < 0) {
            right = -right;
         }

         int shift = 0;
         if (left > 413695 || right > 413695) {
            shift = 2;
         }

         if (left > 4100095 || right > 4100095) {
            shift = 4;
         }

         if (left > 41025535 || right > 41025535) {
            shift = 6;
         }

         if (shift > 0) {
            int rounding = 2 << shift - 1;
            left += rounding;
            right += rounding;
         }

         // Splits each operand into whole and fraction parts and adds four partial products.
         // Example 1.5 * 1.5: whole parts give 4096, fraction times fraction gives 1024, and each
         // cross term gives 2048, for 9216, which is 2.25.
         int fractionProduct = (left & 4095) * (right & 4095) >> 12;
         int result = ((left >> 12) * (right >> 12) << 12)
               + (fractionProduct + (((left & -4096) >> shift) * ((right & 4095) >> shift) >> 12 - (shift << 1)))
               + (((left & 4095) >> shift) * ((right & -4096) >> shift) >> 12 - (shift << 1));
         // A negative sum of non-negative parts means the int wrapped, which is reported as an
         // ArithmeticException.
         if (result < 0) {
            throw new ArithmeticException("Overflow");
         } else {
            return negative ? -result : result;
         }
      }
   }

   public static int abs(int value) {
      if (value < 0) {
         return -value;
      } else {
         return value;
      }
   }

   public static int sqrt(int value) {
      int iterations = 8;
      // Larger inputs get more Newton steps: 8 steps up to 409600, then 12, then 16 above 4096000.
      if (value > 409600) {
         iterations = 12;
      }

      if (value > 4096000) {
         iterations = 16;
      }

      if (value < 0) {
         throw new ArithmeticException("Input Error");
      } else if (value == 0) {
         return 0;
      }

      // Newton iteration
      int guess = value + 4096 >> 1;

      for(int i = 0; i < iterations; ++i) {
         // Each step averages the guess with value / guess. For 4.0 (16384) the start is 10240,
         // and the first step gives (10240 + 6553) >> 1 = 8396, approaching 8192.
         guess = guess + fixedDiv(value, guess) >> 1;
      }

      return guess < 0 ? 0 : guess;
   }

   public static int sin(int angle) {
      int tenths = 0;

      while(angle < 0) {
         // 25736 is twice the 12868 that toRadians uses for pi, a full turn. Negative angles are
         // raised by whole turns and larger ones reduced by modulo.
         angle += 25736;
      }

      if (angle > 25736) {
         angle %= 25736;
      }

      // About 71.4 angle units make one degree. tenths is the next decimal digit and is used for
      // interpolation. For 6434 it is skipped, and 64340 / 714 gives 90, so the result is 4096.
      int degrees = angle * 10 / 714;
      if (angle != 0 && angle != 6434 && angle != 12868 && angle != 19302 && angle != 25736) {
         tenths = angle * 100 / 714 - degrees * 10;
      }

      // Folds the angle into 0 to 90 degrees: 91 to 180 mirror as 180 - d, 181 to 270 are negated
      // as d - 180, and the rest are negated as 360 - d.
      if (degrees <= 90) {
         return interpolateSine(degrees, tenths);
      } else if (degrees <= 180) {
         return interpolateSine(180 - degrees, tenths);
      } else {
         return degrees <= 270 ? -interpolateSine(degrees - 180, tenths) : -interpolateSine(360 - degrees, tenths);
      }
   }

   private static int interpolateSine(int degrees, int tenths) {
      // Linear step between neighbouring entries. The gap is divided by 10 before multiplying, so
      // degree 30 with tenths 5 gives 2048 + 6 * 5 = 2078. At 90 no interpolation happens, since
      // there is no entry 91.
      return tenths > 0 && tenths < 10 && degrees < 90 ? sinTable[degrees] + (sinTable[degrees + 1] - sinTable[degrees]) / 10 * tenths : sinTable[degrees];
   }

   public static int cos(int angle) {
      // Adds 6435 to the angle, about a quarter of the 25736 turn, and reuses sin.
      return sin(angle + 6435);
   }

   /**
    * degrees is fixed point, as the callers pass it (toFixed of the whole degrees): dividing it by
    * 180.0 and multiplying by pi gives a fixed-point angle. For example, toFixed(180) becomes
    * 12868.
    */
   public static int toRadians(int degrees) {
      int halfTurn = 180;
      int pi = 12868;
      return fixedMul(fixedDiv(degrees, 180 << 12), pi);
   }
}
