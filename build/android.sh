#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by exec-maven-plugin at generate-sources):
# puts the unpacked AARs' classes on the class path, patches their resources for aapt 1, runs Debian's
# aapt to make R and the resource package Robolectric reads, writes Robolectric's test_config.properties
# and builds the native `keys` stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/native

for file in $t/aar-files/*.aar; do
  dir=$t/aar/$(basename "$file" .aar)
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done

res_dirs=(-S src/main/res)
packages=()
for aar in $t/aar/*/; do
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.classes-done" ]; then
    unzip -qo "$aar/classes.jar" -d $t/classes
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d $t/classes; done
    touch "$aar/.classes-done"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt 1 wants ids as items and rejects formats on redefined android: attributes.
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_dirs+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" "${assets[@]}" \
  -I $framework -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.solrovex.pink.house.mcpe
PROPS

gcc -shared -fPIC -o $t/native/libkeys.so stubs/keys.c
