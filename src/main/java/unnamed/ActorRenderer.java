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
     * The first frame of the unit's own sprite with its box's top left at x, y, on a backdrop of
     * the colour. Flag bit 1 mirrors it.
     */
    public static final void draw(Unit unit, Graphics g, int x, int y, int colour, int flags) {
        short[] frame = Tables.frames[ShortArrays.getEntry(Tables.sprites[unit.imageId], 0, 0)];
        boolean oldMirror = ShortArrays2.mirror;
        ShortArrays2.mirror = (flags & 1) != 0;
        short[] box = Bounds.box;
        PolygonTransform.transformPoints(frame, box, 0);
        if (ShortArrays2.mirror) {
            short l = box[0];
            box[0] = (short) -box[2];
            box[2] = (short) -l;
        }
        g.setColor(colour);
        g.fillRect(x, y, box[2] - box[0], box[3] - box[1]);
        ShortArrays2.drawCells(frame, g, x - box[0], y - box[1]);
        ShortArrays2.mirror = oldMirror;
    }
}
