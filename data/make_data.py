#!/usr/bin/env python3
"""Makes the app's shipped data from the JSON batches in data/bookdefinition:

- src/main/res/raw/bookdefinition.zip: the ZIP that DataImportManager reads (all searchableString*
  entries first, then the bookDefinition* entries);
- src/main/assets/pflegepro-db: the SQLite file that DaoMaster copies at first start, with the
  same rows DataImportManager writes for that ZIP (ids counted from 0 in import order, no progress).

Run from the repository root: python3 data/make_data.py
"""
import json
import os
import sqlite3
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SOURCE = os.path.join(ROOT, 'data', 'bookdefinition')
ZIP = os.path.join(ROOT, 'src', 'main', 'res', 'raw', 'bookdefinition.zip')
DB = os.path.join(ROOT, 'src', 'main', 'assets', 'pflegepro-db')

SCHEMA = [
    "CREATE TABLE 'FLASHCARD' ('BOOK_LEVEL_ID' INTEGER,'_id' INTEGER PRIMARY KEY ,'INDEX' INTEGER,'TITLE' TEXT,"
    "'KEY' TEXT,'LEARN_STATE' INTEGER,'MARKED_STATE' INTEGER,'SORT_ORDER' INTEGER)",
    "CREATE TABLE 'BOOK_LEVEL' ('_id' INTEGER PRIMARY KEY ,'KEY' TEXT,'TITLE' TEXT,'VERSION' INTEGER,'BOOK' INTEGER,"
    "'SECTION1' INTEGER,'SECTION2' INTEGER,'SECTION3' INTEGER,'SECTION4' INTEGER,'CARD_COUNT' INTEGER,"
    "'KNOWN_COUNT' INTEGER,'MARKED_COUNT' INTEGER,'HAS_FLASH_CARDS' INTEGER)",
    "CREATE TABLE 'SEARCH_ITEM' ('_id' INTEGER PRIMARY KEY ,'TERM' TEXT,'LOWER_CASE_TERM' TEXT,'FIRST_LETTER' TEXT,"
    "'CATEGORY_INDEX' INTEGER)",
    "CREATE TABLE 'FLASH_CARD_TO_SEARCH_ITEM' ('_id' INTEGER PRIMARY KEY ,'FLASHCARD_ID' INTEGER,'SEARCH_ITEM_ID' INTEGER)",
]


def indexer(first):
    """SearchUtils.getIndexer: a-z stay, umlauts and sharp s fold, digits give #, the rest *."""
    if 'a' <= first <= 'z':
        return first
    if first in 'äöüß':
        return {'ä': 'a', 'ö': 'o', 'ü': 'u'}.get(first, 's')
    if first.isdigit():
        return '#'
    return '*'


def entries():
    names = sorted(os.listdir(SOURCE))
    ordered = [n for n in names if n.startswith('searchableString')] + [n for n in names if n.startswith('bookDefinition')]
    for name in ordered:
        with open(os.path.join(SOURCE, name), encoding='utf-8') as f:
            yield name, f.read()


def main():
    batches = list(entries())
    with zipfile.ZipFile(ZIP, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, text in batches:
            z.writestr(name, text.encode('utf-8'))

    if os.path.exists(DB):
        os.remove(DB)
    db = sqlite3.connect(DB)
    for sql in SCHEMA:
        db.execute(sql)
    search_ids, ids = {}, {'search': 0, 'level': 0, 'card': 0, 'link': 0}
    for name, text in batches:
        data = json.loads(text)
        if name.startswith('searchableString'):
            for term, bean in data.items():
                db.execute("INSERT INTO SEARCH_ITEM VALUES (?,?,?,?,?)",
                           (ids['search'], term, bean['l'], indexer(bean['l'][0]), bean['b'] - 1))
                search_ids[term] = ids['search']
                ids['search'] += 1
            continue
        for level in data:
            cards = level.get('fc') or []
            level_id = ids['level']
            ids['level'] += 1
            db.execute("INSERT INTO BOOK_LEVEL VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                       (level_id, level['k'], level['t'], level.get('v', 0), level.get('b', 0), level.get('s1', 0),
                        level.get('s2', 0), level.get('s3', 0), None, level.get('cc', 0), 0, 0, 1 if cards else 0))
            for card in cards:
                db.execute("INSERT INTO FLASHCARD VALUES (?,?,?,?,?,?,?,?)",
                           (level_id, ids['card'], card.get('i', 0), card['t'], card['k'], 0, 0, None))
                for term in card.get('ss') or []:
                    db.execute("INSERT INTO FLASH_CARD_TO_SEARCH_ITEM VALUES (?,?,?)",
                               (ids['link'], ids['card'], search_ids.get(term)))
                    ids['link'] += 1
                ids['card'] += 1
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.close()
    print('wrote %s and %s: %d levels, %d cards, %d terms, %d links'
          % (ZIP, DB, ids['level'], ids['card'], ids['search'], ids['link']))


if __name__ == '__main__':
    main()
