#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of the unpacked AARs on the class path and makes
# the R classes of the app, its own modules and every AAR with Debian's aapt.
# Usage: build/aapt.sh <target dir> <framework-res.apk> [R dir: only R and resources.ap_ beside it]
set -euo pipefail
target=$1; framework=$2; rdir=${3:-}
own="com.quadanex.cleanrobot:com.caldator.fryer:com.ps.app.main.lib:com.caldator.forumlibrary:com.aliyun.iot.ilop.demo"
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r" "$target/aar" "$target/aar-test"
unpack() { # each AAR listed in $1 into $target/$3/<artifactId>, its classes.jar and libs/*.jar into $2
  for file in $(tr ':' ' ' < "$1"); do
    a=$(dirname "$(dirname "$file")"); aar="$target/$3/$(basename "$(dirname "$a")")-$(basename "$a")/"
    [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      # The 2.x BaseQuickAdapter of stubs/ takes the place of the served 3.x class.
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'com/chad/library/adapter/base/BaseQuickAdapter*' -d "$2" >/dev/null || [ $? = 11 ]; fi
    done
  done
}
if [ -z "$rdir" ]; then
  unpack "$target/aars.txt" "$target/classes" aar
  unpack "$target/test-aars.txt" "$target/aar-test-classes" aar-test
fi
res=(); pkgs=$own
for aar in "$target"/aar/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res+=(-S "$aar/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -J "${rdir:-$target/generated-sources/r}" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" \
  -I "$framework" -F "$([ -n "$rdir" ] && dirname "$rdir" || echo "$target")/resources.ap_"
