cd target;rm -rf aar r;mkdir -p r aar classes;P= S=
for a in dependency/*.aar;do d=aar/${a##*/}
unzip -qo $a classes.jar 'res/*' AndroidManifest.xml R.txt -d $d 2>/dev/null
[ -f $d/classes.jar ]&&unzip -qo $d/classes.jar -d classes -x 'META-INF/*' 2>/dev/null
[ -d $d/res ]&&S="$S -S $d/res"
[ -s $d/R.txt ]&&P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/g;s/<attr format="[^"]*" name="android:/<attr name="android:/g;s#"@id/#"@+id/#g' aar/*/res/*/*.xml
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res$S -I /usr/share/android-framework-res/framework-res.apk -F res.apk -J r --extra-packages ${P#:}&&javac -nowarn -d classes `find r -name R.java`
