#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into target/classes, res/ for aapt), then runs one
# aapt call that writes R for the app, for every library R package the code imports and for each
# AAR's package, and the resource package Robolectric reads (target/resources.ap_).
set -euo pipefail
aars=$1
target=$2
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen"
res_args=()
packages=smo.edian.libs.base:app.common.base.refresh:app.refresh.list.core:lib.banner.widget.core:lib.ui.widget.base:smo.edian.libs.widget
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
