#!/usr/bin/env python3
# Writes the radio stations' "streams" that the loopback server (stubs/loopback) serves: short WAV
# files (PCM 16-bit mono, 8 kHz, 3 s of a soft tone), one per station; station3 is named only in
# the served lists (stubs/server/remote-config). ExoPlayer parses and plays them, also under
# Robolectric. Run from the repository root: python3 tools/make_radio_audio.py
import math, struct, wave

RATE, SECONDS = 8000, 3
for name, hz in (("station1.wav", 440), ("station2.wav", 550), ("station3.wav", 660)):
    with wave.open("stubs/server/radio/" + name, "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(2)
        out.setframerate(RATE)
        out.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * hz * i / RATE)))
                                 for i in range(RATE * SECONDS)))
