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
        boolean oldMirror = ShortArrays2.mirror;
        ShortArrays2.mirror = unit.mirrored;
        ShortArrays2.draw(unit.motion, g, x + (unit.posX >> 10) + unit.status + (ShortArrays2.right + ShortArrays2.left >> 1),
                y + (unit.posY >> 10) + ShortArrays2.top);
        ShortArrays2.mirror = oldMirror;
    }

    /**
     * The unit's own sprite, which LevelLoader starts in its counters, with the box's top left at
     * x, y, on a backdrop of the colour. Flag bit 1 mirrors it.
     */
    public static final void draw(Unit unit, Graphics g, int x, int y, int colour, int flags) {
        boolean oldMirror = ShortArrays2.mirror;
        ShortArrays2.mirror = (flags & 1) != 0;
        short[] box = Bounds.box;
        ShortArrays2.computeBounds(unit.counters, box, 0);
        g.setColor(colour);
        g.fillRect(x, y, box[2] - box[0], box[3] - box[1]);
        ShortArrays2.draw(unit.counters, g, x - box[0], y - box[1]);
        ShortArrays2.mirror = oldMirror;
    }
}
