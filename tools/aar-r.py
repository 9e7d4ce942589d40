#!/usr/bin/env python3
"""Writes the R class of each unpacked AAR (target/aar/NAME/R.txt and AndroidManifest.xml).

Debian's aapt can't read most AARs' resources, so their R classes come from R.txt (those of
RecyclerView and appcompat-resources it reads: the build's aapt step then writes their R over the one
written here). R.txt leaves the
library's own ids at 0: each name gets an id of its own here, in package 0x7e (apart from the app's 0x7f
ids, and still an application id that View.setTag takes); a name has the same id in every AAR.
Usage: aar-r.py AAR_DIR OUT_DIR
"""
import os
import re
import sys

aar_dir, out_dir = sys.argv[1], sys.argv[2]
ids = {}


def res_id(kind, name):
    names = ids.setdefault(kind, {})
    if name not in names:
        names[name] = 0x7e000000 | ((list(ids).index(kind) + 1) << 16) | len(names)
    return names[name]


def styleable_array(lines, styleable, values):
    """An android attr keeps its id; the library's own attrs take the ids given here."""
    attr_at = {}
    for p in (l.split() for l in lines):
        if len(p) == 4 and p[0] == "int" and p[1] == "styleable" and p[2].startswith(styleable + "_"):
            attr_at.setdefault(int(p[3]), p[2][len(styleable) + 1:])
    out = []
    for index, value in enumerate(values):
        attr = attr_at.get(index, "")
        if int(value, 16) == 0 and attr and not attr.startswith("android_"):
            value = "0x%08x" % res_id("attr", attr)
        out.append(value)
    return ", ".join(out)


for lib in sorted(os.listdir(aar_dir)):
    r_txt = os.path.join(aar_dir, lib, "R.txt")
    manifest = os.path.join(aar_dir, lib, "AndroidManifest.xml")
    if not (os.path.isfile(r_txt) and os.path.isfile(manifest)):
        continue
    package = re.search(r'package="([\w.]+)"', open(manifest).read()).group(1)
    lines = open(r_txt).read().splitlines()
    classes = {}
    for line in lines:
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        java_type, kind, name, value = parts
        if java_type == "int[]":
            field = "public static int[] %s = { %s };" % (
                name, styleable_array(lines, name, re.findall(r"0x[0-9a-fA-F]+", value)))
        elif kind == "styleable":
            field = "public static int %s = %s;" % (name, value.strip())
        else:
            field = "public static int %s = 0x%08x;" % (name, res_id(kind, name))
        classes.setdefault(kind, []).append(field)
    path = os.path.join(out_dir, *package.split("."))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, "R.java"), "w") as f:
        f.write("/* Written by tools/aar-r.py from the AAR's R.txt. */\npackage %s;\n\npublic final class R {\n"
                % package)
        for kind, fields in classes.items():
            f.write("    public static final class %s {\n" % kind)
            for field in fields:
                f.write("        %s\n" % field)
            f.write("    }\n")
        f.write("}\n")
