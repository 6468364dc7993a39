#!/usr/bin/env python3
# Writes the plain one-colour PNGs of the picture screen and of the served lists (gallery issue):
# the bundled backgrounds and the pictures, product images, app icons and Places photos under
# stubs/server.
# Run from the repository root: python3 tools/gallery-images.py
import os, struct, zlib

def png(path, w, h, rgb):
    row = b"\0" + bytes(rgb) * w
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h, 9)) + chunk(b"IEND", b""))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)

png("src/main/res/drawable/imagem_fundo_1.png", 400, 300, (30, 95, 116))
png("src/main/res/drawable/imagem_fundo_preto.png", 64, 64, (0, 0, 0))
png("stubs/server/share-images/fundo-vinho.png", 480, 480, (122, 31, 61))
png("stubs/server/share-images/fundo-verde.png", 480, 480, (46, 94, 58))
png("stubs/server/products/curso.png", 96, 96, (214, 120, 30))
png("stubs/server/products/livro.png", 96, 96, (110, 60, 150))
png("stubs/server/apps/devocional.png", 96, 96, (40, 80, 170))
png("stubs/server/apps/hinario.png", 96, 96, (120, 80, 40))
# the Places photo stand-in: each file is named by its photoreference
png("stubs/server/maps/api/place/photo/photo-1", 128, 72, (70, 130, 180))
png("stubs/server/maps/api/place/photo/photo-2", 72, 128, (160, 82, 45))
