# Writes the frame editor's layouts (love_<n>_<id>) that CollageCatalog.getFrames names: the
# photo slots touchImageView1..n (masked by the frame's shape files in code) under the frame art
# mainImage. One photo fills the frame; two share it side by side.
import os, re, sys
names = re.findall(r'new Frame\(\d+, \d+, "(love_(\d)_\d+)"', open(sys.argv[1]).read())
P = 'com.zenroro.collage.photo.editor.frame.CustomClasses.PorterShapeImageView'
out = sys.argv[2] + '/layout'; os.makedirs(out, exist_ok=True)
for name, n in names:
    slots = ''.join(f'<{P} android:id="@+id/touchImageView{i}" android:layout_width="0dp" android:layout_height="match_parent" '
                    'android:layout_weight="1" android:scaleType="centerCrop"/>' for i in range(1, int(n) + 1))
    open(f'{out}/{name}.xml', 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n'
        '<RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android" android:layout_width="match_parent" android:layout_height="match_parent">\n'
        f'<LinearLayout android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="horizontal">{slots}</LinearLayout>\n'
        '<ImageView android:id="@+id/mainImage" android:layout_width="match_parent" android:layout_height="match_parent" android:scaleType="fitXY"/>\n'
        '</RelativeLayout>\n')
