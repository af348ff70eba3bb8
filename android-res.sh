#!/usr/bin/env bash
# Build step (run by Maven in generate-sources, from the project root; $1 is target/): unpacks the
# AARs that Maven copied to target/aars, puts their classes into target/classes, has Debian's aapt
# make R for the app and each AAR from all their res, and writes the resource APK and the
# test_config.properties that Robolectric loads.
set -e
target=$1
out=$target/classes
mkdir -p "$out" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res="" packages=""
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res="$res -S $dir/res"; fi
  if [ -f "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.apk" 2>&1
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$target/app.apk" > "$target/test-classes/com/android/tools/test_config.properties"
