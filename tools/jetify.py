#!/usr/bin/env python3
"""Points classes built against the old support library at AndroidX, as Jetifier would.

Usage: jetify.py CLASSES_DIR PACKAGE_DIR... SmartRefreshLayout's kernel (2.1.0) still names
android.support classes; this rewrites the names in the constant pool of each class file
under CLASSES_DIR/PACKAGE_DIR.
"""
import os, struct, sys

NAMES = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/", "androidx/core/widget/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].decode("utf-8", "surrogatepass")
            for old, new in NAMES:
                text = text.replace(old, new)
            raw = text.encode("utf-8", "surrogatepass")
            out.append(b"\x01" + struct.pack(">H", len(raw)) + raw)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out)


for package in sys.argv[2:]:
    for root, _, files in os.walk(os.path.join(sys.argv[1], package)):
        for name in files:
            if name.endswith(".class"):
                path = os.path.join(root, name)
                data = open(path, "rb").read()
                new = jetify(data)
                if new != data:
                    open(path, "wb").write(new)
