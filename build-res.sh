#!/bin/bash
# Unpacks the AAR libraries onto the class path and makes R and the resource package with aapt.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/aar-test-classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    out=$T/classes; case $name in monitor-*|espresso-*) out=$T/aar-test-classes;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    if [ -d "$dir/res" ] && [ "$out" = $T/classes ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
