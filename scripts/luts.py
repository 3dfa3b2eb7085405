# The filters' lookup tables drawable/effect_00002..26, as the lookup filter reads them: 512x512,
# 8x8 tiles of 64x64, blue picks the tile, red the column and green the row in it. Each is the
# identity table (it leaves a photo as it is) mixed a quarter toward the filter's colour; the
# table of "B&W" (effect_00009) gives each colour its grey.
import os, struct, sys, zlib
COLOURS = ['69576e', 'b7c060', '4dbb46', '938366', '8c51bb', '72694f', 'c09a42', None, '9d9aaa', '4b454b',
           '759182', '95c574', '4740d8', 'be605e', 'aa73d2', '737577', '708b49', '8ebc54', '887c55', '55909d',
           '498a49', '86af98', '48726f', '9b6a6a', 'cc6093']
level = [round(i * 255 / 63) for i in range(64)]
r = bytes(level[x % 64] for y in range(512) for x in range(512))
g = bytes(level[y % 64] for y in range(512) for x in range(512))
b = bytes(level[y // 64 * 8 + x // 64] for y in range(512) for x in range(512))
def png(path, rgb):
    rows = b''.join(b'\0' + rgb[y * 1536:(y + 1) * 1536] for y in range(512))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 512, 512, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
out = sys.argv[1] + '/drawable'; os.makedirs(out, exist_ok=True)
for n, colour in enumerate(COLOURS, 2):
    rgb = bytearray(512 * 512 * 3)
    if colour is None:
        grey = bytes(round(0.299 * rv + 0.587 * gv + 0.114 * bv) for rv, gv, bv in zip(r, g, b))
        rgb[0::3] = rgb[1::3] = rgb[2::3] = grey
    else:
        for c, channel in enumerate((r, g, b)):
            target = int(colour[2 * c:2 * c + 2], 16)
            rgb[c::3] = channel.translate(bytes(round(v * 0.75 + target * 0.25) for v in range(256)))
    png(f'{out}/effect_{n:05d}.png', bytes(rgb))
