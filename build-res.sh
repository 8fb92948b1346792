#!/bin/bash
# Compiles src/main/res with Debian's aapt (v1) against the framework, makes R for the app and every library
# package, unpacks the AARs' classes onto the class path and writes the resource APK Robolectric loads.
set -euo pipefail
base=${1:-.}; t=$base/target; fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $fw ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf $t/aar/x $t/generated-sources/aapt; mkdir -p $t/aar/x $t/generated-sources/aapt $t/classes $t/test-classes/com/android/tools
S=(); P=()
for f in $t/aar/test/*.aar; do
  n=$(basename $f .aar); d=$t/aar/x/$n; mkdir -p $d; unzip -qo $f -d $d
  dest=$t/test-classes; [ -f $t/aar/main/$n.aar ] && dest=$t/classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $dest; done
  if [ $dest = $t/classes ] && [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
[ ${#S[@]} -gt 0 ] && perl $base/res-fix.pl $(printf '%s\n' "${S[@]}" | grep -v '^-S$')
A=(); [ -d $base/src/main/assets ] && A=(-A $base/src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M $base/src/main/AndroidManifest.xml \
  -S $base/src/main/res "${S[@]}" "${A[@]}" -I $fw --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J $t/generated-sources/aapt -F $t/app.ap_ 2> >(grep -v -e '^warning' -e 'has no default translation' -e '^$' >&2)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.crubbiffo.odrfcqzle.nwvmnjfv
EOP
