#!/usr/bin/env python3
"""Makes the content area's sample data, with texts written for this sample.

Run from the repository root:  python3 tools/make_content_data.py
It (re)writes, each an SQLite file (the app names them .jpg on the server and keeps them as
<dataDir>/mp3/<name>.mp3):
  stubs/server/bd/pao_diario.jpg, pao_diario_en.jpg, pao_diario_es.jpg  daily bread, table pao_diario,
      one entry per day of the year (id = day of the year, 1..366)
  stubs/server/bd/autoajudabiblia.jpg      self-help: tema + versiculo_tema (Bible references)
  stubs/server/hymns/<name>.jpg            hymnals, table <name>
  stubs/server/dictionaries/<name>.jpg     studies, table <name>
  src/main/assets/temas.mp3                topics (bundled): tema + versiculo_tema
and the lists of hymnals and studies per language, src/main/assets/hymnbooks.json and studies.json.
Entry tables: (id, titulo, texto). Theme names are string resource names (strings_content.xml).
Verse texts come from the Bible translation file (versiculo, livro), not from here.
"""
import json
import os
import sqlite3

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
SERVER = os.path.join(ROOT, "stubs", "server")
ASSETS = os.path.join(ROOT, "src", "main", "assets")

DAILY = {
    "pt": ("Dia", [
        ("Gratidão pela manhã", "Antes de olhar as tarefas, agradeça pelo ar que respira. O dia começa melhor quando o coração reconhece o que já recebeu. O que você pode agradecer agora?"),
        ("Passos pequenos", "Nem toda fidelidade é grandiosa. Ela cresce em gestos simples repetidos com amor. Qual passo pequeno você pode dar hoje?"),
        ("Descanso", "Descansar também é confiar. Quem para um pouco admite que não sustenta o mundo sozinha. Onde você precisa de pausa?"),
        ("Palavras que curam", "Uma palavra gentil pode mudar o dia de alguém. Escolha falar com calma e verdade. A quem você pode encorajar hoje?"),
        ("Perdão", "Perdoar não apaga a memória, mas solta o peso. O perdão abre espaço para a paz voltar. Há algo que você precisa soltar?"),
        ("Coragem", "Coragem não é ausência de medo. É seguir adiante sabendo que não se caminha só. Que desafio pede sua coragem?"),
        ("Amizade", "Amigas verdadeiras dividem o riso e o choro. Cuide de quem cuida de você. Quando foi a última vez que você agradeceu a uma amiga?"),
        ("Esperança", "A noite mais longa ainda termina em manhã. A esperança olha para frente sem negar a dor. Em que você deposita sua esperança?"),
        ("Serviço", "Servir é amar com as mãos. Pequenos serviços feitos em silêncio também contam. Quem precisa da sua ajuda esta semana?"),
        ("Silêncio", "No silêncio a alma aprende a escutar. Reserve alguns minutos sem ruído. O que o silêncio tem a dizer a você?"),
        ("Generosidade", "Quem reparte não fica mais pobre. A generosidade alarga o coração. O que você pode partilhar hoje?"),
        ("Alegria", "A alegria não depende de tudo estar em ordem. Ela nasce da confiança de ser amada. O que trouxe alegria ao seu dia?"),
    ]),
    "en": ("Day", [
        ("Morning gratitude", "Before you look at your tasks, give thanks for the air you breathe. The day begins better when the heart notices what it has already received. What can you be thankful for right now?"),
        ("Small steps", "Not all faithfulness is grand. It grows in simple gestures repeated with love. What small step can you take today?"),
        ("Rest", "Resting is also trusting. Whoever stops for a while admits she does not hold up the world alone. Where do you need a pause?"),
        ("Healing words", "A kind word can change someone's day. Choose to speak with calm and truth. Whom can you encourage today?"),
        ("Forgiveness", "Forgiving does not erase the memory, but it lifts the weight. Forgiveness makes room for peace to return. Is there something you need to let go?"),
        ("Courage", "Courage is not the absence of fear. It is moving on, knowing you do not walk alone. Which challenge is asking for your courage?"),
        ("Friendship", "True friends share laughter and tears. Take care of those who take care of you. When did you last thank a friend?"),
        ("Hope", "The longest night still ends in morning. Hope looks ahead without denying the pain. Where do you place your hope?"),
        ("Service", "To serve is to love with your hands. Small services done in silence also count. Who needs your help this week?"),
        ("Silence", "In silence the soul learns to listen. Set aside a few minutes without noise. What does silence have to tell you?"),
        ("Generosity", "Whoever shares does not become poorer. Generosity widens the heart. What can you share today?"),
        ("Joy", "Joy does not depend on everything being in order. It is born from trusting that you are loved. What brought joy to your day?"),
    ]),
    "es": ("Día", [
        ("Gratitud por la mañana", "Antes de mirar las tareas, da gracias por el aire que respiras. El día empieza mejor cuando el corazón reconoce lo que ya ha recibido. ¿Qué puedes agradecer ahora?"),
        ("Pasos pequeños", "No toda fidelidad es grandiosa. Crece en gestos sencillos repetidos con amor. ¿Qué paso pequeño puedes dar hoy?"),
        ("Descanso", "Descansar también es confiar. Quien se detiene un poco admite que no sostiene el mundo sola. ¿Dónde necesitas una pausa?"),
        ("Palabras que sanan", "Una palabra amable puede cambiar el día de alguien. Elige hablar con calma y verdad. ¿A quién puedes animar hoy?"),
        ("Perdón", "Perdonar no borra el recuerdo, pero suelta el peso. El perdón abre espacio para que vuelva la paz. ¿Hay algo que necesitas soltar?"),
        ("Valentía", "La valentía no es ausencia de miedo. Es seguir adelante sabiendo que no caminas sola. ¿Qué desafío pide tu valentía?"),
        ("Amistad", "Las amigas verdaderas comparten la risa y el llanto. Cuida de quien cuida de ti. ¿Cuándo fue la última vez que agradeciste a una amiga?"),
        ("Esperanza", "La noche más larga termina en mañana. La esperanza mira hacia adelante sin negar el dolor. ¿En qué pones tu esperanza?"),
        ("Servicio", "Servir es amar con las manos. Los pequeños servicios hechos en silencio también cuentan. ¿Quién necesita tu ayuda esta semana?"),
        ("Silencio", "En el silencio el alma aprende a escuchar. Reserva algunos minutos sin ruido. ¿Qué tiene el silencio para decirte?"),
        ("Generosidad", "Quien comparte no se vuelve más pobre. La generosidad ensancha el corazón. ¿Qué puedes compartir hoy?"),
        ("Alegría", "La alegría no depende de que todo esté en orden. Nace de la confianza de ser amada. ¿Qué trajo alegría a tu día?"),
    ]),
}

