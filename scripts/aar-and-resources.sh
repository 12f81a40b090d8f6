#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aar/{main,test} on the class paths
# (target/classes, target/test-classes) and makes R for the app's and the AARs' packages with aapt.
set -euo pipefail
base=$1
target=$2
fwres=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$base/src/main/res")
packages="com.baidu.common:com.baidu.solretec.app:com.baidu.bainuosdk.app"
for scope in main test; do
    [ -d "$target/aar/$scope" ] || continue
    if [ "$scope" = main ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$scope/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ "$scope" = main ]; then
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                res_args+=(-S "$dir/res")
            fi
            if [ -s "$dir/R.txt" ]; then
                pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
                packages="$packages:$pkg"
            fi
        fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fwres" \
    "${res_args[@]}" -A "$base/src/main/assets" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/app-resources.apk"
