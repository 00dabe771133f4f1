#!/usr/bin/env bash
# Build step (run by antrun at generate-sources): unpacks the served AARs onto the class path and
# runs Debian's aapt over src/main/res and the AARs' res/, making R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
extra=""; res=""
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x "META-INF/*" || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x "META-INF/*" || true; done
  fi
  # androidx AARs (flexbox needs their classes) repeat support 28's resources in other formats: classes only
  case $n in androidx.*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && extra="$extra:$p"
done
# Kotlin compiles from a mirror of src/main/java without the files the pom excludes (Java and Kotlin)
sed -n 's|^ *<exclude>\(.*\)</exclude>|\1|p' pom.xml > $T/excludes.txt
rm -rf $T/ksrc; mkdir -p $T/ksrc
(cd src/main/java && find . -name '*.java' -o -name '*.kt') | while read -r f; do
  grep -qxF "${f#./}" $T/excludes.txt && continue
  mkdir -p "$T/ksrc/$(dirname "$f")"; ln -sf "$PWD/src/main/java/$f" "$T/ksrc/$f"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "cn.org.bjca.signet.coss${extra}" \
  -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/daltevo/askwind/Manifest.java  # the first commit holds its own
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.daltevo.askwind
EOT
