#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): puts the classes of the AARs that
# copy-dependencies left in target/aar on the class path, makes R with Debian's aapt from
# src/main/res and the AARs' resources, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
res=() pkgs=()
for scope in main test; do
    out=$root/target/classes
    [ "$scope" = test ] && out=$root/target/test-classes
    mkdir -p "$out"
    for aar in target/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$root/$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$out" && jar xf "$root/$jar")
        done
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
echo "android_resource_apk=$root/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