HYMNALS = {
    "pt": [("hinario_da_mulher", "Hinário da Mulher", [
        ("Manhã de graça", "Desperta, alma, o sol chegou,\ncom luz que o céu nos preparou.\nCantemos juntas ao Senhor,\nque nos guardou com seu amor.\n\nO pão de cada dia vem\nda mão que nunca nos detém.\nSeguimos firmes no caminho,\nninguém caminha aqui sozinho."),
        ("Mãos que servem", "Mãos que servem, mãos que dão,\nsão sinais do coração.\nNa cozinha, no jardim,\nteu amor não tem mais fim.\n\nQuando a força nos faltar,\ntua graça vem sustentar.\nE o trabalho mais comum\nvira oferta, um por um."),
        ("Rio de paz", "Há um rio que corre manso\ne nos traz o seu descanso.\nQuem tem sede pode vir,\nbeber, cantar e prosseguir.\n\nNas margens dele flores crescem,\nas tristezas desaparecem.\nÉ rio de paz, de vida e luz,\nque para o alto nos conduz."),
        ("Noite serena", "Quando a noite vem chegando\ne as estrelas vão brilhando,\nrepousamos sem temor,\nprotegidas pelo amor.\n\nAmanhã há de raiar\nnova chance de amar.\nDorme, alma, em paz profunda,\nque a bondade nos circunda."),
    ]), ("harpa_crista", "Harpa Cristã", [
        ("Louvor da manhã", "Louvemos ao nascer do dia\ncom voz de gratidão e alegria.\nA luz que vem do céu raiou,\no novo dia começou."),
        ("Caminho de fé", "Por um caminho de fé seguimos,\nde mãos dadas, nunca sozinhos.\nSe a estrada for longa e fria,\na esperança é nossa guia."),
    ])],
    "en": ("womens_hymnal", "Women's Hymnal", [
        ("Morning of grace", "Awake, my soul, the sun is here,\nwith light that makes the sky so clear.\nTogether let us sing and pray\nto Him who kept us through the day.\n\nOur daily bread is freely given\nby open hands that reach from heaven.\nWe walk on firmly, side by side,\nwith none alone and none denied."),
        ("Hands that serve", "Hands that serve and hands that give\nshow the way the faithful live.\nIn the kitchen, in the field,\nlove is in each labour sealed.\n\nWhen our strength is running low,\ngrace will help us as we go.\nEven tasks that seem so small\nbecome an offering after all."),
        ("River of peace", "There's a river flowing slow\nbringing rest where'er we go.\nAll who thirst may come and drink,\nsing and rest upon its brink.\n\nFlowers blossom on its shore,\nsorrows trouble us no more.\nRiver of peace, of life and light,\nleading upward day and night."),
        ("Quiet night", "When the evening settles in\nand the stars at last begin,\nwe lie down and have no fear,\nknowing love is always near.\n\nMorning soon will break anew\nwith more love for us to do.\nSleep, my soul, in peace so deep,\ngoodness watches while we sleep."),
    ]),
    "es": ("himnario_de_la_mujer", "Himnario de la Mujer", [
        ("Mañana de gracia", "Despierta, alma, el sol llegó,\ncon luz que el cielo preparó.\nCantemos juntas al Señor,\nque nos guardó con su amor.\n\nEl pan de cada día va\nde manos que nos dan y dan.\nSeguimos firmes el camino,\nninguna va sin su destino."),
        ("Manos que sirven", "Manos que sirven, manos que dan,\nseñales del amor serán.\nEn la cocina, en el jardín,\ntu amor no tiene fin.\n\nCuando la fuerza va a faltar,\ntu gracia viene a sostener.\nY la tarea más común\nse vuelve ofrenda, una a una."),
        ("Río de paz", "Hay un río que corre manso\ny nos trae su descanso.\nQuien tenga sed puede venir,\nbeber, cantar y proseguir.\n\nEn sus orillas flores hay,\nla tristeza ya se va.\nEs río de paz, de vida y luz,\nque hacia lo alto nos conduce."),
        ("Noche serena", "Cuando la noche va llegando\ny las estrellas van brillando,\ndescansamos sin temor,\nprotegidas por amor.\n\nMañana vuelve a amanecer\ncon nuevo amor para ofrecer.\nDuerme, alma, en paz profunda,\nque la bondad nos circunda."),
    ]),
}

