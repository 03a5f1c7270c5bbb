#!/usr/bin/env python3
"""Builds the app's main source set as a tree of links: SRC minus the excluded sources of POM.

usage: source_set.py POM SRC OUT [CLASSES]
kotlinc and kapt have no exclude option, so kapt, kotlinc and javac all compile OUT, which links every file
of SRC except those matched by a line of POM's <excluded.sources> property (Ant patterns relative to SRC).
When a file leaves the set, CLASSES is emptied, so that no class compiled from it stays behind.
"""
import os, re, shutil, sys


def pattern(p):
    """An Ant pattern as a regex: ** any folders, * and ? within one name; a trailing / means the whole folder."""
    p = p.strip().strip("/") + ("/**" if p.strip().endswith("/") else "")
    segs, out = p.split("/"), ""
    for i, seg in enumerate(segs):
        if seg == "**":
            out += ".*" if i == len(segs) - 1 else "(?:[^/]+/)*"
        else:
            out += "".join("[^/]*" if c == "*" else "[^/]" if c == "?" else re.escape(c) for c in seg)
            out += "/" if i < len(segs) - 1 else ""
    return re.compile(out + "$")


def main(pom, src, out, classes=None):
    text = open(pom, encoding="utf-8").read()
    block = re.search(r"<excluded.sources>(.*?)</excluded.sources>", text, re.S).group(1)
    block = re.sub(r"<!--.*?-->", "", block, flags=re.S)
    pats = [pattern(p) for p in block.split() if p]
    want = {}
    for root, dirs, files in os.walk(src):
        for fn in files:
            rel = os.path.relpath(os.path.join(root, fn), src).replace(os.sep, "/")
            if not any(p.match(rel) for p in pats):
                want[rel] = os.path.abspath(os.path.join(root, fn))
    have, gone = set(), 0
    for root, dirs, files in os.walk(out):
        for fn in files:
            p = os.path.join(root, fn)
            rel = os.path.relpath(p, out).replace(os.sep, "/")
            if want.get(rel) != (os.readlink(p) if os.path.islink(p) else None):
                os.remove(p)
                gone += 1
            else:
                have.add(rel)
    for rel, target in want.items():
        if rel not in have:
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(target, dest)
    if gone and classes:
        shutil.rmtree(classes, ignore_errors=True)
    total = sum(len(f) for _, _, f in os.walk(src))
    print(f"main sources: {len(want)} compiled, {total - len(want)} excluded ({len(pats)} patterns)")


if __name__ == "__main__":
    main(*sys.argv[1:5])
