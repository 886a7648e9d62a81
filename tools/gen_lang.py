"""Writes src/main/resources/lang.dat: an int count, then each text as a Java writeUTF string.

0..239: ten blocks of 24 opponent lines (4 groups of 6), in Unit.itemNames order.
240..360: empty. 361..556: the game's texts; %U is an argument slot (TextResources.formatText).
Run from the repo root: python3 tools/gen_lang.py
"""
import os
import struct

# Opponent name and a line of its own, in Unit.itemNames order.
OPPONENTS = [
    ("惩罚之主", "惩罚时间到了!"),
    ("日本炸弹", "炸弹要爆炸了!"),
    ("提奇草帽", "看好我的草帽!"),
    ("皮埃尔", "法国拳头来了!"),
    ("沉痛之王", "痛苦是我的王冠!"),
    ("15 分币", "你只值十五分!"),
    ("伊凡迅雷", "雷声就要响了!"),
    ("镇压之手", "我的手会压倒你!"),
    ("刽子手", "行刑开始!"),
    ("芭蕾之王", "看我的舞步!"),
]

# Four groups of six lines; {n} is the opponent's name, {c} its own line.
PATTERNS = [
    "我是{n}!", "{c}", "来吧, 小子!", "你准备好了吗?", "今天你要倒下!", "别让我失望.",
    "尝尝这个!", "太慢了!", "这只是开始!", "{c}", "感觉如何?", "再来一拳!",
    "哎哟!", "就这点力气?", "我不怕你!", "运气而已!", "你会后悔的!", "{n}不会输!",
    "我还能打!", "这不可能...", "我会回来的!", "下次再比!", "你赢不了我!", "{c}",
]

TEXTS = {
    367: "试玩结束, 感谢游玩!",
    378: "巡回赛",
    379: "自由回合",
    380: "挑战赛",
    381: "特别模式",
    382: "纪录",
    383: "选项",
    384: "帮助",
    385: "关于",
    386: "否",
    387: "是",
    397: "巡回赛/挑战纪录",
    398: "特别模式纪录",
    399: "自由回合纪录",
    444: "已胜%U场 已用机会%U 奖励%U",
    445: "点数获胜!",
    446: "%U 点数获胜",
    449: "击倒",
    450: "技术击倒",
    451: "点数判定",
    452: "挑战失败",
    453: "不能用星拳",
    454: "不能格挡",
    455: "不能闪避",
    456: "不能倒地",
    457: "一击即倒",
    458: "必须击倒获胜",
    459: "第一回合击倒",
    460: "第二回合击倒",
    461: "第三回合击倒",
    463: "击倒!",
    464: "技术击倒!",
    465: "开始!",
    466: "你输了",
    468: "K.O.孩子王",
    472: "请稍候...",
    473: "用数字键比赛:\n%U 头部出拳\n%U 身体重拳\n%U 向左闪避\n%U 向右闪避\n%U 格挡\n"
         "%U 星拳 (力量超过三分之一)\n%U 挑衅对手\n%U 被击倒时, 连按 %U 站起来.",
    478: "拳击\n版本 %U\n\n一位拳手, 十个对手. 用拳头赢得巡回赛, 挑战赛和特别模式.",
    486: "%U 头部  %U 身体\n%U 左闪  %U 右闪  %U 格挡\n%U 星拳  %U 挑衅\n%U 倒地时连按 %U 起身",
    489: "退出",
    491: "返回主菜单",
    494: "确定退出?",
    495: "确定清除进度?",
    499: "继续",
    504: "声音开/关",
    505: "继续比赛",
    510: "声音: 关",
    511: "声音: 开",
    514: "振动: 关",
    515: "振动: 开",
    516: "主菜单",
    520: "游戏已中断, 按任意键继续",
    546: "更多",
    555: "出局",
    556: "提示: 闪避或格挡对手的攻击后马上反击. 力量够时用星拳. "
         "三个回合没有击倒, 就按点数判定.",
}


def main():
    strings = [p.format(n=name, c=own) for name, own in OPPONENTS for p in PATTERNS]
    strings += [""] * (361 - len(strings))
    strings += [TEXTS.get(i, "") for i in range(361, 557)]
    path = os.path.join("src", "main", "resources", "lang.dat")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as out:
        out.write(struct.pack(">i", len(strings)))
        for s in strings:
            data = s.encode("utf-8")  # equals Java's modified UTF-8: BMP text, no NUL
            assert "\0" not in s and len(data) < 65536
            out.write(struct.pack(">H", len(data)) + data)


if __name__ == "__main__":
    main()
