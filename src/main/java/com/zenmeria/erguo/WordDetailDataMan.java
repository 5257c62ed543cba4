/*
 * Fetches word-extension details from the server and turns the JSON replies into WordExtItem
 * objects for the request helpers inherited from SuperDataMan. fetchDetail asks for one word and
 * fetchDetails for up to 50 words in one call. Each request carries a converter that runs once the
 * body arrives: it parses the body into a map with ETMan's Gson, checks the response code with
 * hasOkCode, and builds items with parseWordItem. Any failure becomes a null result. Callers reach
 * the single shared instance through getInstance.
 */
package com.zenmeria.erguo;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.WordExtItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordDetailDataMan extends SuperDataMan {
    /**
     * Created lazily on the first getInstance call and reused after that. Because it is public,
     * other code can also read it directly.
     */
    public static WordDetailDataMan instance;

    private WordDetailDataMan() { }

    public static WordDetailDataMan getInstance() {
        // Locking on the class means that two threads making the first call at the same moment
        // still end up with one shared instance.
        synchronized (WordDetailDataMan.class) {
            if (instance == null) instance = new WordDetailDataMan();
            return instance;
        }
    }

    /** Fetch single-word detail by key. */
    public void fetchDetail(String word, HttpModuleHandleListener handler) {
        Map<String, Object> param = new HashMap<>();
        // A null word is sent as an empty key. Other words are trimmed and lower-cased, so " Apple
        // " is sent as "apple", the same form that parseWordItem stores in item.word.
        param.put("word", word == null ? "" : word.trim().toLowerCase());
        request("https://api.example/server/api.s?h=WordDetailHandler", param, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String res) {
                try {
                    Map map = ETMan.getInstance().getGson().fromJson(res, HashMap.class);
                    // When the code is not 200, the handler receives null instead of an item.
                    if (!isSuccess(WordDetailDataMan.this, map)) {
                        return null;
                    }
                    return parseDetail(WordDetailDataMan.this, map);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /** Batch fetch. handler result is Object[]{List<WordExtItem> ok, List<String> missing}. */
    public void fetchDetails(List<String> words, HttpModuleHandleListener handler) {
        StringBuilder sb = new StringBuilder();
        int cnt = 0;
        for (String w : words) {
            // Null and blank entries are skipped and do not count toward the cap.
            if (w == null) continue;
            String k = w.trim().toLowerCase();
            if (k.isEmpty()) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(k);
            cnt++;
            // Sending stops after 50 keys, the same size as WordExtPreheater.BATCH_SIZE. With 60
            // valid words, only the first 50 are joined, for example "a,b,...". Duplicate words
            // are not removed.
            if (cnt >= 50) break;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("words", sb.toString());
        request("https://api.example/server/api.s?h=WordDetailBatchHandler", param, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String res) {
                try {
                    Map map = ETMan.getInstance().getGson().fromJson(res, HashMap.class);
                    if (!isSuccess(WordDetailDataMan.this, map)) {
                        return null;
                    }
                    List<WordExtItem> ok = new ArrayList<>();
                    // Entries that parseWordItem rejects are dropped one by one, so a single bad
                    // entry does not fail the whole batch.
                    Object details = map.get("details");
                    if (details instanceof List) {
                        for (Object o : (List) details) {
                            WordExtItem e = parseDetail(WordDetailDataMan.this, o);
                            if (e != null) ok.add(e);
                        }
                    }
                    List<String> missing = new ArrayList<>();
                    Object miss = map.get("missing");
                    if (miss instanceof List) {
                        for (Object m : (List) miss) {
                            // Null entries are skipped, and any other value is stringified, so a
                            // numeric entry still becomes a String.
                            if (m != null) missing.add(String.valueOf(m));
                        }
                    }
                    // The slot order (found items first, then missing keys) is the contract that
                    // WordExtPreheater.preheatRange relies on when it reads arr[0].
                    return new Object[]{ok, missing};
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Returns true only when the map has a "code" entry whose string form is exactly "200" or
     * "200.0". A null map or a missing code gives false.
     */
    private boolean hasOkCode(Map map) {
        if (map == null) return false;
        Object code = map.get("code");
        if (code == null) return false;
        String c = String.valueOf(code);
        // Gson maps a JSON number into a Double when the target is an untyped map, so a numeric
        // 200 reaches this check as "200.0".
        return "200".equals(c) || "200.0".equals(c);
    }

    private String asTrimmedString(Object o) {
        return o == null ? "" : String.valueOf(o).trim();
    }

    /**
     * These static wrappers take the instance explicitly, which lets the anonymous converters call
     * the private helpers through WordDetailDataMan.this.
     */
    public static boolean isSuccess(WordDetailDataMan man, Map map) {
        return man.hasOkCode(map);
    }

    public static WordExtItem parseDetail(WordDetailDataMan man, Object o) {
        return man.parseWordItem(o);
    }

    /**
     * Returns null when the input is not a map or has no usable word. Otherwise each optional
     * section is copied only when it has the expected shape. Sections with a wrong type are
     * ignored without raising an error.
     */
    public final WordExtItem parseWordItem(Object o) {
        if (!(o instanceof Map)) return null;
        Map map = (Map) o;
        WordExtItem it = new WordExtItem();
        it.word = asTrimmedString(map.get("word")).toLowerCase();
        // An empty word makes the whole entry count as unparseable, and both fetch paths then drop
        // it.
        if (it.word.isEmpty()) return null;

        // examples: list<{enText, cnText}>
        Object examples = map.get("examples");
        if (examples instanceof List) {
            for (Object e : (List) examples) {
                if (!(e instanceof Map)) continue;
                Map m = (Map) e;
                String en = asTrimmedString(m.get("enText"));
                // An example needs English text to be kept. Its Chinese text may be empty, giving
                // a pair such as {"run fast", ""}.
                if (en.isEmpty()) continue;
                String cn = asTrimmedString(m.get("cnText"));
                it.examples.add(new String[]{en, cn});
            }
        }

        // synonyms / antonyms: list<String>
        Object synonyms = map.get("synonyms");
        if (synonyms instanceof List) {
            for (Object o2 : (List) synonyms) {
                String s = asTrimmedString(o2);
                if (!s.isEmpty()) it.synonyms.add(s);
            }
        }
        Object antonyms = map.get("antonyms");
        if (antonyms instanceof List) {
            for (Object o2 : (List) antonyms) {
                String s = asTrimmedString(o2);
                if (!s.isEmpty()) it.antonyms.add(s);
            }
        }

        // phrases: list<{text, cnText}>
        Object phrases = map.get("phrases");
        if (phrases instanceof List) {
            for (Object o2 : (List) phrases) {
                if (!(o2 instanceof Map)) continue;
                Map m = (Map) o2;
                String text = asTrimmedString(m.get("text"));
                if (text.isEmpty()) continue;
                String cn = asTrimmedString(m.get("cnText"));
                it.phrases.add(new String[]{text, cn});
            }
        }

        // derives: list<{word, cnText}>
        Object derives = map.get("derives");
        if (derives instanceof List) {
            for (Object o2 : (List) derives) {
                if (!(o2 instanceof Map)) continue;
                Map m = (Map) o2;
                String w = asTrimmedString(m.get("word"));
                if (w.isEmpty()) continue;
                String cn = asTrimmedString(m.get("cnText"));
                it.derives.add(new String[]{w, cn});
            }
        }

        // root: object with prefixText/prefixCn/rootText/rootCn/formula
        Object rootObj = map.get("root");
        // The five root fields are assigned only when "root" is a map. Otherwise they keep
        // whatever values WordExtItem starts with.
        if (rootObj instanceof Map) {
            Map m = (Map) rootObj;
            it.rootPrefix = asTrimmedString(m.get("prefixText"));
            it.rootPrefixCn = asTrimmedString(m.get("prefixCn"));
            it.rootText = asTrimmedString(m.get("rootText"));
            it.rootCn = asTrimmedString(m.get("rootCn"));
            it.rootFormula = asTrimmedString(m.get("formula"));
        }

        return it;
    }
}
