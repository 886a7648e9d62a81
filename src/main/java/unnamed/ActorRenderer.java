package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws units: in the ring at their place on the stage, or as a portrait.
 */
public final class ActorRenderer {

    /**
     * The current frame at the unit's fixed-point place, shaken by its status, mirrored as its
     * action says. Unit.moveStep measures the same place.
     */
    public static final void draw(Unit unit, Graphics g, int x, int y) {
        boolean oldMirror = ShortArrays.mirror;
        ShortArrays.mirror = unit.mirrored;
        ShortArrays.draw(unit.motion, g, x + (unit.posX >> 10) + unit.status + (ShortArrays.right + ShortArrays.left >> 1),
                y + (unit.posY >> 10) + ShortArrays.top);
        ShortArrays.mirror = oldMirror;
    }

    /**
     * The unit's own sprite, which LevelLoader starts in its portrait, with the box's top left at
     * x, y, on a backdrop of the colour. Flag bit 1 mirrors it.
     */
    public static final void draw(Unit unit, Graphics g, int x, int y, int colour, int flags) {
        boolean oldMirror = ShortArrays.mirror;
        ShortArrays.mirror = (flags & 1) != 0;
        short[] box = Bounds.box;
        ShortArrays.computeBounds(unit.portrait, box, 0);
        g.setColor(colour);
        g.fillRect(x, y, box[2] - box[0], box[3] - box[1]);
        ShortArrays.draw(unit.portrait, g, x - box[0], y - box[1]);
        ShortArrays.mirror = oldMirror;
    }
}
