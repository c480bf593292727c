#!/bin/bash
# Packages the app's resources with Debian's aapt (v1), which the Android Gradle plugin would do:
# unpacks the AARs copied to target/aars, puts their classes on the class path (target/classes),
# writes R for the app and for the library packages, the resource package that Robolectric loads
# with its test_config.properties, and the key stores of the catalogue server stand-in.
set -euo pipefail
base=$1
target=$base/target
aars=$target/aars
res_args=()
pkgs=()
mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # This aapt takes ids declared in values only as <item type="id">.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id \(name="[^"]*"\) */>|<item type="id" \1/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # The R classes of these two packages are kept in the sources with their numbers.
    case "$pkg" in
        androidx.cardview|androidx.lifecycle.process) ;;
        *) pkgs+=("$pkg") ;;
    esac
done
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/app.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.rijutv.android
PROPS

certs=$target/stub-certs
if [ ! -f "$certs/trust.p12" ]; then
    rm -rf "$certs"
    mkdir -p "$certs"
    keytool -genkeypair -keystore "$certs/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
        -alias api -keyalg RSA -keysize 2048 -dname CN=api.example -ext SAN=dns:api.example -validity 3650
    keytool -exportcert -keystore "$certs/server.p12" -storepass changeit -alias api -file "$certs/api.cer"
    keytool -importcert -noprompt -keystore "$certs/trust.p12" -storetype PKCS12 -storepass changeit \
        -alias api -file "$certs/api.cer"
fi
