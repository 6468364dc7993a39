#!/usr/bin/env python3
"""Makes the games' placeholder pictures (PNG, no library needed). Run from the repo root:
python3 tools/games-pictures.py"""
import math, struct, zlib

def png(path, w, h, pixel):
    rows = b''.join(b'\0' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

def solid(path, rgb, w=96, h=64):
    png(path, w, h, lambda x, y: rgb)

res = 'src/main/res/drawable-nodpi/'
solid(res + 'game_placeholder.png', (96, 125, 139))
solid(res + 'game_word_search.png', (0, 121, 107))
solid(res + 'game_quiz.png', (123, 31, 162))
solid(res + 'game_new_testament.png', (21, 101, 192))
solid(res + 'game_old_testament.png', (191, 54, 12))
server = 'stubs/server/games/'
for name, rgb in [('word_search', (0, 150, 136)), ('jigsaw', (255, 143, 0)), ('coloring_book', (233, 30, 99)),
                  ('quiz', (156, 39, 176)), ('new_testament', (30, 136, 229)), ('old_testament', (230, 74, 25))]:
    solid(server + name + '.png', rgb, 160, 90)

# jigsaw: a gradient with a sun and a house, so that every piece differs
def scene(x, y):
    if (x - 170) ** 2 + (y - 60) ** 2 < 30 ** 2: return (255, 213, 0)
    if 120 <= y < 200 and 40 <= x < 140: return (141, 110, 99)
    if 70 <= y < 120 and abs(x - 90) < (y - 70) * 1.2: return (198, 40, 40)
    return (x // 8 * 8, 120 + y // 24 * 8, 240 - y // 8 * 8)
png(res + 'jigsaw_picture.png', 240, 240, scene)

# colouring page: black outlines on white: a frame, a sun, a house with its roof and door
def outline(x, y):
    near = lambda d: abs(d) < 2
    on = (x < 3 or y < 3 or x > 236 or y > 236
          or near(math.hypot(x - 180, y - 60) - 30)
          or (40 <= x <= 140 and (near(y - 120) or near(y - 200))) or (120 <= y <= 200 and (near(x - 40) or near(x - 140)))
          or (70 <= y <= 120 and near(abs(x - 90) - (y - 70) * 1.0))
          or (160 <= y <= 200 and (near(x - 78) or near(x - 102))) or (78 <= x <= 102 and near(y - 160)))
    return (0, 0, 0) if on else (255, 255, 255)
png(res + 'coloring_page.png', 240, 240, outline)
