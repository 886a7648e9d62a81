"""Writes the placeholder sounds src/main/resources/snd/{n}.wav: a short plain tone each.

n = 1 intro music, 2..12 an opponent's entrance theme, 13 the bell (DESIGN: playSound(131072 + n)).
8 kHz, 8-bit unsigned mono PCM, 0.25 s. Run from the repo root: python3 tools/gen_sound.py
"""
import math
import os
import wave

RATE = 8000
LENGTH = RATE // 4


def tone(path, freq):
    samples = bytes(128 + int(60 * math.sin(2 * math.pi * freq * i / RATE)) for i in range(LENGTH))
    with wave.open(path, "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(1)
        out.setframerate(RATE)
        out.writeframes(samples)


def main():
    folder = os.path.join("src", "main", "resources", "snd")
    os.makedirs(folder, exist_ok=True)
    for n in range(1, 14):
        tone(os.path.join(folder, "%d.wav" % n), 1600 if n == 13 else 330 + 40 * n)


if __name__ == "__main__":
    main()
