#!/bin/bash
# Unpacks the AARs Maven copied to target/aars (classes onto the class path in target/classes, resources for aapt),
# then makes R and the resources apk Robolectric loads with Debian's aapt.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(); pkgs=()
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }; done  # 11: only META-INF in it
    if [ -d "$d/res" ]; then
      # aapt 1 quirks: <id name=".."/> in values, and formats given to android: attrs.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
  fi
  case "$n" in support-*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# material 1.4.0 layouts refer to two ids before any file declares them.
mkdir -p $T/aar/fix/res/values
echo '<resources><item type="id" name="material_clock_period_am_button"/><item type="id" name="material_timepicker_ok_button"/></resources>' > $T/aar/fix/res/values/ids.xml
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S $T/aar/fix/res \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.apk -J $T/generated-sources/r \
  --extra-packages "$extra"
