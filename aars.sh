#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their jars' classes on the class path
# (test-scope ones into target/test-classes), and compiles the app's resources with Debian's aapt:
# R classes into target/generated-sources/r, the resource apk Robolectric reads to target/bollytone.apk.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res); pkgs=()
rm -rf aar; mkdir -p aar classes test-classes generated-sources/r
for aar in aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); d=aar/$(basename "$aar" .aar)
  out=classes; [ "$scope" = test ] && out=test-classes
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$scope" != test ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F bollytone.apk
