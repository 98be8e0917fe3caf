#!/usr/bin/env bash
# Run by pom.xml in generate-sources: compiles the app's own JNI library libmessagecenter
# (src/main/jni, loaded by com.syvadex.device.maintenance.MaintainanceClass) with gcc for this
# machine, into target/native. On a device the same source would be built by the NDK per ABI.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
  -o target/native/libmessagecenter.so src/main/jni/messagecenter.c