STUDIES = {
    "pt": ("mulheres_da_biblia", "Mulheres da Bíblia", [
        ("Sara", "Esposa de Abraão, deixou sua terra para seguir uma promessa. Esperou muitos anos por um filho e aprendeu que Deus cumpre o que diz, mesmo quando parece tarde."),
        ("Rute", "Moabita que escolheu ficar ao lado da sogra Noemi. Sua lealdade e seu trabalho nos campos mostram como o cuidado fiel abre caminhos novos."),
        ("Ester", "Jovem que se tornou rainha e arriscou a própria vida para proteger seu povo. Sua história ensina coragem, jejum e sabedoria na hora certa."),
        ("Maria", "Mãe de Jesus, recebeu a notícia do anjo com perguntas e com fé. Guardava as coisas no coração e acompanhou o filho até o fim."),
    ]),
    "en": ("women_of_the_bible", "Women of the Bible", [
        ("Sarah", "Wife of Abraham, she left her homeland to follow a promise. She waited many years for a son and learned that God keeps His word, even when it seems late."),
        ("Ruth", "A Moabite woman who chose to stay with her mother-in-law Naomi. Her loyalty and her work in the fields show how faithful care opens new paths."),
        ("Esther", "A young woman who became queen and risked her own life to protect her people. Her story teaches courage, fasting and wisdom at the right time."),
        ("Mary", "Mother of Jesus, she received the angel's news with questions and with faith. She kept these things in her heart and stayed with her son to the end."),
    ]),
    "es": ("mujeres_de_la_biblia", "Mujeres de la Biblia", [
        ("Sara", "Esposa de Abraham, dejó su tierra para seguir una promesa. Esperó muchos años un hijo y aprendió que Dios cumple lo que dice, aunque parezca tarde."),
        ("Rut", "Moabita que eligió quedarse con su suegra Noemí. Su lealtad y su trabajo en los campos muestran cómo el cuidado fiel abre caminos nuevos."),
        ("Ester", "Joven que llegó a ser reina y arriesgó su vida para proteger a su pueblo. Su historia enseña valentía, ayuno y sabiduría en el momento justo."),
        ("María", "Madre de Jesús, recibió la noticia del ángel con preguntas y con fe. Guardaba todo en su corazón y acompañó a su hijo hasta el final."),
    ]),
}

