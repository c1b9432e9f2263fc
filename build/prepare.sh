#!/usr/bin/env bash
# Build step (generate-sources): the app's R and resource APK from aapt, each AAR's classes and R class,
# Robolectric's test_config.properties, and the stand-in API server's self-signed keystore.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
gen=$t/generated-sources/r
rm -f $t/aar/counter
mkdir -p "$gen" $t/classes $t/test-classes/com/android/tools $t/aar
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
for aar in $t/aar/*.aar; do
  unzip -p "$aar" classes.jar > $t/aar/classes.jar
  unzip -qo $t/aar/classes.jar -d $t/classes
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
  unzip -p "$aar" R.txt > $t/aar/R.txt 2>/dev/null || true
  python3 build/aar_r.py "$pkg" $t/aar/R.txt "$gen" $t/aar/counter
done
rm -f $t/aar/classes.jar $t/aar/R.txt
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$base/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
if [ ! -f $t/stub-server.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore $t/stub-server.p12 -storepass changeit -keypass changeit \
    -dname CN=app1.service.example -ext SAN=dns:app1.service.example >/dev/null 2>&1
fi
