#!/bin/bash
# Run by Maven (exec plugin, generate-sources) after the aars are copied to target/aars:
# puts each aar's classes on the class path (target/classes), makes every R and the resource
# apk with Debian's aapt, and writes the test config through which Robolectric finds them.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/unpacked $T/generated-sources/r
mkdir -p $T/unpacked $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 takes an id only as <item type="id"/>
        grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]+)" ?/>#<item name="\1" type="id"/>#g'
        res+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        # androidx.core's R is committed in src/main/java
        [ "$pkg" != androidx.core ] && pkgs+=("$pkg")
    fi
done
# aars that only the tests use (androidx.test) go on the test class path
for aar in $T/aars-test/*.aar; do
    [ -f $T/aars/$(basename "$aar") ] && continue
    d=$T/unpacked/test-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    unzip -q -o "$d"/classes.jar -d $T/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --custom-package com.dalvavo.crazy.drawing --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalvavo.crazy.drawing
PROPS
