#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): puts the classes of each AAR on the class paths, links
# the resources with aapt, writes R, and tells Robolectric where the linked resources are.
set -e
top=$(cd "$(dirname "$0")" && pwd)
cd "$top/target"

# unpack <main|test> <classes folder>: each AAR into its own folder, its jars into the classes folder
unpack() {
    for a in aar/$1/*/*.aar; do
        [ -f "$a" ] || continue
        d=${a%.aar}
        rm -rf "$d" && mkdir -p "$d"
        (cd "$d" && jar xf "../$(basename "$a")")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] || continue
            (cd "$2" && jar xf "../$j" && rm -rf META-INF)
        done
    done
}
mkdir -p classes test-classes/com/android/tools generated-sources/r
unpack main classes
unpack test test-classes

res=()
packages=()
for d in aar/main/*/*/; do
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "android_resource_apk=$top/target/resources.ap_" > test-classes/com/android/tools/test_config.properties
