#!/usr/bin/env bash
# Unpacks each AAR copied to target/aars: its res/ and manifest to target/aar/<name>/ (for aapt
# in the app module), its classes.jar (and libs/*.jar) into this module's classes.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes aar
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  [ "$f" -nt "aar/$name/.done" ] || continue
  rm -rf "aar/$name"; mkdir -p "aar/$name"
  unzip -qo "$f" -d "aar/$name" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*.jar' 2>/dev/null || true
  for j in "aar/$name/classes.jar" aar/"$name"/libs/*.jar; do
    [ ! -f "$j" ] || { unzip -qo "$j" -d classes -x "META-INF/MANIFEST.MF" "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" 2>/dev/null || [ $? = 11 ]; }
  done
  touch "aar/$name/.done"
done
