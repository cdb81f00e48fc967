#!/bin/bash
# Unpacks the aar dependencies (their classes into the class folders, their res/ into aapt),
# then has Debian's aapt make R and the resource apk that Robolectric loads.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aars
S=(-S src/main/res)
PKGS=()
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$T/aars/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qn "$jar" -d "$out"
  done
  if [ "$scope" != test ]; then
    [ -d "$dir/res" ] && S+=(-S "$dir/res")
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/generated-sources/r -F $T/resources.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=chatrooms.random.stranger.live.lovechat
PROPS
