#!/usr/bin/env bash
# Android build step run by Maven (generate-sources): unpacks the AARs that the dependency
# plugin copied to target/aar, puts their classes on the class path (target/classes),
# links the app's and the libraries' resources with Debian's aapt into R classes and the
# resource apk, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
top=$(pwd)
t=$top/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes/com/android/tools" "$t/generated-sources/r"

res=(-S "$top/src/main/res")
[ -d "$top/stubs/res" ] && res+=(-S "$top/stubs/res")
pkgs=us.zoom.videomeetings
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt 1 reads neither <id name=".."/>, nor a format on a redeclared android: attr,
        # nor "@id/.." of a not yet declared id
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --custom-package quavadex.ProgramFiles --extra-packages "$pkgs" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=quavadex.ProgramFiles
EOF
