#!/usr/bin/env python3
"""Copies a library's res/ folder, rewriting what Debian's aapt (aapt1) cannot read.

- <id name="x"/> becomes <item type="id" name="x"/>;
- inside one <declare-styleable>, an <attr> named twice is kept once, and android: attrs lose format="...";
- outside values/, "@id/x" becomes "@+id/x" (aapt1 rejects forward references).
"""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]


def fix_values(text):
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)

    def styleable(match):
        seen = set()
        out = []
        for line in match.group(0).split('\n'):
            attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if attr:
                name = attr.group(1)
                if name in seen and line.strip().endswith('/>'):
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)

    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)


for folder, _, files in os.walk(src):
    rel = os.path.relpath(folder, src)
    os.makedirs(os.path.join(dst, rel), exist_ok=True)
    for name in files:
        source, target = os.path.join(folder, name), os.path.join(dst, rel, name)
        if not name.endswith('.xml'):
            shutil.copyfile(source, target)
            continue
        with open(source, encoding='utf-8') as f:
            text = f.read()
        if os.path.basename(folder).startswith('values'):
            text = fix_values(text)
        else:
            text = text.replace('"@id/', '"@+id/')
        with open(target, 'w', encoding='utf-8') as f:
            f.write(text)
