#!/bin/sh
# Unpacks the AAR libraries, puts their classes beside ours and builds R and the resource APK with aapt.
set -e
T=target
for f in $T/aars/*.aar; do d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes; done
S=""; P=""
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  --extra-packages "com.renlalix.base_lib${P}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selnorio.peiqiandroid
P
