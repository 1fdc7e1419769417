#!/usr/bin/env bash
# Turns the AARs that Maven copied to target/aar into what javac and Robolectric read: jetifies the two libraries
# that still name android.support, unpacks every AAR's classes into target/classes (Robolectric's own AARs into
# target/test-classes), links the app's res with each AAR's res through aapt (R for the app and every library package, and the resource APK), and writes Robolectric's
# test_config.properties.  Usage: prepare.sh JETIFIER_CLASSPATH
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/assets $T/test-classes/com/android/tools
mkdir -p $T/jetified
java -cp "$1" build/Jetify.java \
    $T/aar/com.afollestad.material-dialogs.core-0.9.6.0.aar $T/jetified/material-dialogs-core.aar \
    $T/aar/me.dm7.barcodescanner.core-1.9.8.aar $T/jetified/barcodescanner-core.aar
res=() packages=()
for aar in $T/aar/*.aar $T/jetified/*.aar; do
    case $aar in */com.afollestad.material-dialogs.core-*|*/me.dm7.barcodescanner.core-*) continue ;; esac
    dir=$T/aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in $T/test-aar/*.aar; do
    unzip -q -o -p "$aar" classes.jar > $T/test-aar/classes.jar
    unzip -q -o $T/test-aar/classes.jar -x 'META-INF/*' -d $T/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galdevan.squareloyalty
PROPS
