#!/usr/bin/env bash
# The app's resource table and R classes, made with Debian's aapt: the app's res and the res of each Android library
# (AAR) whose classes read their own R go into one table (resources.ap_, the one Robolectric reads); aapt writes the
# app's R, and LibraryR.java writes each library's R from its R.txt with the table's ids.
# Usage: resources.sh SRC_MAIN R_DIR BUILD_DIR AAR_RES_DIR JAVA
set -euo pipefail
src=$1 gen=$2 build=$3 aars=$4 java=$5
libraries="coil-base core coordinatorlayout lifecycle-runtime media3-exoplayer media3-ui play-services-base
  play-services-basement recyclerview startup-runtime ui-android work-runtime"
res=$build/library-res
rm -rf "$res" && mkdir -p "$res" "$gen"
for n in $libraries; do cp -r "$aars/$n"-[0-9]* "$res/"; done
# aapt predates two things the libraries' values use: the <id> tag (written as an id item), and the attribute
# android:lStar (API 31), unknown to Debian's framework-res; R.txt still gives it to the library's R by its id.
find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
aapt package -f -m -J "$gen" -M "$src/AndroidManifest.xml" -S "$src/res" $(for d in "$res"/*/res; do echo "-S $d"; done) \
  --auto-add-overlay --output-text-symbols "$build" -A "$src/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$build/resources.ap_"
"$java" "$(dirname "$0")/LibraryR.java" "$build/R.txt" "$gen" "$res"/*
