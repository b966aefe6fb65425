#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and generates R with Debian's aapt:
# each AAR (copied to target/aars by maven-dependency-plugin) is unzipped, its classes.jar and
# libs/*.jar go into target/classes (test-only AARs into target/test-classes), and aapt links
# src/main/res with the AARs' res into R.java and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked && mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r
res_args=() packages=()
for aar in $T/aars/*.aar $T/aars-test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out=$T/classes
  case "$aar" in $T/aars-test/*) [ -e "$T/aars/$name.aar" ] && continue; out=$T/test-classes;; esac
  dir=$T/aar-unpacked/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$out" = $T/classes ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  --custom-package com.altara.genshangtraveler --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.altara.genshangtraveler
PROPS
