#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that build-classpath listed (classes into
# target/classes, test-only ones into target/test-aars) and makes R and resources.ap_ with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-aars" "$target/aars" "$target/tmp" "$target/generated-sources/r"

list() { tr ':' '\n' < "$1"; echo; }

unpack() { # aar, classes folder
    local aar=$1 dest=$2 dir
    dir="$target/aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: a jar that holds only META-INF
        [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]; }
    done
    echo "$dir"
}

res_args=() packages=()
while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < <(list "$target/aars-main.txt")

while read -r aar; do
    [ -n "$aar" ] || continue
    grep -qF "$aar" "$target/aars-main.txt" || unpack "$aar" "$target/test-aars" > /dev/null
done < <(list "$target/aars-test.txt")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
