#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) with the local repository's path: unpacks each
# AAR named in target/aars.txt, puts its classes into target/classes, and makes R and the resource
# table with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
    # <repository>/<group path>/<name>/<version>/<name>-<version>.aar: the group keeps the folders
    # apart (android.arch.core:runtime and android.arch.lifecycle:runtime share a name)
    rel=$(dirname "${aar#"$1"/}")
    group=$(dirname "$(dirname "$rel")" | tr / .)
    dir="$out/aar/$group-$(basename "$(dirname "$rel")")-$(basename "$rel")"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
        done
    fi
    # androidx AARs repeat the support library's resources: their classes only
    case "$group" in androidx.*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:androidx.core:androidx.coordinatorlayout:com.google.android.gms.base:com.google.android.gms.common:com.google.android.gms.maps \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
