#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put the AARs in target/aar/<scope>/.
# Unzips AAR classes into target/classes (test-scope AARs into target/test-classes), runs aapt v1 over app res +
# every library res/ (R.java for the app and each library package with res), writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar/x $T/generated-sources/r
mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=() PKGS=() ASSETS=()
for scope in compile test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d $dest; fi
    done
    if [ $scope = compile ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
    # Library assets (the icon fonts of Iconics and MaterialDrawer) go into the APK as an app's build merges them.
    if [ $scope = compile ] && [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSETS+=(-A "$d/assets"); fi
  done
done
# aapt v1 resolves an @id reference only once the id is declared, while library layouts may name an id before the
# @+id that declares it: declare every library @+id up front.
mkdir -p $T/aar/x/ids/res/values
{ echo '<resources>'
  for r in "${RES[@]}"; do [ "$r" = -S ] || grep -rhoE '@\+id/[A-Za-z0-9_]+' "$r" || true; done | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > $T/aar/x/ids/res/values/ids.xml
RES+=(-S $T/aar/x/ids/res)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.beltevel
PROPS
