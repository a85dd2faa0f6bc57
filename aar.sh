#!/bin/sh
# Run by Maven (generate-sources) with ${project.build.directory}. For every AAR that
# maven-dependency-plugin listed in target/aars.txt: its classes go into target/classes (the first
# AAR in Maven's order wins a duplicate class, as on a class path), its res/ is linked with
# src/main/res by aapt into target/resources.ap_ plus R classes for the app and each library;
# then Robolectric's test_config.properties is written.
set -eu
T=$1
command -v aapt >/dev/null || { echo "aar.sh: no aapt; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
R=$T/generated-sources/r
rm -rf "$T/aar" "$R"
mkdir -p "$T/aar/classes" "$T/classes" "$R" "$T/test-classes/com/android/tools"
set -- -S src/main/res                  # first -S wins a duplicate resource: the app, then Maven's order
pkgs= i=0 IFS=:
for f in $(cat "$T/aars.txt"); do       # Maven's order: a library before its dependencies
  i=$((i+1)) d=$T/aar/$i-$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qn "$j" -d "$T/aar/classes"; fi; done
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  case $pkg in androidx.*) continue;; esac    # androidx res redefine support-lib attrs: aapt refuses both
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then set -- "$@" -S "$d/res"; pkgs=$pkgs:$pkg; fi
done
unset IFS
cp -R "$T/aar/classes/." "$T/classes/"
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "$@" \
  --extra-packages "com.leon.base${pkgs}" -J "$R" -F "$T/resources.ap_"
# aapt writes a Manifest.java beside each R.java when the manifest declares a <permission>:
# where src/main/java has its own, drop aapt's
for m in $(cd "$R" && find . -name Manifest.java); do if [ -f "src/main/java/$m" ]; then rm "$R/$m"; fi; done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
EOP
