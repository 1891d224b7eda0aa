#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency to target/aar/. It
#  1. unpacks each AAR to target/aar/NAME/ and unzips its classes.jar (and libs/*.jar) into
#     target/classes, so main and test code compile and run against them;
#  2. runs aapt over src/main/res (+ src/main/assets) and every AAR's res/: R.java for the
#     app's package and for each AAR package with resources (--extra-packages) goes to
#     target/generated-sources/r, the compiled resources to target/resources.ap_ (which
#     Robolectric reads, see src/test/resources/com/android/tools/test_config.properties).
#  The old support library's AARs give classes only: their resources would clash with androidx's.
set -eu
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
A=target/aar
S=""
P=""
for aar in "$A"/*.aar; do
  [ -f "$aar" ] || continue
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  # the old support library is there for its classes only (Glide 3's signatures name them)
  case "$d" in */com.android.support.*|*/android.arch.*) continue ;; esac
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# Debian's aapt is aapt 1 with API 29's framework: it knows neither aapt2's <id name=".."/>
# nor android:lStar (API 31, in androidx.core). Rewrite both; the R field names stay the same.
sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
  "$A"/*/res/values*/*.xml
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S $ASSETS \
  --extra-packages "$P" \
  -J target/generated-sources/r \
  -F target/resources.ap_
