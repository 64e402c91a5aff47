#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class paths (the test ones in target/aar-test-classes, out of
# the way of surefire's scan for tests), and compiles the app's resources with theirs
# through aapt into the R classes and target/resources.ap_ (what Robolectric loads).
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/aar-test-classes $T/generated-sources/r
res=()
pkgs=bb.teamzibr.lwm:bb.teamzibr.template
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/aar-test-classes
    for aar in $T/aar-$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $out
        done
        if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
            res+=(-S "$d/res")
            pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $T/generated-sources/r --extra-packages $pkgs -F $T/resources.ap_
cp src/main/AndroidManifest.xml $T/AndroidManifest.xml
