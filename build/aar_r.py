#!/usr/bin/env python3
"""Writes <package>.R from an AAR's R.txt: ids get unique 0x7f.. values, styleable indexes stay."""
import os, sys

pkg, rtxt, out, counter = sys.argv[1:5]
n = int(open(counter).read()) if os.path.exists(counter) else 0x7f400000

def next_id():
    global n
    n += 1
    return '0x%08x' % n

types = {}
for line in (open(rtxt).read().splitlines() if os.path.exists(rtxt) else []):
    parts = line.split(' ', 3)
    if len(parts) < 4:
        continue
    jtype, rtype, name, value = parts
    if jtype == 'int' and rtype != 'styleable':
        value = next_id()
    elif jtype == 'int[]':
        value = '{ ' + ', '.join(next_id() for v in value.strip('{} ').split(',') if v.strip()) + ' }'
    types.setdefault(rtype, []).append('    public static %s %s = %s;' % (jtype, name, value))
open(counter, 'w').write(str(n))
d = os.path.join(out, *pkg.split('.'))
os.makedirs(d, exist_ok=True)
with open(os.path.join(d, 'R.java'), 'w') as f:
    f.write('package %s;\n\npublic final class R {\n' % pkg)
    for rtype, fields in types.items():
        f.write('  public static final class %s {\n%s\n  }\n' % (rtype, '\n'.join(fields)))
    f.write('}\n')
