#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid rounded-less square of a colour.
usage: placeholder_png.py OUT.png RRGGBB [SIZE]"""
import struct, sys, zlib
out, col = sys.argv[1], sys.argv[2]
size = int(sys.argv[3]) if len(sys.argv) > 3 else 48
r, g, b = (int(col[i:i + 2], 16) for i in (0, 2, 4))
raw = b''.join(b'\0' + bytes((r, g, b)) * size for _ in range(size))
chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
    + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
open(out, 'wb').write(png)
