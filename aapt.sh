#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that it copied to target/aar, puts their classes
# into target/classes, and compiles the app's and their resources with Debian's aapt into
# target/resources.ap_ and the support libraries' R classes (target/gen). The app keeps its own R.java.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-x target/gen
mkdir -p target/aar-x target/gen target/classes
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ -J target/gen --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -r target/gen/dk
