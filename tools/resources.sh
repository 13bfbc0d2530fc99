#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied to
# target/aars and target/test-aars, puts their classes on the class paths, and makes R and
# the resource package (target/resources.ap_) with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
top=$PWD
rm -rf target/aar target/test-aar-classes
mkdir -p target/aar target/classes target/test-aar-classes target/generated-sources/r
res=(); pkgs=()
for a in target/aars/*.aar target/test-aars/*.aar; do
  n=$(basename "$a" .aar); d=target/aar/$n
  mkdir -p "$d" && (cd "$d" && jar xf "$top/$a")
  case $a in target/aars/*) out=target/classes ;; *) out=target/test-aar-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$top/$j" && rm -rf META-INF)
  done
  if [ "$out" = target/classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$top/src/main/AndroidManifest.xml" \
  "$top/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
