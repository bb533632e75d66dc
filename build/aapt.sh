#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that dependency:copy-dependencies
# left in target/aar, puts its classes beside the app's (test-only AARs beside the tests'), and
# runs Debian's aapt once over the app's and the AARs' resources. That makes R for the app and for
# every AAR's package, and the resource apk that Robolectric loads (test_config.properties).
set -eu
target=$1
res_args=() packages=()
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  classes=$target/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && classes=$target/test-classes
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
gen=$target/generated-sources/r
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/ajurry.apk"
