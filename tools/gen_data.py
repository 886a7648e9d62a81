"""Writes the bout data: the sprite tables (/data/sprites.bin, /data/t{type}.bin), the level
(/data/29.bin: the 11 boxers, then the 26 entries), the opponents' action groups
(/data/13.bin .. /data/22.bin) and the boxers' placeholder part images (/img/10.png .. 21.png).
Formats: see Tables, GameScreen.readSprites, LevelLoader, EnemyTable.readTable and ActionGroup.
Run from the project root: python3 tools/gen_data.py
"""
import os
import struct

from pngwrite import write_png, box

OUT = "src/main/resources"

# Slot flags of a frame: bit 1 the boxer stands in the zone, 2 attacks it, 4 an opening where a
# hit can fell whatever the guard, 8 an opening that earns a star. Zones 0-3 are head left/right,
# body left/right, 4 the middle; slot 5 and 6 evade to either side, 7 blocks, 9 gains power.
P, A, KO, STAR = 1, 2, 4, 8
# Payload colours (image index less 1): the tint hue is (index + 1) * 47 degrees.
RED, SKIN, GREEN, BLUE, YELLOW, PURPLE, CYAN, PINK = 22, 15, 124, 19, 115, 5, 11, 14


def slots(present=(), attack=(), star=(), ko=(), **extra):
    s = [0] * 10
    for z in present:
        s[z] |= P
    for z in attack:
        s[z] |= A
    for z in star:
        s[z] |= STAR
    for z in ko:
        s[z] |= KO
    for k, v in extra.items():
        s[int(k[1:])] |= v
    return s


ALL = (0, 1, 2, 3)

# Part images: (id, width, height). Opponents face the player; the player's boxer is seen from behind.
OPP_PARTS = {"head": (10, 40, 40), "torso": (11, 70, 80), "glove": (12, 30, 30), "trunks": (13, 60, 30), "legs": (14, 50, 60)}
HERO_PARTS = {"head": (15, 44, 44), "back": (16, 90, 90), "glove": (17, 36, 36), "trunks": (18, 80, 30), "legs": (19, 70, 40)}
BADGE, SPARK = (20, 80, 40), (21, 12, 12)


class Tables:
    def __init__(self):
        self.sprites = []        # [(frame, ms), ...] per sprite
        self.frames = []         # [(cell, x, y), ...] per frame
        self.cells = []          # 7-tuples
        self.types = {}          # type -> (frame start, frame count, cell start, cell count)

    def sprite(self, frames, sid=None):
        if sid is None:
            sid = len(self.sprites)
            while 88 <= sid <= 91:   # GameScreen and BattleScreen use 88 and 91 for the shared effects
                self.sprites.append([])
                sid += 1
        while len(self.sprites) <= sid:
            self.sprites.append([])
        entry = []
        for cells, ms in frames:
            self.frames.append(cells)
            entry.append((len(self.frames) - 1, ms))
        self.sprites[sid] = entry
        return sid

    def cell(self, image_id, index, x, y, w, h):
        self.cells.append((image_id - 3, index, x, y, w, h, 0))
        return len(self.cells) - 1

    def begin(self, t):
        self.types[t] = [len(self.frames), 0, len(self.cells), 0]

    def end(self, t):
        self.types[t][1] = len(self.frames) - self.types[t][0]
        self.types[t][3] = len(self.cells) - self.types[t][2]


def shorts(*values):
    return struct.pack(">%dh" % len(values), *values)


def text(s):
    b = s.encode("ascii")
    return bytes([len(b)]) + b


