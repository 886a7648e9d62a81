"""Writes plain RGBA PNG files for the placeholder art; used by the asset generators."""
import struct
import zlib


def write_png(path, width, height, pixel):
    """pixel(x, y) returns (r, g, b, a); the image is written row by row."""
    rows = bytearray()
    for y in range(height):
        rows.append(0)
        for x in range(width):
            rows.extend(pixel(x, y))

    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)

    with open(path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n")
        out.write(chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0)))
        out.write(chunk(b"IDAT", zlib.compress(bytes(rows), 9)))
        out.write(chunk(b"IEND", b""))


def box(width, height, fill, border=None):
    """A filled rectangle with an optional one-pixel border: the plainest placeholder."""
    def pixel(x, y):
        if border is not None and (x in (0, width - 1) or y in (0, height - 1)):
            return border
        return fill
    return pixel
