#!/usr/bin/env bash
# Before the compile: copies src/main/java and the stand-ins in stubs/ (not the stand-in server in
# stubs/server, a program of its own), less the files named in
# out-of-build.txt, to <target>/src-included, and has aapt write the R classes there and the
# resource APK that Robolectric reads (<target>/resources.ap_), from src/main/res and every AAR's res.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$app/.." && pwd)
target=${1:-$app/target}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
out="$target/src-included"

rm -rf "$out"; mkdir -p "$out"
excluded=$(mktemp); trap 'rm -f "$excluded"' EXIT
grep -v '^#' "$app/out-of-build.txt" | sed '/^$/d' > "$excluded" || true
for dir in src/main/java stubs; do
  [ -d "$root/$dir" ] || continue
  (cd "$root" && find "$dir" -path stubs/server -prune -o -type f \( -name '*.java' -o -name '*.kt' \) -print | sort | grep -vxFf "$excluded" \
    | sed "s|^$dir/||" | (cd "$root/$dir" && xargs -r cp --parents -t "$out")) || true
done

# R packages the code imports, plus the package of each AAR that has resources.
packages=(com.soltetec.newstar.liveroom com.soltetec.kepler com.example.simulatetrade
  com.soltetec.newstar.base com.soltetec.newstar.active com.hyphenate.im
  com.nortevio.ytxemotionkeyboard com.tencent.liteav.demo.play com.nortevio.stock.chart
  com.nortevio.appframework com.nortevio.updateapp)
res_args=(-S "$root/src/main/res")
for dir in "$root"/libs/target/aar/*/; do
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -I "$framework" -J "$out" --extra-packages "$extra" -F "$target/resources.ap_"
