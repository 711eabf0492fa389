#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the libraries that maven-dependency-plugin copied to
# target/libs into target/classes, then has Debian's aapt write R for the app and for each library
# package, and pack the resources and assets into target/cuteglitterwallpaper.ap_ (Robolectric's
# resource package, see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
libs=target/libs aars=target/aar gen=target/generated-sources/r
mkdir -p target/classes target/test-classes "$aars" "$gen"

res_args=() packages=()
for lib in "$libs"/*; do
    name=$(basename "$lib")
    case "$name" in
    *.jar) unzip -qqo "$lib" -x 'META-INF/*' -d target/classes ;;
    *.aar)
        dir="$aars/${name%.aar}"
        unzip -qqo "$lib" -d "$dir"
        unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d target/classes
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        ;;
    esac
done

for lib in target/test-libs/*.aar; do
    unzip -qqo "$lib" classes.jar -d target/test-libs
    unzip -qqo target/test-libs/classes.jar -x 'META-INF/*' -d target/test-classes
done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/cuteglitterwallpaper.ap_
