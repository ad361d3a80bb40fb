/*
 * A small animated sprite that carries an angle in degrees, a fixed-point velocity and a home
 * point and speed, which Swarm sets and reads to place it each frame. It also offers box overlap
 * tests against another sprite's frame or a player's hit box, and can hold one attached sprite.
 */
import javax.microedition.lcdui.Image;

/**
 * A unit behaves as a small animated sprite
 */

public final class Unit extends AnimatedSprite {

    private int angle,
        velocityX,
        velocityY;
    private AnimatedSprite target;
    // home position the unit moves out from
    int homeX, homeY, speed;

    public Unit(Image i, int frameWidth, int frameHeight) {
        // Frames are always 7 by 7 whatever sizes are passed.
        super(i, 7, 7);
    }

    public Unit(AnimatedSprite sprite) {
        super(sprite);
    }

    final void setAngle(int n) {
        angle = n;
    }

    final int getAngle() {
        return angle;
    }

    final void setVelocityX(int n) {
        velocityX = n;
    }

    final int getVelocityX() {
        return velocityX;
    }

    final void setVelocityY(int n) {
        velocityY = n;
    }

    final int getVelocityY() {
        return velocityY;
    }

    final boolean frameCollidesWith(AnimatedSprite s) {
        if (visible) {
            if (s.visible) {
                // Both sprites must be visible; frame boxes that share an edge count as colliding.
                return s.x <= x + frameWidth && s.x + s.frameWidth >= x && s.y <= y + frameHeight && s.y + s.frameHeight >= y;
            }
        }
        return false;
    }

    final boolean collidesWithPlayer(RectSprite s) {
        // Uses the player's hit box rather than its frame and does not check either sprite's
        // visible flag.
        return s.getHitX() <= x + frameWidth && s.getHitX() + s.getHitWidth() >= x && s.getHitY() <= y + frameHeight && s.getHitY() + s.getHitHeight() >= y;
    }

    final AnimatedSprite getTarget() {
        return target;
    }

    final void attachTarget(AnimatedSprite sprite) {
        target = sprite;
        // The attached sprite is placed 3 pixels right of and 3 pixels above the unit and shown;
        // detachTarget only drops the reference.
        sprite.setPosition(x + 3, y - 3);
        sprite.visible = true;
    }

    final void detachTarget() {
        target = null;
    }
}
