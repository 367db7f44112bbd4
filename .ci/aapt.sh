#!/usr/bin/env bash
# Unpacks each aar that Maven copied to target/aar-files: its classes go to target/classes (javac and
# surefire see them there), its res/ goes to aapt. Then Debian's aapt makes R.java for the app and for
# every aar package, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework_res=$1
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/classes target/generated-sources/r
res_args=() packages=()
for aar in target/aar-files/*.aar; do
  dir=target/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d target/classes || [ $? = 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$framework_res" -J target/generated-sources/r -F target/resources.ap_
