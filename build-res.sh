#!/usr/bin/env bash
# Called by Maven: unpacks the AARs in target/aar, puts their classes in target/classes and
# makes the resource apk and the libraries' R classes with Debian's aapt.
set -e
cd target
S=() P=
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  [ ! -s $d/R.txt ] || P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  S+=(-S $d/res)
done
mkdir -p gen
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F res.apk -m -J gen --extra-packages ${P#:}
