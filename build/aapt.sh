#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars, puts their jars into the classes folder,
# then runs aapt over the app's resources and theirs. aapt writes R for the app and the libraries,
# and the resource package that Robolectric loads through test_config.properties.
set -e
target=$1
frameworkres=$2
base=$(pwd)
classes=$target/classes
unpacked=$target/aar-unpacked
res=""
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
        done
    fi
    # androidx.core (for Fresco) repeats support-compat's attributes: only its classes are used.
    case "$aar" in
        */androidx.*) ;;
        *) if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$frameworkres" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.facebook.drawee
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenririx.meilicatshop
PROPS
