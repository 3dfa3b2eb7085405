#!/usr/bin/env bash
# Makes R.java (the app's and each library's) and the resource apk that Robolectric loads,
# with Debian's aapt v1 over the app's res and the res of every AAR dependency.
# The AARs' classes are unzipped into target/classes, since Maven puts no AAR on a class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r" "$T/res-gen"
# the collage grid layouts that CollageCatalog names, made from its list
python3 scripts/grids.py src/main/java/app/collage/data/CollageCatalog.java "$T/res-gen"
# the frame editor's layouts, one for each frame the catalogue lists
python3 scripts/frames.py src/main/java/app/collage/data/CollageCatalog.java "$T/res-gen"
# the filters' lookup tables
python3 scripts/luts.py "$T/res-gen"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r"
res=()
pkgs=()
for f in "$T"/aar/*.aar; do
    d=$X/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 reads neither <id name=".."/> nor re-declared android: attrs with a format,
        # and wants forward references to ids outside values* as @+id.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$T/res-gen" "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
