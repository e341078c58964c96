#!/bin/bash
# Maven puts no AAR on a class path: unpacks each copied AAR's classes into target/classes, makes R
# (app and library packages) and the resource apk Robolectric reads with aapt, compiles the AIDL
# interface, and points Robolectric at the manifest and resource apk.
# Usage: android-sources.sh <target dir> <framework-res.apk>
set -e
T=$1
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/generated-sources/aidl" "$T/test-classes/com/android/tools"
RES=()
PKGS=""
for a in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  --extra-packages "${PKGS#:}" -I "$2" -J "$T/generated-sources/r" -F "$T/resources.ap_"
aidl -Isrc/main/aidl -o"$T/generated-sources/aidl" src/main/aidl/com/talsatra/playertube/ITimberService.aidl
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talsatra.playertube\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
