#!/bin/bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
# In:  target/android/{main,test}-aars.txt (AAR paths, written by dependency:build-classpath),
#      src/main/AndroidManifest.xml, src/main/res, src/main/assets.
# Out: AAR classes unpacked into target/classes (test AARs: target/test-classes),
#      target/generated-sources/r (R.java for the app and every AAR package with resources),
#      target/android/{resources.ap_,AndroidManifest.xml}, com/android/tools/test_config.properties,
#      target/tmp (java.io.tmpdir of the surefire JVM).
set -euo pipefail
cd "$(dirname "$0")"
B=$(realpath -m "${BUILD_DIR:-target}"); A=$B/android
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
mkdir -p "$A/aar" "$A/ids/values" "$B/tmp" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

resdirs=(src/main/res); assets=(); pkgs=${EXTRA_PACKAGES:-}
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi
unpack() { # $1 list of .aar files, $2 directory receiving the classes, $3 = main|test
  [ -f "$1" ] || return 0
  for aar in $(tr ':' ' ' < "$1"); do
    d=$A/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qq -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2"; fi
    done
    [ "$3" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-only syntax -> aapt v1: <id name=x/>; format= on android: attrs inside declare-styleable
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      resdirs+=("$d/res")
      pkgs+=:$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    fi
    if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  done
}
unpack "$A/main-aars.txt" "$B/classes" main
unpack "$A/test-aars.txt" "$B/test-classes" test

# aapt v1 rejects references to an "@+id/x" declared further down a file: pre-declare every id
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "${resdirs[@]}" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#' || true
  echo '</resources>'; } > "$A/ids/values/ids.xml"
resdirs+=("$A/ids")
res=(); for r in "${resdirs[@]}"; do res+=(-S "$r"); done   # first -S wins: app, then AARs in Maven order

# merged manifest = app manifest + <uses-sdk> + ${applicationId} (library manifests are not merged)
pkg=$(tr '\n' ' ' < $MANIFEST | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
sed "s|\${applicationId}|$pkg|g" $MANIFEST > "$A/AndroidManifest.xml"
grep -q '<uses-sdk' $MANIFEST || sed -i "0,/<application/s||<uses-sdk android:minSdkVersion=\"${MIN_SDK:-21}\" \
android:targetSdkVersion=\"${TARGET_SDK:-35}\"/>\n    <application|" "$A/AndroidManifest.xml"

rm -rf "$B/generated-sources/r"/*
aapt package -f -m --auto-add-overlay -M "$A/AndroidManifest.xml" -I "$FW" "${res[@]}" "${assets[@]}" \
  -J "$B/generated-sources/r" --extra-packages "${pkgs#:}" -F "$A/resources.ap_"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$A/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$pkg
EOF
