#!/usr/bin/env python3
"""Writes R.java classes from aapt's R.txt.

Full R classes (every symbol) for the app's three R packages, and one R per library package holding
only the symbols of that library's own R.txt, with the final ids (as the Android Gradle plugin does).
Usage: gen_r.py <R.txt> <unpacked AARs dir> <output dir>
"""
import os, re, sys

APP_PACKAGES = ['com.meltarix.portal.mail', 'de.web.mobile.android.mail', 'com.meltarix.portal.mail.maillist']

r_txt, unpacked, out = sys.argv[1:4]


def read_symbols(path):
    symbols = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.split(' ', 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, symbols):
    by_type = {}
    for (kind, name), (java_type, value) in sorted(symbols.items()):
        by_type.setdefault(kind, []).append(f'    public static final {java_type} {name} = {value};')
    body = [f'package {package};', '', 'public final class R {']
    for kind, fields in sorted(by_type.items()):
        body += [f'  public static final class {kind} {{'] + fields + ['  }']
    body.append('}')
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(body) + '\n')


final = read_symbols(r_txt)
for package in APP_PACKAGES:
    write_r(package, final)

libraries = {}
for lib in sorted(os.listdir(unpacked)):
    manifest, lib_r = os.path.join(unpacked, lib, 'AndroidManifest.xml'), os.path.join(unpacked, lib, 'R.txt')
    if not (os.path.isfile(manifest) and os.path.isfile(lib_r)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    own = libraries.setdefault(package, {})
    for key in read_symbols(lib_r):
        if key in final:
            own[key] = final[key]
for package, symbols in libraries.items():
    if symbols and package not in APP_PACKAGES:
        write_r(package, symbols)
