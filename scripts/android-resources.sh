#!/bin/bash
# Puts the classes of every AAR on the class path (target/classes) and makes R for the app and the
# AARs with Debian's aapt, linked against its framework-res.apk.
set -e
T=target
mkdir -p $T/classes $T/aar $T/generated-r
stamp=$T/aar/.done
if [ -f $stamp ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aar-files -newer $stamp)" ]; then
    exit 0
fi
res_args=(); packages=()
for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
    if [ -d "$dir/res" ] && [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
        # aapt v1 rejects three forms that these AARs use
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        case $name in
            material-*) res_args=(-S "$dir/res" "${res_args[@]}") ;;
            appcompat-[0-9]*) appcompat="$dir/res" ;;
            *) res_args+=(-S "$dir/res") ;;
        esac
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
done
# material first, then appcompat, then the rest (left-most wins)
if [ -n "$appcompat" ]; then
    if [[ "${res_args[0]}" == -S && "${res_args[1]}" == *material-* ]]; then
        res_args=("${res_args[@]:0:2}" -S "$appcompat" "${res_args[@]:2}")
    else
        res_args=(-S "$appcompat" "${res_args[@]}")
    fi
fi
rm -rf $T/generated-r; mkdir -p $T/generated-r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
    -J $T/generated-r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/csvfileviewer.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-r -name R.java)
touch $stamp
