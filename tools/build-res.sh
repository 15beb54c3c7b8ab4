#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the
# class path (target/classes), compiles the app's and the AARs' resources with Debian's
# aapt into target/resources.ap_, generates R for every package the code names, and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
aar=$t/aar
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# R packages the code imports or names (besides the app package and the AARs' own)
code_packages=(
  androidx.media com.huawei.audiocardpage com.huawei.audiodevicekit.appupgrade
  com.huawei.audiodevicekit.audiocloud com.huawei.audiodevicekit.audiodetail
  com.huawei.audiodevicekit.bigvolume com.huawei.audiodevicekit.datarouter.adapter
  com.huawei.audiodevicekit.detailsettings com.huawei.audiodevicekit.devicecenter
  com.huawei.audiodevicekit.devicesettings com.huawei.audiodevicekit.dualconnect
  com.huawei.audiodevicekit.eqadjust com.huawei.audiodevicekit.factoryreset
  com.huawei.audiodevicekit.findmydevice com.huawei.audiodevicekit.fittingdetect
  com.huawei.audiodevicekit.gamelowlatency com.huawei.audiodevicekit.gestureguidance
  com.huawei.audiodevicekit.hdrecord com.huawei.audiodevicekit.healthalerts
  com.huawei.audiodevicekit.hearing com.huawei.audiodevicekit.help
  com.huawei.audiodevicekit.helpandservice com.huawei.audiodevicekit.hwid
  com.huawei.audiodevicekit.laboratory com.huawei.audiodevicekit.noisecontrol
  com.huawei.audiodevicekit.nps com.huawei.audiodevicekit.ota
  com.huawei.audiodevicekit.privacystatement com.huawei.audiodevicekit.processmgr
  com.huawei.audiodevicekit.qualitymode com.huawei.audiodevicekit.resources
  com.huawei.audiodevicekit.smartcallvolume com.huawei.audiodevicekit.smartgreeting
  com.huawei.audiodevicekit.smartpassthrough com.huawei.audiodevicekit.spatialaudio
  com.huawei.audiodevicekit.touchsettings com.huawei.audiodevicekit.uikit
  com.huawei.audiodevicekit.wearsetting com.huawei.audionearby com.huawei.commom
  com.huawei.uikit.hwappbarpattern com.huawei.uikit.hwbutton com.huawei.uikit.hwedittext
  com.huawei.uikit.hwresources
)

res_args=(-S src/main/res)
[ -d stubs/res ] && [ -n "$(ls -A stubs/res)" ] && res_args+=(-S stubs/res)
packages=("${code_packages[@]}")
for f in $aar/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
    done
    # Debian's aapt rejects <id name="x"/> in values: write it as an item
    if [ -d "$d/res" ]; then
      grep -rlE '<id name=' "$d/res" --include='*.xml' 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then packages+=("$p"); fi
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.huawei.audiogenesis | paste -sd:)
apk=$t/resources.ap_
inputs_newer=1
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml stubs/res tools/build-res.sh -newer "$apk" 2>/dev/null | head -1)" ]; then
  inputs_newer=0
fi
if [ $inputs_newer = 1 ]; then
  rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I "$fw" \
    -F "$apk" -J $t/generated-sources/r --extra-packages "$extra"
fi

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/$apk
android_custom_package=com.huawei.audiogenesis
PROPS
