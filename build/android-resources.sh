#!/usr/bin/env bash
# Run by pom.xml in generate-sources: puts each AAR's classes on the class path, makes R, BuildConfig
# and the resource package with Debian's aapt, the Robolectric test config, and the stand-in server's
# certificate, trust store and hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen/com/syvadex/AARP" $t/classes $t/test-classes/com/android/tools $t/stubs
res=() pkgs=(com.syvadex.arsconsumer com.syvadex.arsconsumerui com.syvadex.utility com.syvadex.ars.roadsideservices)
for a in $t/aar/*.aar $t/test-aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
for d in $t/aar/*/; do d=${d%/}
  unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/classes >/dev/null 2>&1
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for d in $t/test-aar/*/; do unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/test-classes >/dev/null 2>&1; done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
cat > "$gen/com/syvadex/AARP/BuildConfig.java" <<'JAVA'
package com.syvadex.AARP;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.syvadex.AARP";
}
JAVA
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.syvadex.AARP
PROPS
hosts=$(grep -rhoE 'https://[a-zA-Z0-9.-]+' src/main/java | cut -c9- | sort -u)
# One loopback address per checkout, so that checkouts testing at once don't share a port.
ip=127.0.$(( $(printf %s "$PWD" | cksum | cut -d' ' -f1) % 250 + 1 )).1
printf "$ip %s\n" $hosts > $t/stubs/hosts
if [ ! -f $t/stubs/server.p12 ]; then
  keytool -genkeypair -keyalg RSA -keysize 2048 -validity 365 -alias stub -dname CN=localhost -storetype PKCS12 \
    -keystore $t/stubs/server.p12 -storepass stubpass -ext "SAN=$(printf 'dns:%s,' $hosts)dns:localhost,ip:127.0.0.1" >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $t/stubs/server.p12 -storepass stubpass -rfc -file $t/stubs/server.pem >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file $t/stubs/server.pem -keystore $t/stubs/truststore.p12 -storetype PKCS12 -storepass stubpass >/dev/null 2>&1
fi
