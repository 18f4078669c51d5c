#!/usr/bin/env bash
# Builds the resource apk with Debian's aapt (API 29 framework) and writes the R classes.
# Usage: aapt.sh <project dir> <unpacked AARs dir> <target dir>
set -euo pipefail
base=$1; unpacked=$2; target=$3
out=$target/aapt
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out/libres" "$out/assets" "$out/rjava"
res_args=(-S "$base/src/main/res")
for lib in $(ls "$unpacked" | sort); do
  if [ -d "$unpacked/$lib/res" ] && [ -n "$(ls -A "$unpacked/$lib/res")" ]; then
    python3 "$base/build/fix_res.py" "$unpacked/$lib/res" "$out/libres/$lib"
    res_args+=(-S "$out/libres/$lib")
  fi
  if [ -d "$unpacked/$lib/assets" ]; then cp -r "$unpacked/$lib/assets/." "$out/assets/"; fi
done
cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$out/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" \
  -A "$out/assets" \
  -J "$out/rjava" --output-text-symbols "$out" \
  -F "$out/resources.ap_"
python3 "$base/build/gen_r.py" "$out/R.txt" "$unpacked" "$target/generated-sources/r"
