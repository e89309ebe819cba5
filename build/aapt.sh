#!/usr/bin/env bash
# Puts the classes of the support library's AARs (copied to target/aars) into target/classes and
# makes R for the app and for each AAR's package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$t/classes" "$gen"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
