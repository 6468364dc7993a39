#!/usr/bin/env python3
"""Makes the sample Bible data that ExtractDatabaseTask puts in place on the first run.

Run from the project's root:  python3 tools/make_bible_data.py
It writes src/main/assets/biblia.zip holding the SQLite files the app reads from <dataDir>/mp3/:
pt_alm.mp3 and en_kjv.mp3 (translations) and dicionario_pt.mp3 and dicionario_en.mp3 (their
dictionaries), and stubs/server/bd/es_vdm.jpg, a translation the translation picker downloads. The 66 books are there by name; a few chapters of a few books carry a few verses,
texts written for this sample (no published Bible text). Same input, same bytes.

Translation schema (what repository.BibleRepository and the first commit's SQL read):
  livro(id, titulo, sigla, Testamento)            one row per book of the translation
  versiculo(id, id_livro, capitulo, numero, texto)
  versiculo_compl(id_livro, capitulo, numero, marcado, cor, favorito, anotacao, lido)
                                                  the reader's marks, favourites, notes, read flag
  historico(id_livro, capitulo, numero, data)     chapters opened, with the time (ms)
Dictionary schema: dicionario(id, palavra, definicao).
"""
import os
import sqlite3
import tempfile
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src', 'main', 'assets', 'biblia.zip')

BOOKS_PT = """Gênesis Gn|Êxodo Êx|Levítico Lv|Números Nm|Deuteronômio Dt|Josué Js|Juízes Jz|Rute Rt|1 Samuel 1Sm|2 Samuel 2Sm|1 Reis 1Rs|2 Reis 2Rs|1 Crônicas 1Cr|2 Crônicas 2Cr|Esdras Ed|Neemias Ne|Ester Et|Jó Jó|Salmos Sl|Provérbios Pv|Eclesiastes Ec|Cânticos Ct|Isaías Is|Jeremias Jr|Lamentações Lm|Ezequiel Ez|Daniel Dn|Oséias Os|Joel Jl|Amós Am|Obadias Ob|Jonas Jn|Miquéias Mq|Naum Na|Habacuque Hc|Sofonias Sf|Ageu Ag|Zacarias Zc|Malaquias Ml|Mateus Mt|Marcos Mc|Lucas Lc|João Jo|Atos At|Romanos Rm|1 Coríntios 1Co|2 Coríntios 2Co|Gálatas Gl|Efésios Ef|Filipenses Fp|Colossenses Cl|1 Tessalonicenses 1Ts|2 Tessalonicenses 2Ts|1 Timóteo 1Tm|2 Timóteo 2Tm|Tito Tt|Filemom Fm|Hebreus Hb|Tiago Tg|1 Pedro 1Pe|2 Pedro 2Pe|1 João 1Jo|2 João 2Jo|3 João 3Jo|Judas Jd|Apocalipse Ap"""
BOOKS_EN = """Genesis Gen|Exodus Exo|Leviticus Lev|Numbers Num|Deuteronomy Deu|Joshua Jos|Judges Jdg|Ruth Rut|1 Samuel 1Sa|2 Samuel 2Sa|1 Kings 1Ki|2 Kings 2Ki|1 Chronicles 1Ch|2 Chronicles 2Ch|Ezra Ezr|Nehemiah Neh|Esther Est|Job Job|Psalms Psa|Proverbs Pro|Ecclesiastes Ecc|Song of Songs Son|Isaiah Isa|Jeremiah Jer|Lamentations Lam|Ezekiel Eze|Daniel Dan|Hosea Hos|Joel Joe|Amos Amo|Obadiah Oba|Jonah Jon|Micah Mic|Nahum Nah|Habakkuk Hab|Zephaniah Zep|Haggai Hag|Zechariah Zec|Malachi Mal|Matthew Mat|Mark Mar|Luke Luk|John Joh|Acts Act|Romans Rom|1 Corinthians 1Co|2 Corinthians 2Co|Galatians Gal|Ephesians Eph|Philippians Phi|Colossians Col|1 Thessalonians 1Th|2 Thessalonians 2Th|1 Timothy 1Ti|2 Timothy 2Ti|Titus Tit|Philemon Phm|Hebrews Heb|James Jam|1 Peter 1Pe|2 Peter 2Pe|1 John 1Jo|2 John 2Jo|3 John 3Jo|Jude Jud|Revelation Rev"""

