package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images by id and index, and data streams by slot. Image id n is /img/n.png; index 0 is the image
 * itself and any other index a copy tinted in that index's colour, which is how boxers get their
 * colours. Image slots are loaded and released through load/unload and a commit per slot; data
 * stream slot n is /data/n.bin, kept in memory from openStream until it is committed.
 */
public final class ImageLoader {

    /** Decoded images, keyed by id << 8 | index. */
    private static final Hashtable images = new Hashtable();

    /** Requested changes per image key: TRUE to load, FALSE to release. */
    private static final Hashtable pending = new Hashtable();

    /** Bytes read ahead, keyed by kind << 16 | slot. */
    private static final Hashtable raw = new Hashtable();

    private static final DataInputStream[] streams = new DataInputStream[32];

    public static final Image get(int id, int index) {
        Integer key = new Integer(id << 8 | index & 255);
        Image image = (Image) images.get(key);
        if (image == null) {
            image = decode(id, index);
            images.put(key, image);
        }
        return image;
    }

    private static Image decode(int id, int index) {
        try {
            byte[] data = (byte[]) raw.get(new Integer(1 << 16 | id));
            if (data == null) {
                data = read("/img/" + id + ".png");
            }
            Image image = Image.createImage(data, 0, data.length);
            if (index == 0) {
                return image;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] rgb = new int[width * height];
            image.getRGB(rgb, 0, width, 0, 0, width, height);
            int tint = tintOf(index);
            for (int i = 0; i < rgb.length; ++i) {
                int p = rgb[i];
                // Lightness of the pixel times the tint, channel by channel.
                int light = ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3;
                rgb[i] = p & 0xFF000000 | (tint >> 16 & 255) * light / 255 << 16
                        | (tint >> 8 & 255) * light / 255 << 8 | (tint & 255) * light / 255;
            }
            return Image.createRGBImage(rgb, width, height, true);
        } catch (Exception e) {
            throw new RuntimeException("image " + id + ": " + e);
        }
    }

    /**
     * A full colour whose hue turns 47 degrees per index, so neighbouring indexes differ.
     */
    private static int tintOf(int index) {
        int hue = index * 47 % 360;
        int rise = (hue % 60) * 255 / 60;
        int fall = 255 - rise;
        switch (hue / 60) {
        case 0:
            return 0xFF0000 | rise << 8;
        case 1:
            return fall << 16 | 0xFF00;
        case 2:
            return 0xFF00 | rise;
        case 3:
            return fall << 8 | 0xFF;
        case 4:
            return rise << 16 | 0xFF;
        default:
            return 0xFF0000 | fall;
        }
    }

    private static byte[] read(String name) throws Exception {
        InputStream input = ImageLoader.class.getResourceAsStream(name);
        if (input == null) {
            throw new Exception("no " + name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = input.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        input.close();
        return out.toByteArray();
    }

    /**
     * Graphics.drawRegion, with the region cut to the image, since MIDP throws for a region that
     * reaches past it.
     */
    public static final void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int transform,
            int toX, int toY, int anchor) {
        if (x + width > image.getWidth()) {
            width = image.getWidth() - x;
        }
        if (y + height > image.getHeight()) {
            height = image.getHeight() - y;
        }
        if (width > 0 && height > 0) {
            g.drawRegion(image, x, y, width, height, transform, toX, toY, anchor);
        }
    }

    /** The transform is applied when drawing, so one decoded image serves every transform. */
    public static final boolean isLoaded(int slot, int index, int transform) {
        return images.containsKey(new Integer(slot << 8 | index & 255));
    }

    public static final void load(int slot, int index, int transform) {
        pending.put(new Integer(slot << 8 | index & 255), Boolean.TRUE);
    }

    public static final void unload(int slot, int index, int transform) {
        pending.put(new Integer(slot << 8 | index & 255), Boolean.FALSE);
    }

    /**
     * Reads the encoded images of count slots from start ahead, so the commits that follow decode
     * from memory. Slots without an image are passed over; only the application's own resources
     * (source null) are read.
     */
    public static final void loadRange(Object source, int kind, int start, int count) {
        for (int slot = start; slot < start + count; ++slot) {
            Integer key = new Integer(kind << 16 | slot);
            if (!raw.containsKey(key)) {
                try {
                    raw.put(key, read("/img/" + slot + ".png"));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Kind 1 carries out the loads and releases asked for the image slot, kind 5 frees the data
     * stream slot; either way the bytes read ahead for the slot are dropped.
     */
    public static final void commit(int kind, int slot) {
        if (kind == 1) {
            Vector keys = new Vector();
            for (Enumeration all = pending.keys(); all.hasMoreElements();) {
                keys.addElement(all.nextElement());
            }
            for (int i = 0; i < keys.size(); ++i) {
                Integer key = (Integer) keys.elementAt(i);
                if (key.intValue() >> 8 == slot) {
                    if (pending.remove(key) == Boolean.TRUE) {
                        get(slot, key.intValue() & 255);
                    } else {
                        images.remove(key);
                    }
                }
            }
        } else {
            closeStream(kind, slot);
        }
        raw.remove(new Integer(kind << 16 | slot));
    }

    public static final DataInputStream openStream(int kind, int slot) {
        Integer key = new Integer(kind << 16 | slot);
        byte[] data = (byte[]) raw.get(key);
        try {
            if (data == null) {
                raw.put(key, data = read("/data/" + slot + ".bin"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        return streams[slot] = new DataInputStream(new ByteArrayInputStream(data));
    }

    public static final void closeStream(int kind, int slot) {
        try {
            if (streams[slot] != null) {
                streams[slot].close();
            }
        } catch (Exception e) {
        }
        streams[slot] = null;
    }
}
