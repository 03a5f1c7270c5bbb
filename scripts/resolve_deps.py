#!/usr/bin/env python3
"""Resolves the Android library graph the way Gradle does and writes it, flat, into android-libs/pom.xml.

Google's POMs name AAR dependencies without <type>aar</type> and carry strict ranges ([1.7.1] beside [1.6.1]),
so Maven cannot resolve them itself. Here: highest version wins, ROOTS and PINS are fixed, "[x]" means x;
parents, properties, dependencyManagement and imported BOMs are read; the type comes from each POM's
<packaging>; consumers are listed before their dependencies. POMs are fetched into ~/.m2 by Maven itself.

Run from the repository root after changing ROOTS or PINS:  python3 scripts/resolve_deps.py
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

ROOTS = """
androidx.appcompat:appcompat:1.7.1 androidx.activity:activity-ktx:1.10.1 androidx.fragment:fragment-ktx:1.8.9
androidx.core:core-ktx:1.16.0 androidx.constraintlayout:constraintlayout:2.2.1 androidx.drawerlayout:drawerlayout:1.2.0
androidx.recyclerview:recyclerview:1.4.0 androidx.viewpager:viewpager:1.1.0
androidx.lifecycle:lifecycle-livedata-ktx:2.8.7 androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.4
androidx.lifecycle:lifecycle-runtime-ktx:2.9.4
androidx.navigation:navigation-fragment-ktx:2.9.5 androidx.navigation:navigation-ui-ktx:2.9.5
androidx.paging:paging-runtime:3.4.0 androidx.room:room-runtime:2.8.4 androidx.room:room-ktx:2.8.4
androidx.room:room-paging:2.8.4 androidx.webkit:webkit:1.14.0 androidx.databinding:viewbinding:8.7.2
com.google.android.material:material:1.12.0 com.facebook.shimmer:shimmer:0.5.0 com.squareup.picasso:picasso:2.8
com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0
com.squareup.okhttp3:logging-interceptor:4.12.0 com.google.code.gson:gson:2.11.0
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.2 com.google.dagger:hilt-android:2.57.2
com.google.firebase:firebase-messaging:24.1.0 com.google.android.gms:play-services-ads:19.0.1
com.google.android.gms:play-services-base:18.5.0
org.jetbrains.kotlin:kotlin-parcelize-runtime:2.2.21 org.jetbrains.kotlin:kotlin-stdlib:2.2.21
""".split()
# old -ktx and lifecycle leftovers held at their base versions (Gradle aligns them through module metadata)
PINS = """
androidx.collection:collection-ktx:1.5.0 androidx.lifecycle:lifecycle-livedata:2.9.4
androidx.lifecycle:lifecycle-livedata-core:2.9.4 androidx.lifecycle:lifecycle-process:2.9.4
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.9.4 androidx.paging:paging-common-android:3.4.0
""".split()

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
OUT = os.path.join(ROOT, "android-libs", "pom.xml")
BEGIN, END = "<!-- BEGIN resolved by scripts/resolve_deps.py -->", "<!-- END resolved -->"


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def mvn_fetch(coords):
    """Downloads the POMs of coords (and their parents/BOMs) into ~/.m2, one Maven run per batch."""
    coords = sorted({c for c in coords if not os.path.exists(pom_path(*c))})
    if not coords:
        return
    print(f"fetching {len(coords)} POMs", file=sys.stderr)
    ex = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type>{ex}</dependency>" for g, a, v in coords)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    f"<groupId>tmp</groupId><artifactId>fetch</artifactId><version>1</version>"
                    f"<dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-B", "-q", "dependency:resolve"], cwd=d, capture_output=True, text=True)
        if r.returncode and len(coords) > 1:
            for c in coords:  # find the one that is not served
                mvn_fetch([c])
        elif r.returncode:
            sys.exit(f"not served: {':'.join(coords[0])}\n{r.stdout[-2000:]}")


def ver_key(v):
    """Orders versions: 1.0-alpha01 < 1.0-beta01 < 1.0-rc01 < 1.0 < 1.0.1."""
    pre = {"dev": -5, "snapshot": -4, "alpha": -3, "a": -3, "beta": -2, "b": -2, "m": -1.5, "rc": -1, "cr": -1}
    out = []
    for p in re.findall(r"\d+|[a-zA-Z]+", v):
        out.append((3, int(p)) if p.isdigit() else (0, pre[p.lower()]) if p.lower() in pre else (2, 0))
    return out + [(1, 0)]


def plain_version(v):
    """Gradle-style: [x] is x; a range takes its lower bound, else its upper."""
    v = v.strip()
    if v[:1] in "[(":
        lo, _, hi = v[1:-1].partition(",")
        return lo.strip() or hi.strip()
    return v


class Pom:
    cache = {}

    def __init__(self, g, a, v):
        path = pom_path(g, a, v)
        if not os.path.exists(path):
            mvn_fetch([(g, a, v)])
        root = ET.parse(path).getroot()
        for el in root.iter():
            el.tag = el.tag.split("}")[-1]
        self.packaging = root.findtext("packaging", "jar").strip()
        par = root.find("parent")
        self.parent = None
        if par is not None:
            self.parent = Pom.get(par.findtext("groupId").strip(), par.findtext("artifactId").strip(),
                                  par.findtext("version").strip())
        self.props = dict(self.parent.props) if self.parent else {}
        for p in root.findall("properties/*"):
            self.props[p.tag] = (p.text or "").strip()
        self.props.update({"project.version": v, "pom.version": v, "version": v,
                           "project.groupId": g, "project.artifactId": a})
        if par is not None:
            self.props["project.parent.version"] = par.findtext("version").strip()
        self.managed = dict(self.parent.managed) if self.parent else {}
        for d in root.findall("dependencyManagement/dependencies/dependency"):
            dg, da, dv = self.sub(d.findtext("groupId")), self.sub(d.findtext("artifactId")), self.sub(d.findtext("version"))
            if d.findtext("scope", "").strip() == "import":
                self.managed.update(Pom.get(dg, da, plain_version(dv)).managed)
            else:
                self.managed[(dg, da)] = dv
        self.deps = []
        for d in root.findall("dependencies/dependency"):
            scope = d.findtext("scope", "compile").strip()
            if scope not in ("compile", "runtime") or d.findtext("optional", "false").strip() == "true":
                continue
            dg, da = self.sub(d.findtext("groupId")), self.sub(d.findtext("artifactId"))
            dv = self.sub(d.findtext("version") or self.managed.get((dg, da)) or "")
            if not dv:
                sys.exit(f"{g}:{a}:{v}: no version for {dg}:{da}")
            excl = frozenset((self.sub(e.findtext("groupId")), self.sub(e.findtext("artifactId")))
                             for e in d.findall("exclusions/exclusion"))
            self.deps.append(((dg, da), plain_version(dv), excl))

    def sub(self, s):
        s = (s or "").strip()
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    @classmethod
    def get(cls, g, a, v):
        if (g, a, v) not in cls.cache:
            cls.cache[(g, a, v)] = Pom(g, a, v)
        return cls.cache[(g, a, v)]


def excluded(ga, excl):
    return any(eg in ("*", ga[0]) and ea in ("*", ga[1]) for eg, ea in excl)


def resolve():
    fixed = {}
    for c in ROOTS + PINS:
        g, a, v = c.split(":")
        fixed[(g, a)] = v
    roots = [tuple(c.split(":")[:2]) for c in ROOTS]
    selected = dict(fixed)
    while True:
        # one walk over the graph as selected so far; fetch every POM of a level in one Maven run
        before, edges, seen = dict(selected), {}, set()
        level = [(ga, frozenset()) for ga in roots]
        while level:
            mvn_fetch([(g, a, selected[(g, a)]) for (g, a), _ in level])
            nxt = []
            for ga, excl in level:
                if (ga, excl) in seen:
                    continue
                seen.add((ga, excl))
                for dga, dv, dex in Pom.get(*ga, selected[ga]).deps:
                    if excluded(dga, excl):
                        continue
                    edges.setdefault(ga, []).append(dga)
                    if dga not in selected or (dga not in fixed and ver_key(dv) > ver_key(selected[dga])):
                        selected[dga] = dv
                    nxt.append((dga, excl | dex))
            level = nxt
        if selected == before:
            break
    reach = {ga for ga, _ in seen}
    return {ga: selected[ga] for ga in reach}, edges


def main():
    sel, edges = resolve()
    # -android beside -jvm/-desktop: the same classes twice; keep -android
    for (g, a) in list(sel):
        for suf in ("-jvm", "-desktop"):
            if a.endswith(suf) and (g, a[: -len(suf)] + "-android") in sel:
                del sel[(g, a)]
    # consumers before their dependencies (depth-first post-order, reversed)
    order, done = [], set()

    def visit(ga):
        if ga in done:
            return
        done.add(ga)
        for d in edges.get(ga, []):
            if d in sel:
                visit(d)
        order.append(ga)
    for c in ROOTS:
        visit(tuple(c.split(":")[:2]))
    for ga in sorted(sel):
        visit(ga)
    order.reverse()
    lines, n_aar = [], 0
    for g, a in order:
        v = sel[(g, a)]
        pk = Pom.get(g, a, v).packaging
        if pk == "pom":
            continue  # no artifact of its own; its dependencies are listed
        typ = "aar" if pk == "aar" else "jar"
        n_aar += typ == "aar"
        # AARs are unpacked into android-libs' classes (provided: not passed on); jars are passed on to the app
        extra = "<type>aar</type><scope>provided</scope>" if typ == "aar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     f"{extra}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>"
                     f"</exclusions></dependency>")
    text = open(OUT).read()
    head, rest = text.split(BEGIN)
    _, tail = rest.split(END)
    with open(OUT, "w") as f:
        f.write(head + BEGIN + "\n" + "\n".join(lines) + "\n    " + END + tail)
    print(f"{len(lines)} artifacts, {n_aar} AARs -> {os.path.relpath(OUT, ROOT)}", file=sys.stderr)


if __name__ == "__main__":
    main()