BOOKS_ES = """Génesis Gn|Éxodo Éx|Levítico Lv|Números Nm|Deuteronomio Dt|Josué Jos|Jueces Jue|Rut Rt|1 Samuel 1S|2 Samuel 2S|1 Reyes 1R|2 Reyes 2R|1 Crónicas 1Cr|2 Crónicas 2Cr|Esdras Esd|Nehemías Neh|Ester Est|Job Job|Salmos Sal|Proverbios Pr|Eclesiastés Ec|Cantares Cnt|Isaías Is|Jeremías Jer|Lamentaciones Lm|Ezequiel Ez|Daniel Dn|Oseas Os|Joel Jl|Amós Am|Abdías Abd|Jonás Jon|Miqueas Mi|Nahúm Nah|Habacuc Hab|Sofonías Sof|Hageo Hag|Zacarías Zac|Malaquías Mal|Mateo Mt|Marcos Mr|Lucas Lc|Juan Jn|Hechos Hch|Romanos Ro|1 Corintios 1Co|2 Corintios 2Co|Gálatas Gá|Efesios Ef|Filipenses Fil|Colosenses Col|1 Tesalonicenses 1Ts|2 Tesalonicenses 2Ts|1 Timoteo 1Ti|2 Timoteo 2Ti|Tito Tit|Filemón Flm|Hebreos He|Santiago Stg|1 Pedro 1P|2 Pedro 2P|1 Juan 1Jn|2 Juan 2Jn|3 Juan 3Jn|Judas Jud|Apocalipsis Ap"""

# book id -> verses per chapter (chapters 1..n)
CHAPTERS = {1: [5, 4, 4], 2: [4, 3], 19: [6], 39: [3], 40: [5, 4], 41: [3], 43: [4, 3], 66: [3]}

# sample sentences, combined per verse
WORDS_PT = ["A manhã chega devagar sobre o campo", "quem caminha com calma encontra o rumo",
            "a semente pequena guarda uma árvore inteira", "o vento passa e a casa continua firme",
            "a mesa posta espera os que voltam", "a água limpa corre entre as pedras",
            "uma palavra boa acalma o coração", "a lâmpada acesa mostra a porta",
            "o pastor conta as ovelhas ao entardecer", "o pão repartido sobra para todos",
            "a estrada longa se faz passo a passo", "a noite termina e o dia recomeça"]
WORDS_EN = ["Morning comes slowly over the field", "whoever walks calmly finds the way",
            "a small seed holds a whole tree", "the wind passes and the house stands firm",
            "the table is set for those who return", "clear water runs between the stones",
            "a kind word quiets the heart", "the lit lamp shows the door",
            "the shepherd counts the sheep at dusk", "shared bread is enough for all",
            "the long road is made step by step", "the night ends and the day begins again"]
WORDS_ES = ["La mañana llega despacio sobre el campo", "quien camina con calma encuentra el rumbo",
            "la semilla pequeña guarda un árbol entero", "el viento pasa y la casa sigue firme",
            "la mesa puesta espera a los que vuelven", "el agua limpia corre entre las piedras",
            "una palabra buena calma el corazón", "la lámpara encendida muestra la puerta",
            "el pastor cuenta las ovejas al atardecer", "el pan compartido alcanza para todos",
            "el camino largo se hace paso a paso", "la noche termina y el día recomienza"]
DICT_PT = [("Aliança", "Acordo firmado entre duas partes, neste exemplo."),
           ("Parábola", "História curta que ensina por comparação, neste exemplo."),
           ("Salmo", "Canto ou poema de louvor, neste exemplo.")]
DICT_EN = [("Covenant", "An agreement between two parties, in this sample."),
           ("Parable", "A short story that teaches by comparison, in this sample."),
           ("Psalm", "A song or poem of praise, in this sample.")]


