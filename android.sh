#!/usr/bin/env bash
# Build step that Maven runs at generate-sources: unpacks the AARs and the ViewPagerIndicator
# apklib that the dependency plugin copied to target/aar, puts the AARs' classes into
# target/classes (Robolectric's androidx.test ones stay for surefire's class path) and makes R
# and target/resources.ap_ with Debian's aapt.
set -e
cd target/aar
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case "$dir" in androidx.*) continue ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d ../classes
    done
done
rm -rf ../apklib && unzip -qo com.viewpagerindicator.library.apklib -d ../apklib
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
    ../apklib/src/com/viewpagerindicator/IcsLinearLayout.java
mkdir -p ../generated-sources/r
packages=android.support.v4:android.support.compat:android.support.coreui:android.support.coreutils
packages=$packages:android.support.fragment:android.support.mediacompat:android.support.customview
packages=$packages:android.support.loader:android.support.v7.viewpager:android.support.coordinatorlayout
packages=$packages:android.support.drawerlayout:android.support.slidingpanelayout
packages=$packages:android.support.swiperefreshlayout:android.support.asynclayoutinflater:com.viewpagerindicator
aapt package -f -m --auto-add-overlay --extra-packages $packages \
    -M ../../src/main/AndroidManifest.xml -S ../../src/main/res -S ../apklib/res \
    -S com.android.support.support-compat/res -S com.android.support.support-media-compat/res \
    -S com.android.support.coordinatorlayout/res \
    -I /usr/share/android-framework-res/framework-res.apk -J ../generated-sources/r -F ../resources.ap_
