import os, re, sys
src = open(sys.argv[1]).read()
entries = re.findall(r'new Collage\(R\.drawable\.grid_\d+, R\.layout\.(grid_(\d)_(\d+)), \d+, (\d)\)', src)
P = 'com.zenroro.collage.photo.editor.frame.CustomClasses.'
def parts(n):
    out = []
    def rec(n, mx, cur):
        if n == 0: out.append(cur); return
        for k in range(min(n, 3), 0, -1):
            rec(n - k, 3, cur + [k])
    rec(n, 3, [])
    return out
def cell(i, t, w, horiz):
    size = 'android:layout_width="0dp" android:layout_height="match_parent"' if horiz else 'android:layout_width="match_parent" android:layout_height="0dp"'
    img = f'<{P}PorterShapeImageView android:id="@+id/image_add{i}" android:layout_width="match_parent" android:layout_height="match_parent" android:scaleType="centerCrop" app:siShape="@drawable/collage_cell_mask"/>'
    if t == '1':
        return f'<{P}RoundedCornerLayout android:id="@+id/frame{i}" {size} android:layout_weight="{w}">{img}</{P}RoundedCornerLayout>'
    return (f'<RelativeLayout android:id="@+id/rel{i}" {size} android:layout_weight="{w}">'
            f'<{P}RoundedCornerLayout android:id="@+id/frame{i}" android:layout_width="match_parent" android:layout_height="match_parent">{img}</{P}RoundedCornerLayout></RelativeLayout>')
out = sys.argv[2] + '/layout'; os.makedirs(out, exist_ok=True)
for name, n, m, t in entries:
    n, m = int(n), int(m)
    ps = parts(n)
    rows = ps[(m - 1) % len(ps)]
    vertical = ((m - 1) // len(ps)) % 2 == 0
    outer = 'vertical' if vertical else 'horizontal'
    inner = 'horizontal' if vertical else 'vertical'
    i = 1; body = []
    for r, k in enumerate(rows):
        cells = ''.join(cell(i + j, t, 1 + (j + m + r) % 2 * (m > len(ps)), vertical) for j in range(k))
        i += k
        osize = 'android:layout_width="match_parent" android:layout_height="0dp"' if vertical else 'android:layout_width="0dp" android:layout_height="match_parent"'
        body.append(f'<LinearLayout {osize} android:layout_weight="1" android:orientation="{inner}">{cells}</LinearLayout>')
    xml = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- ' + f'{n} cells, rows {rows}' + ' -->\n'
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto" android:id="@+id/mainFrame" '
           f'android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="{outer}">\n'
           + '\n'.join(body) + '\n</LinearLayout>\n')
    open(f'{out}/{name}.xml', 'w').write(xml)