def verse_text(words, book, chapter, verse):
    i = (book * 7 + chapter * 3 + verse) % len(words)
    j = (i + 1 + (book + chapter + verse) % (len(words) - 1)) % len(words)
    joint = ", e " if words is WORDS_PT else ", y " if words is WORDS_ES else ", and "
    return words[i][0].upper() + words[i][1:] + joint + words[j][0].lower() + words[j][1:] + "."


def make_translation(path, books, words):
    db = sqlite3.connect(path)
    db.executescript("""
        CREATE TABLE android_metadata (locale TEXT);
        CREATE TABLE livro (id INTEGER PRIMARY KEY, titulo TEXT NOT NULL, sigla TEXT, Testamento TEXT);
        CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER NOT NULL,
            capitulo INTEGER NOT NULL, numero INTEGER NOT NULL, texto TEXT NOT NULL);
        CREATE INDEX versiculo_capitulo ON versiculo (id_livro, capitulo, numero);
        CREATE TABLE versiculo_compl (id_livro INTEGER NOT NULL, capitulo INTEGER NOT NULL,
            numero INTEGER NOT NULL, marcado TEXT DEFAULT 'false', cor INTEGER DEFAULT 0,
            favorito TEXT DEFAULT 'false', anotacao TEXT, lido boolean DEFAULT 'false',
            PRIMARY KEY (id_livro, capitulo, numero));
        CREATE TABLE historico (id_livro INTEGER NOT NULL, capitulo INTEGER NOT NULL,
            numero INTEGER NOT NULL, data INTEGER NOT NULL, PRIMARY KEY (id_livro, capitulo));
    """)
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    for i, entry in enumerate(books.split('|'), 1):
        name, initials = entry.rsplit(' ', 1)
        db.execute("INSERT INTO livro VALUES (?, ?, ?, ?)", (i, name, initials, 'AT' if i < 40 else 'NT'))
    for book, counts in sorted(CHAPTERS.items()):
        for chapter, count in enumerate(counts, 1):
            for verse in range(1, count + 1):
                db.execute("INSERT INTO versiculo (id_livro, capitulo, numero, texto) VALUES (?, ?, ?, ?)",
                           (book, chapter, verse, verse_text(words, book, chapter, verse)))
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()


def make_dictionary(path, entries):
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    db.execute("CREATE TABLE dicionario (id INTEGER PRIMARY KEY, palavra TEXT NOT NULL, definicao TEXT NOT NULL)")
    db.executemany("INSERT INTO dicionario (palavra, definicao) VALUES (?, ?)", entries)
    db.commit()
    db.execute("VACUUM")
    db.close()


def main():
    with tempfile.TemporaryDirectory() as tmp:
        files = {'pt_alm.mp3': lambda p: make_translation(p, BOOKS_PT, WORDS_PT),
                 'en_kjv.mp3': lambda p: make_translation(p, BOOKS_EN, WORDS_EN),
                 'dicionario_pt.mp3': lambda p: make_dictionary(p, DICT_PT),
                 'dicionario_en.mp3': lambda p: make_dictionary(p, DICT_EN)}
        os.makedirs(os.path.dirname(OUT), exist_ok=True)
        with zipfile.ZipFile(OUT, 'w', zipfile.ZIP_DEFLATED) as zf:
            for name, make in files.items():
                path = os.path.join(tmp, name)
                make(path)
                info = zipfile.ZipInfo(name, date_time=(2024, 1, 1, 0, 0, 0))
                info.compress_type = zipfile.ZIP_DEFLATED
                with open(path, 'rb') as f:
                    zf.writestr(info, f.read())
    served = os.path.join(ROOT, 'stubs', 'server', 'bd', 'es_vdm.jpg')
    os.makedirs(os.path.dirname(served), exist_ok=True)
    if os.path.exists(served):
        os.remove(served)
    make_translation(served, BOOKS_ES, WORDS_ES)
    print(OUT)
    print(served)


if __name__ == '__main__':
    main()