def hero(tab):
    """The player's boxer, type 0: actions 0-20 in TurnController's modes."""
    tab.begin(0)
    c = {}
    for name, (iid, w, h) in HERO_PARTS.items():
        c[name] = tab.cell(iid, {"head": SKIN, "back": SKIN, "glove": RED, "trunks": BLUE, "legs": SKIN}[name], 0, 0, w, h)
    top = tab.cell(16, SKIN, 0, 0, 90, 45)

    def pose(dx=0, dy=0, gl=(-80, 165), gr=(44, 165), head=(-22, 145)):
        return [(c["legs"], -35 + dx, 262 + dy), (c["trunks"], -40 + dx, 250 + dy), (c["back"], -45 + dx, 175 + dy),
                (c["head"], head[0] + dx, head[1] + dy), (c["glove"], gl[0] + dx, gl[1] + dy), (c["glove"], gr[0] + dx, gr[1] + dy)]

    idle = slots(ALL + (4,))
    acts = []

    def act(frames, damage=0):
        acts.append((tab.sprite([(f, ms) for f, ms, _ in frames]), damage, 0, [s for _, _, s in frames]))

    act([(pose(), 400, idle), (pose(dy=3), 400, idle)])                                            # 0 idle
    for n, (zone, glove) in enumerate([(0, "l"), (1, "r"), (2, "l"), (3, "r")]):                     # 1-4 punches
        high = zone < 2
        reach = {"l": {"gl": (-40, 95 if high else 130)}, "r": {"gr": (4, 95 if high else 130)}}[glove]
        back = {"l": {"gl": (-70, 180)}, "r": {"gr": (34, 180)}}[glove]
        hit = slots(range(zone + 1), (zone,))
        act([(pose(**back), 60, idle), (pose(dy=-4, **reach), 120, hit), (pose(), 160, idle)], damage=5 + n // 2 + n % 2)
    act([(pose(gr=(50, 190)), 200, idle), (pose(dy=-8, gr=(-18, 70)), 150, slots(ALL + (4,), ALL, s5=A, s6=A)),
         (pose(), 250, idle)], damage=25)                                                          # 5 star punch
    act([(pose(dx=-60), 300, slots((1, 3), s6=P)), (pose(dx=-20), 150, idle)])                     # 6 dodge left
    act([(pose(dx=60), 300, slots((0, 2), s5=P)), (pose(dx=20), 150, idle)])                       # 7 dodge right
    guard = dict(gl=(-38, 120), gr=(2, 120), head=(-22, 155))
    act([(pose(**guard), 250, slots((4,), s7=P))])                                                 # 8 block
    act([(pose(dy=8, **guard), 200, slots((4,), s7=P))])                                           # 9 blocked a hit
    for dx in (0, -12, 12):                                                                        # 10-12 hit
        act([(pose(dx=dx, dy=12, head=(-30 + dx, 150)), 150, slots()), (pose(dx=dx // 2, dy=6), 150, slots())])
    taunt = slots(ALL + (4,), s9=P)
    act([(pose(gl=(-85, 110), gr=(49, 110)), 300, taunt), (pose(gl=(-85, 100), gr=(49, 100)), 300, taunt)])  # 13 taunt
    act([(pose(dy=20), 300, idle), (pose(), 300, idle)])                                           # 14 gets ready
    act([(pose(dy=90), 1000, slots())])                                                            # 15 down
    act([(pose(dx=-20, dy=90), 1000, slots())])                                                    # 16 down, other side
    for _ in range(4):                                                                             # 17-20 celebrate
        act([(pose(gl=(-70, 90), gr=(34, 90)), 300, slots()), (pose(dy=-10, gl=(-70, 80), gr=(34, 80)), 300, slots())])
    portrait = tab.sprite([([(c["head"], -22, 0), (top, -45, 40)], 1000)])
    tab.end(0)
    return acts, portrait


OPP_ACTIONS = ["idle", "guard", "windupL", "jabL", "windupR", "hookR", "recover", "hitHead", "hitBody", "dodge",
               "dizzy", "down", "taunt", "entrance", "lose", "windupU", "upper", "parry", "windupL~", "jabL~"]


def opponent(tab, t, damage):
    """Opponent type t (tables type t + 1): the actions named in OPP_ACTIONS; ~ plays mirrored."""
    tab.begin(t + 1)
    c = {}
    for name, (iid, w, h) in OPP_PARTS.items():
        c[name] = tab.cell(iid, SKIN, 0, 0, w, h)
    top = tab.cell(11, SKIN, 0, 0, 70, 40)

    def pose(dx=0, dy=0, gl=(-55, 95), gr=(25, 95), head=(-20, 40), body=0):
        return [(c["legs"], -25 + dx, 190 + dy), (c["trunks"], -30 + dx, 160 + dy), (c["torso"], -35 + dx, 80 + dy + body),
                (c["head"], head[0] + dx, head[1] + dy + body), (c["glove"], gl[0] + dx, gl[1] + dy), (c["glove"], gr[0] + dx, gr[1] + dy)]

    stand = slots(ALL)
    tell = slots(ALL, star=ALL)
    frames = {
        "idle": [(pose(), 400, stand), (pose(dy=3), 400, stand)],
        "guard": [(pose(gl=(-35, 55), gr=(5, 55)), 600, slots((2, 3)))],
        "windupL": [(pose(dx=-5, gl=(-70, 70)), 0, tell)],
        "jabL": [(pose(gl=(-45, 105)), 150, slots((0, 1), (0,)))],
        "windupR": [(pose(dx=5, gr=(45, 75)), 0, tell)],
        "hookR": [(pose(gr=(-5, 110)), 150, slots((2, 3), (3,)))],
        "recover": [(pose(gl=(-55, 120), gr=(25, 120)), 300, stand)],
        "hitHead": [(pose(head=(-10, 45), gl=(-65, 100), gr=(35, 100)), 120, stand),
                    (pose(head=(-15, 43)), 120, stand)],
        "hitBody": [(pose(body=10, gl=(-55, 110), gr=(25, 110)), 120, stand), (pose(body=5), 120, stand)],
        "dodge": [(pose(dx=-45), 300, slots(s6=P))],
        "dizzy": [(pose(head=(-25, 45), gl=(-55, 130), gr=(25, 130)), 200, tell),
                  (pose(head=(-15, 45), gl=(-55, 130), gr=(25, 130)), 200, tell)],
        "down": [(pose(dy=90, body=10, gl=(-70, 260), gr=(40, 260)), 500, slots())],
        "taunt": [(pose(gl=(-50, 150), gr=(20, 150)), 300, slots(ALL, ko=(2,))),
                  (pose(head=(-15, 40), gl=(-50, 150), gr=(20, 150)), 300, slots(ALL, ko=(2,)))],
        "entrance": [(pose(gl=(-55, 60), gr=(25, 60)), 800, stand)],
        "lose": [(pose(head=(-20, 60), gl=(-55, 140), gr=(25, 140)), 1000, stand)],
        "windupU": [(pose(body=15, gr=(20, 170)), 0, tell)],
        "upper": [(pose(gr=(-15, 60)), 150, slots((), (4,)))],
        "parry": [(pose(gl=(-30, 70), gr=(0, 70)), 250, slots(s7=P))],
    }
    ids = {}
    acts = []
    for name in OPP_ACTIONS:
        base = name.rstrip("~")
        fr = frames[base]
        if base not in ids:
            ids[base] = tab.sprite([(f, ms) for f, ms, _ in fr])
        sl = [s for _, _, s in fr]
        if name == "jabL~":   # the mirrored jab comes at the other side of the head
            sl = [slots((0, 1), (1,))]
        dmg = {"jabL": damage, "jabL~": damage, "hookR": damage + 3, "upper": damage + 8}.get(name, 0)
        acts.append((ids[base], dmg, 1 if name.endswith("~") else 0, sl))
    portrait = tab.sprite([([(c["head"], -20, 0), (top, -35, 38)], 1000)])
    tab.end(t + 1)
    return acts, portrait


def windups(tab, acts, ms):
    """The tells last as long as the opponent is slow; the sprites above hold 0 until set here."""
    for i, name in enumerate(OPP_ACTIONS):
        if name.startswith("windup"):
            sid = acts[i][0]
            tab.sprites[sid] = [(f, ms * (16 if name == "windupU" else 10) // 10) for f, _ in tab.sprites[sid]]


def common(tab):
    tab.begin(11)
    badge = tab.cell(BADGE[0], -1, 0, 0, BADGE[1], BADGE[2])
    spark = tab.cell(SPARK[0], -1, 0, 0, SPARK[1], SPARK[2])
    tab.sprite([([(badge, 80, 140)], 100), ([(badge, 82, 142)], 100)], sid=88)
    tab.sprite([([(spark, 30, 150), (spark, 200, 60)], 150), ([(spark, 110, 200), (spark, 60, 40)], 150),
                ([(spark, 180, 250), (spark, 140, 120)], 150)], sid=91)
    tab.end(11)


# Opponent types in Unit.itemNames order:
# (tell ms, damage, aggression %, dodge %, defense %, guard mask, decision points in s, colours)
TYPES = [
    (700, 8, 35, 0, 0, 0, 6, (SKIN, RED, YELLOW, RED, SKIN)),
    (650, 9, 40, 10, 0, 0, 6, (SKIN, CYAN, RED, CYAN, SKIN)),
    (600, 10, 45, 15, 5, 0, 9, (SKIN, GREEN, YELLOW, GREEN, SKIN)),
    (550, 10, 50, 20, 10, 0, 9, (SKIN, BLUE, BLUE, PURPLE, SKIN)),
    (600, 14, 45, 10, 15, 0, 12, (SKIN, PURPLE, GREEN, PURPLE, SKIN)),
    (500, 10, 55, 30, 5, 0, 9, (SKIN, YELLOW, CYAN, YELLOW, SKIN)),
    (450, 12, 55, 20, 10, 1, 12, (SKIN, RED, RED, BLUE, SKIN)),
    (450, 15, 60, 20, 20, 0, 12, (SKIN, GREEN, PURPLE, GREEN, SKIN)),
    (400, 16, 65, 25, 20, 1, 15, (SKIN, BLUE, YELLOW, RED, SKIN)),
    (350, 12, 70, 40, 15, 0, 15, (SKIN, PINK, PINK, PINK, SKIN)),
]


def group(t):
    """Action group of type t: records of OPP_ACTIONS indexes and rules (event, record, chance%, conds);
    a chance of 0 always holds."""
    _, _, aggr, dodge, defense, guard, points, _ = TYPES[t]
    a = {n: i for i, n in enumerate(OPP_ACTIONS)}
    hits = [(4, 4, 0), (5, 4, 0), (6, 5, 0), (7, 5, 0), (8, 6, 0)]
    back = [(12, 0, 0)]
    parry = [(6, 14, dodge // 2), (7, 14, dodge // 2)] if t >= 6 else []
    stance = ([(12, 3, 30, [(0, 40)]), (12, 1, aggr // 2), (12, 15, aggr // 2), (12, 2, aggr // 3), (12, 0, 0),
               (3, 1, aggr // 2), (3, 15, aggr // 3), (14, 9, 50), (14, 2, 0), (2, 3, aggr // 2),
               (0, 13, 30), (1, 13, 30)] + ([(4, 7, dodge), (5, 7, dodge)] if dodge else []) + parry + hits)
    records = [
        (["idle"], stance),                                          # 0 stance
        (["windupL", "jabL", "recover"], hits + back),               # 1 jab
        (["windupR", "hookR", "recover"], hits + back),              # 2 hook
        (["windupU", "upper", "recover"], hits + back),              # 3 uppercut
        (["hitHead"], hits + [(12, 1, aggr // 3)] + back),           # 4 hit on the head
        (["hitBody"], hits + [(12, 2, aggr // 3)] + back),           # 5 hit on the body
        (["dizzy", "dizzy"], hits + back),                           # 6 star punch taken
        (["dodge", "windupL", "jabL", "recover"], back),             # 7 dodge and counter
        (["down"], [(12, 8, 0)]),                                    # 8 down
        (["taunt"], hits + back),                                    # 9 taunt
        (["entrance"], back),                                        # 10 entrance
        (["idle"], back),                                            # 11 (unused slot 1)
        (["lose"], [(12, 12, 0)]),                                   # 12 outpointed
        (["guard"], [(6, 5, 0), (7, 5, 0), (3, 2, 50)] + back),      # 13 guard
        (["parry", "hookR", "recover"], back),                       # 14 parry and hook
        (["windupL~", "jabL~", "recover"], hits + back),             # 15 jab on the other side
    ]
    out = bytearray([points, defense & 255, guard]) + text("T%d" % t) + bytes([len(records)])
    for names, rules in records:
        out += bytes([len(names), len(rules)]) + bytes(a[n] for n in names)
        for rule in rules:
            event, target, chance = rule[:3]
            conds = rule[3] if len(rule) > 3 else []
            out += bytes([event, chance, target, len(conds)])   # stored as [0] event, [2] chance, [1] record
            for kind, value in conds:
                out += bytes([kind, value, 0, 0, 0])
    out += bytes([8, 0, 9, 10, 12, 0, 0, 0])                         # keyActions
    out += bytes([0, 0, 0, 0]) + bytes([0])                          # no extra strings
    out += bytes([0, 0, 0] * 6)                                      # slot ids and arguments
    return bytes(out)


def unit(title, layout, portrait, type_index, acts):
    out = text(title)
    for start, end in layout:
        out += shorts(start, end)
    out += shorts(portrait) + bytes([type_index, len(acts)])
    for sprite, damage, mirror, frame_slots in acts:
        out += bytes([mirror]) + shorts(sprite) + bytes([damage])
        for s in frame_slots:
            out += bytes(s)
    return out


# Entries: (group type, unlock bit needed, [(opponent type, rule flags)]) in EnemyTable's order.
TOURNAMENTS = [[0, 1, 2], [3, 4, 5, 2, 6], [1, 4, 0, 7, 6, 8, 9]]
CHALLENGES = [  # (opponent type, rule flags), three groups
    [(0, 0), (1, 2), (2, 4), (1, 64), (2, 8), (3, 1), (4, 16), (5, 32)],
    [(2, 6), (6, 128), (3, 9), (4, 16), (6, 256), (0, 34), (1, 68), (4, 24)],
    [(0, 80), (7, 36), (6, 64), (8, 14), (7, 129), (9, 264), (1, 80)],
]


def level(hero_unit, opp_units):
    out = bytearray([11, 0]) + hero_unit + b"".join(opp_units)
    entries = [(0, [-1, 0, 1][i], [(o, 0) for o in ops]) for i, ops in enumerate(TOURNAMENTS)]
    for g, members in enumerate(CHALLENGES):
        for i, member in enumerate(members):
            needs = g if i == 0 else 3 + sum(len(m) for m in CHALLENGES[:g]) + i - 1
            entries.append((g + 1, needs, [member]))
    out += bytes([len(entries)])
    for n, (kind, needs, bouts) in enumerate(entries):
        out += bytes([len(bouts)]) + struct.pack(">H", 1) + b"E" + bytes([kind, needs & 255])
        for opp, flags in bouts:
            out += text("") * 3 + bytes([opp + 1, opp]) + struct.pack(">i", flags) + bytes([opp])
            out += bytes(TYPES[opp][7])
    return bytes(out)


def main():
    os.makedirs(OUT + "/data", exist_ok=True)
    tab = Tables()
    hero_acts, hero_portrait = hero(tab)
    opps = []
    for t, spec in enumerate(TYPES):
        acts, portrait = opponent(tab, t, spec[1])
        windups(tab, acts, spec[0])
        opps.append(unit("P%d" % (t + 1), [(7 + k, 7 + k) for k in range(5)], portrait, t + 1, acts))
    common(tab)
    hero_unit = unit("P0", [(12 + k, 12 + k) for k in range(5)], hero_portrait, 0, hero_acts)

    with open(OUT + "/data/sprites.bin", "wb") as f:
        f.write(shorts(len(tab.sprites), len(tab.frames), len(tab.cells)))
        for entry in tab.sprites:
            f.write(shorts(len(entry)))
            for frame, ms in entry:
                f.write(shorts(frame, ms))
    for t, (fs, fc, cs, cc) in tab.types.items():
        with open(OUT + "/data/t%d.bin" % t, "wb") as f:
            f.write(shorts(fs, fc))
            for cells in tab.frames[fs:fs + fc]:
                f.write(shorts(len(cells)))
                for rec in cells:
                    f.write(shorts(*rec))
            f.write(shorts(cs, cc))
            for rec in tab.cells[cs:cs + cc]:
                f.write(shorts(*rec))
    with open(OUT + "/data/29.bin", "wb") as f:
        f.write(level(hero_unit, opps))
    for t in range(len(TYPES)):
        with open(OUT + "/data/%d.bin" % (13 + t), "wb") as f:
            f.write(group(t))
    # Grey parts, so each colour index tints them; the badge and the sparks keep their colour.
    for iid, w, h in list(OPP_PARTS.values()) + list(HERO_PARTS.values()):
        write_png("%s/img/%d.png" % (OUT, iid), w, h, box(w, h, (230, 230, 230, 255), (110, 110, 110, 255)))
    write_png("%s/img/%d.png" % (OUT, BADGE[0]), BADGE[1], BADGE[2], box(BADGE[1], BADGE[2], (255, 220, 0, 255), (120, 60, 0, 255)))
    write_png("%s/img/%d.png" % (OUT, SPARK[0]), SPARK[1], SPARK[2], box(SPARK[1], SPARK[2], (255, 255, 200, 255)))


if __name__ == "__main__":
    main()