# Bible references: (book id, chapter, verse number: "3", a range "3-7", or None / "" for the whole
# chapter), within the sample translations of tools/make_bible_data.py
TOPICS = [
    ("tema_amor", [(43, 1, "1-3"), (1, 1, "1"), (40, 1, "2")]),
    ("tema_fe", [(19, 1, "1-2"), (41, 1, "3")]),
    ("tema_esperanca", [(66, 1, "3"), (2, 2, "1-2"), (39, 1, None)]),
    ("tema_perdao", [(1, 2, ""), (40, 2, "1-3")]),
    ("tema_oracao", [(43, 2, "1"), (19, 1, "6")]),
]
SELF_HELP = [
    ("ajuda_triste", [(19, 1, "1-3"), (43, 1, "4")]),
    ("ajuda_ansiosa", [(40, 1, "3-5"), (1, 3, "2")]),
    ("ajuda_sozinha", [(2, 1, "1"), (41, 1, "1-2")]),
    ("ajuda_grata", [(19, 1, "4-6"), (1, 1, "5")]),
]


def fresh(path):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    return sqlite3.connect(path)


def entries(path, table, rows):
    db = fresh(path)
    db.execute('create table "%s" (id integer primary key, titulo text, texto text)' % table)
    db.executemany('insert into "%s" (id, titulo, texto) values (?, ?, ?)' % table, rows)
    db.commit()
    db.close()


def themes(path, topics):
    db = fresh(path)
    db.execute("create table tema (id integer primary key, descricao text)")
    db.execute("create table versiculo_tema (id integer primary key, id_tema integer, id_livro integer,"
               " capitulo integer, numero text)")
    for theme_id, (name, refs) in enumerate(topics, 1):
        db.execute("insert into tema (id, descricao) values (?, ?)", (theme_id, name))
        db.executemany("insert into versiculo_tema (id_tema, id_livro, capitulo, numero) values (?, ?, ?, ?)",
                       [(theme_id,) + ref for ref in refs])
    db.commit()
    db.close()


def main():
    for lang, suffix in (("pt", ""), ("en", "_en"), ("es", "_es")):
        day, texts = DAILY[lang]
        rows = [(n, "%s %d: %s" % (day, n, texts[(n - 1) % len(texts)][0]), texts[(n - 1) % len(texts)][1])
                for n in range(1, 367)]
        entries(os.path.join(SERVER, "bd", "pao_diario%s.jpg" % suffix), "pao_diario", rows)
    catalogues = {}
    for kind, folder, data in (("hymnbooks", "hymns", HYMNALS), ("studies", "dictionaries", STUDIES)):
        catalogues[kind] = {}
        for lang, books in data.items():
            catalogues[kind][lang] = []
            for name, title, items in books if isinstance(books, list) else [books]:
                entries(os.path.join(SERVER, folder, name + ".jpg"), name,
                        [(n, t, x) for n, (t, x) in enumerate(items, 1)])
                catalogues[kind][lang].append({"title": title, "file": name})
    themes(os.path.join(SERVER, "bd", "autoajudabiblia.jpg"), SELF_HELP)
    themes(os.path.join(ASSETS, "temas.mp3"), TOPICS)
    for kind, catalogue in catalogues.items():
        with open(os.path.join(ASSETS, kind + ".json"), "w", encoding="utf-8") as out:
            json.dump(catalogue, out, ensure_ascii=False, indent=1)
            out.write("\n")


if __name__ == "__main__":
    main()
