#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path, makes R and the
# resource APK with Debian's aapt, and writes Robolectric's test_config.properties.
#   prepare-android.sh <project dir> <build dir>
set -euo pipefail
PROJECT=$1
OUT=$2
PKG=com.belnodex.digigovimultiservices
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r" "$OUT/aars"
rm -rf "$OUT/merged-assets"
mkdir -p "$OUT/merged-assets"

res_args=()
extra=()
for aar in "$OUT"/aar-all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  # compile-scope AARs go into the app's classes, the others (test helpers) into the tests' classes
  if [ -f "$OUT/aar-compile/$name.aar" ]; then dest="$OUT/classes"; else dest="$OUT/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit code 11: the jar holds nothing but META-INF
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  done
  [ "$dest" = "$OUT/classes" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$OUT/merged-assets/"
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && extra+=("$p")
  fi
done
[ -d "$PROJECT/src/main/assets" ] && cp -r "$PROJECT/src/main/assets/." "$OUT/merged-assets/"

extra_joined=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$PROJECT/src/main/AndroidManifest.xml" \
  -S "$PROJECT/src/main/res" "${res_args[@]}" \
  -A "$OUT/merged-assets" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$extra_joined" \
  -F "$OUT/resources.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PROJECT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
