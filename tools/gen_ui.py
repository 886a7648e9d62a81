"""Writes the blank UI placeholder images: src/main/resources/img/{id}.png and logo.png.

Plain filled boxes in distinct colours, sized for the 240x320 screen (no drawn art).
Run from the repo root: python3 tools/gen_ui.py
"""
import os

from pngwrite import box, write_png

# id: (width, height, fill colour)
IMAGES = {
    2: (220, 3, 0xFFAA00),     # progress bar
    302: (9, 6, 0xFFFFFF),     # scroll up arrow
    303: (9, 6, 0xDDDDDD),     # scroll down arrow
    304: (7, 9, 0xFF4040),     # menu selection arrow
    305: (12, 16, 0x40C040),   # title left ornament
    306: (12, 16, 0x40A0C0),   # title right ornament
    307: (120, 90, 0x8040C0),  # loader / menu centre picture
    308: (60, 48, 0xC08040),   # title bar left image
    309: (20, 20, 0xE03030),   # title bar scrolling icons 309..314
    310: (20, 20, 0xE0A030),
    311: (20, 20, 0xE0E030),
    312: (20, 20, 0x30E030),
    313: (20, 20, 0x3030E0),
    314: (20, 20, 0xA030E0),
    329: (40, 40, 0xF0F0F0),   # knockdown count badge
}
# 336: falling object tiles, four 16x16 frames stacked vertically.
FRAMES = [0xFF8080, 0x80FF80, 0x8080FF, 0xFFFF80]


def rgba(colour):
    return (colour >> 16, (colour >> 8) & 255, colour & 255, 255)


def main():
    res = os.path.join("src", "main", "resources")
    os.makedirs(os.path.join(res, "img"), exist_ok=True)
    border = rgba(0x202020)
    for image_id, (w, h, fill) in IMAGES.items():
        write_png(os.path.join(res, "img", "%d.png" % image_id), w, h,
                  box(w, h, rgba(fill), border if min(w, h) > 6 else None))
    tiles = [box(16, 16, rgba(c), border) for c in FRAMES]
    write_png(os.path.join(res, "img", "336.png"), 16, 64, lambda x, y: tiles[y // 16](x, y % 16))
    write_png(os.path.join(res, "logo.png"), 120, 60, box(120, 60, rgba(0x0676C2), rgba(0xFFAA00)))


if __name__ == "__main__":
    main()
