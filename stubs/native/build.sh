#!/usr/bin/env bash
# Builds the native stand-ins (libalgorithm.so, libimage_util.so, libxh_common.so) for this machine into $1,
# which the tests put on java.library.path.
set -e
out=$1; mkdir -p "$out"
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
src=$(dirname "$0")
for lib in algorithm image_util xh_common; do
  gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$out/lib$lib.so" "$src/$lib.c"
done
