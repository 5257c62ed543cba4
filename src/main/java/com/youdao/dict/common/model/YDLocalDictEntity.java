/*
 * Holds one dictionary entry (word, phonetics, translations, synonyms, word forms) and converts it
 * between a slash-delimited raw record from the local query result, a server-style JSON document,
 * and back to JSON. Raw parsing splits the interpretation on '/', takes phonetics from the leading
 * fields, and hands the rest to parseSubTask. That step peels off a trailing bracketed study type,
 * a "$#@"-separated word-form section and the escaped-newline-separated translations. The phonetic
 * type code links both directions: parseFromJSON derives it from "&type=" markers in the speech
 * fields, and converToJSON turns it back into such markers through getUKtype, getUStype and
 * getTTStype. When JSON was parsed, the json field keeps it, and getJSON reuses it instead of
 * rebuilding.
 */
package com.youdao.dict.common.model;

import android.text.TextUtils;

import com.youdao.dict.common.utils.ModelUtils;
import com.youdao.dict.queryserver.local.SYDDictResult;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YDLocalDictEntity implements Serializable {

	public String word = null;
	public String phonetic = null;
	public String phoneticUK = null;
	public String phoneticUS = null;
	public String phoneticType = null;
	/**
	 * One string per sense; getTranslations joins them with single spaces.
	 */
	public ArrayList<String> translations = new ArrayList<String>();
	public ArrayList<String> synonyms = new ArrayList<String>(1);
	public Boolean pronoucer = true;
	/**
	 * Transient, so Java serialization drops it; a deserialized entity has a null json, and
	 * getJSON then rebuilds output through converToJSON.
	 */
	public transient JSONObject json = null;
	public int studyType;

	/**
	 * The first character picks the accent set (0 TTS, 1 UK, 2 US, 3 both); the A/B suffix decides
	 * whether getUStype reports US type 2 or 3.
	 */
	public static final String PTYPE_TTS = "0";
	public static final String PTYPE_UK = "1";
	public static final String PTYPE_US = "2";
	public static final String PTYPE_UK_US = "3";
	public static final String PTYPE_UK_US_A = "3A";
	public static final String PTYPE_UK_US_B = "3B";
	public static final String PTYPE_US_A = "2A";
	public static final String PTYPE_US_B = "2B";
	
	static final String beginReg = "{\"tr\":[{\"l\":{\"i\":[\"";
	static final String endReg = "\"]}}]}";

	/**
	 * type is used as an index into WORD_FORM by converToJSON, so it must lie within that array's
	 * eight entries.
	 */
	public static class WordForm implements Serializable {
		public int type;
		public String wordForm;

		public WordForm(int type, String wordForm) {
			super();
			this.type = type;
			this.wordForm = wordForm;
		}
	}

	
	public ArrayList<WordForm> wordForms = new ArrayList<WordForm>();
	/**
	 * Eight labels indexed by WordForm.type when word forms are written out as JSON.
	 */
	public static final String[] WORD_FORM = new String[]{"\u59e3\u65c7\u7ddd\u7efe\ufffd", "\u935a\u5d88\u761d",
			"\u7ed7\ue0ff\u7b01\u6d5c\u8679\u041e\u9357\u66df\u669f", "\u941c\u677f\u6e6a\u9352\u55da\u761d",
			"\u6fb6\u5d86\u669f", "\u6769\u56e7\u5e53\u5bee\ufffd", "\u93c8\ufffd\u6942\u6a3c\u9a87",
			"\u6769\u56e7\u5e53\u9352\u55da\u761d"};

	public YDLocalDictEntity() {
	}

	public boolean isEmpty() {
		// Only a null phonetic counts as missing here, so an empty-string phonetic makes the
		// entity non-empty; word and wordForms are not considered.
		return phonetic == null && translations.size() == 0 && synonyms.size() == 0;
	}

	public String getTranslations() {
		final StringBuilder builder = new StringBuilder();
		if (translations != null) {
			for (int i = 0; i < translations.size(); ++i) {
				final String str = translations.get(i);
				// The last item gets no trailing separator, e.g. ["a","b"] yields "a b".
				if (i == translations.size() - 1) {
					builder.append(str);
				} else {
					builder.append(str).append(" ");
				}
			}
		} else {
			return "";
		}
		return builder.toString();
	}

	public String getSynonyms() {
		try {
			// On IOException this returns null rather than an empty string.
			return ModelUtils.writeStrings(synonyms);
		} catch (IOException e) {
			return null;
		}
	}

	public static YDLocalDictEntity create(String word, String phonetic, String translationsString, String synonymsString) {
		YDLocalDictEntity entity = new YDLocalDictEntity();
		entity.word = word;
		entity.phonetic = phonetic;
		// Each serialized string is handed to ModelUtils together with the list it should fill.
		ModelUtils.readStringNoException(translationsString, entity.translations);
		ModelUtils.readStringNoException(synonymsString, entity.synonyms);
		return entity;
	}
	
	public static YDLocalDictEntity getEmptyEntity(String word) {
		YDLocalDictEntity entity = new YDLocalDictEntity();
		entity.word = word;
		return entity;
	}

	public static YDLocalDictEntity parseFromRaw(SYDDictResult query) {
		if (query == null) {
			return null;
		}
		YDLocalDictEntity entity = new YDLocalDictEntity();
		entity.word = query.getStrWord();
		String interp = query.getStrInterp();
		if (interp == null) { return null; }
		String[] items = interp.split("/");
		String subTranslations = "";
		// Any character in the range U+4E00 to U+9FA5 selects the Chinese record layout.
		if (hasChineseCharacter(entity.word)) {
			// Chinese word: phonetic, then translations
			if (items.length < 3) {
				return null;
			}
			String phoneticTTS = items[1];
			for (int i = 2; i < items.length; i++) { // Start from 2
				if (i == items.length-1) {
					subTranslations += items[i];
				} else {
					subTranslations += items[i] + "/";
				}
			}
			parseSubTask(entity, subTranslations);
			// A record without translations yields null rather than a half-filled entity.
			if (entity.translations.size() == 0) {
				return null;
			}
			entity.phoneticType = PTYPE_TTS;
			entity.phonetic = phoneticTTS;
		} else {
			// English word: phonetic type, UK and US phonetics, then translations
			// limit the length of phoneticType!
			if (items.length >= 4 && !TextUtils.isEmpty(items[0])
					&& items[0].length() == 3) {
				String phoneticType = items[0].substring(1, 2);
				String phoneticUK = items[1];
				String phoneticUS = items[2];

				for (int i = 3; i < items.length; i++) { // Start from 3
					if (i == items.length-1) {
						subTranslations += items[i];
					} else {
						subTranslations += items[i] + "/";
					}
				}
				parseSubTask(entity, subTranslations);
				if (entity.translations.size() == 0) {
					return null;
				}
				entity.phoneticType = phoneticType;
				// The generic phonetic is taken from the US value.
				entity.phonetic = phoneticUS;
				entity.phoneticUK = phoneticUK;
				entity.phoneticUS = phoneticUS;
			} else {
				return null;
			}
		}

		return entity;
	}
	
	public static YDLocalDictEntity parseFromJSON(String json, String word) {
		YDLocalDictEntity entity = new YDLocalDictEntity();
		entity.word = word;
		try {
			JSONObject jObj = new JSONObject(json);
			// Phonetics come only from the first word object, while getTransArray collects
			// translations from every word object. Any exception is swallowed, leaving an entity
			// with whatever fields were set before the failure.
			JSONObject wObj = jObj.optJSONArray("word").getJSONObject(0);
			entity.phonetic = wObj.optString("phone");
			entity.phoneticUK = wObj.optString("ukphone");
			entity.phoneticUS = wObj.optString("usphone");
			entity.translations = getTransArray(jObj);
			entity.phoneticType = null;
			String phoneticUS = wObj.optString("usspeech");
			String phoneticUK = wObj.optString("ukspeech");
			String phoneticTTS = wObj.optString("speech");
			// UK is checked first: a UK "&type=1" marker with a US "&type=2" gives 3A, with
			// "&type=3" gives 3B, and otherwise gives UK only. Without UK, US type 2 gives 2A,
			// type 3 gives 2B, and any other non-empty US value gives TTS; otherwise a non-empty
			// speech gives TTS, and otherwise the type stays null.
			if (!TextUtils.isEmpty(phoneticUK) && phoneticUK.contains("&type=1")) {
				if (!TextUtils.isEmpty(phoneticUS)) {
					if (phoneticUS.contains("&type=2")) {
						entity.phoneticType = PTYPE_UK_US_A;
					} else if (phoneticUS.contains("&type=3")) {
						entity.phoneticType = PTYPE_UK_US_B;
					} else {
						entity.phoneticType = PTYPE_UK;
					}
				} else {
					entity.phoneticType = PTYPE_UK;
				}
			} else if (!TextUtils.isEmpty(phoneticUS)) {
				if (phoneticUS.contains("&type=2")) {
					entity.phoneticType = PTYPE_US_A;
				}else if (phoneticUS.contains("&type=3")) {
					entity.phoneticType = PTYPE_US_B;
				}else {
					entity.phoneticType = PTYPE_TTS;
				}
			} else if(!TextUtils.isEmpty(phoneticTTS)) {
				entity.phoneticType = PTYPE_TTS;
			}
			// Assigned last, so json is kept only when the whole parse succeeded.
			entity.json = jObj;
		} catch (Exception e) {
		}
		return entity;
	}
	
	public JSONObject getJSON() {
		if(this.json != null) {
			JSONObject jEntity = new JSONObject();
			try {
				// The output holds the original JSON under the type key ("ec" or "ce") and a
				// "simple" one-element word array; its phone and speech fields are blanked when
				// there are no translations.
				JSONObject wObj = json.optJSONArray("word").getJSONObject(0);
				JSONObject jObj = new JSONObject();
				jObj.put("return-phrase", word);
				if (translations == null || translations.size() == 0) {
					jObj.put("ukspeech", "");
					jObj.put("usspeech", "");
					jObj.put("speech", "");
					jObj.put("ukphone", "");
					jObj.put("usphone", "");
					jObj.put("phone", "");
				} else {
					jObj.put("ukspeech", wObj.optString("ukspeech"));
					jObj.put("usspeech", wObj.optString("usspeech"));
					jObj.put("speech", wObj.optString("speech"));
					jObj.put("ukphone", wObj.optString("ukphone"));
					jObj.put("usphone", wObj.optString("usphone"));
					jObj.put("phone", wObj.optString("phone"));
				}
				String simpleStr = String.format("{\"word\"=[%s]}", jObj.toString());
				// getType reads word.charAt(0), so word must be non-empty here.
				String type = getType(word);
				jEntity.put(type, json);
				jEntity.put("simple", new JSONObject(simpleStr));
				return jEntity;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		} else {
			return converToJSON(this);
		}
	}
	
	private static void parseSubTask(YDLocalDictEntity entity, String subTranslations) {
		// studyType
		if (subTranslations.charAt(subTranslations.length()-1) == ']') {
			int index = subTranslations.lastIndexOf('[');
			String s = subTranslations.substring(index+1, subTranslations.length()-1);
			subTranslations = subTranslations.substring(0, index);
			if (s.length() > 0) {
				entity.studyType = Integer.parseInt(s);
			}
		}
		
		// Part 0 holds translations and part 1 holds word forms; any further parts are ignored.
		String[] subs = subTranslations.split("\\$#@");

		String wordspattern = null;
		if (subs.length > 1) {
			wordspattern = subs[1];
		}

		if (!TextUtils.isEmpty(wordspattern)) {
			// The regex matches a literal backslash followed by 'n', not a newline character. Only
			// "type:form" items with exactly one colon become WordForms, and the type must be an
			// integer.
			String[] wordsP = wordspattern.split("\\\\n");
			for (String item : wordsP) {
				String[] wordForm = item.split(":");
				if (wordForm.length == 2) {
					WordForm f = new WordForm(Integer.parseInt(wordForm[0]), wordForm[1]);
					entity.wordForms.add(f);
				}
			}
		}

		if (subs.length > 0) {
			subTranslations = subs[0];
			String[] split = subTranslations.split("\\\\n");
			ArrayList<String> trans = new ArrayList<String>();
			// The first segment is dropped, e.g. "head\\na\\nb" gives ["a","b"]; the entity's
			// translation list is replaced outright.
			trans.addAll(Arrays.asList(split).subList(1, split.length));
			entity.translations = trans;
		}
	}

	/**
	 * Builds one "trs" element. For "ec" the whole text becomes a single quoted string. For "ce"
	 * the text is split into runs of ASCII letters and other characters in order; letter runs
	 * become link objects, e.g. "1 cat" gives ["1 ", link(cat)]. Any other type returns null.
	 */
	private static String getTrans(String json, String type) {
		if (type.equals("ec")) {
			return String.format("{\"tr\":[{\"l\":{\"i\":[%s]}}]}", JSONObject.quote(json));
		} else if (type.equals("ce")) {
			StringBuilder eng = new StringBuilder();
			StringBuilder sb = new StringBuilder();
			JSONArray jArr = new JSONArray();
			for (int i = 0; i < json.length(); ++i) {
				if (isAlpha(json.charAt(i))) {
					eng.append(json.charAt(i));
					if (!TextUtils.isEmpty(sb)) {
						jArr.put(sb.toString());
						sb.setLength(0);
					}
				} else {
					sb.append(json.charAt(i));
					if (!TextUtils.isEmpty(eng)) {
						Object word = getLinkedWord(eng.toString());
						jArr.put(word);
						eng.setLength(0);
					}
				}
			}
			if (!TextUtils.isEmpty(sb)) {
				jArr.put(sb.toString());
			}
			if (!TextUtils.isEmpty(eng)) {
				Object word = getLinkedWord(eng.toString());
				jArr.put(word);
			}
			String str = String.format("{\"tr\":[{\"l\":{\"i\":%s}}]}", jArr.toString());
			return str;
		}

		return null;
	}

	/**
	 * Each translation is followed by "\n"; if the JSON fails to parse, the text gathered so far
	 * is returned, which is empty.
	 */
	public static String getTrans(String json) {
		StringBuffer sb = new StringBuffer();
		try {
			for (String item : getTransArray(new JSONObject(json))) {
				sb.append(item);
				sb.append("\n");
			}
			return sb.toString();
		} catch (JSONException e) {
			return sb.toString();
		}
	}

	private static Object getLinkedWord(String str) {
		// The word is inserted unescaped. That yields valid JSON here because getTrans passes only
		// ASCII letter runs. On failure the empty string is put into the array instead.
		str = String.format("{\"@action\":\"link\",\"@href\":\"app:ds:%s\",\"#text\":\"%s\"}", str, str);
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static boolean isAlpha(char a) {
		// Only ASCII letters count; accented letters fall into the non-letter runs.
		return (a >= 'a' && a <= 'z' || (a >= 'A' && a <= 'Z'));
	}

	private static boolean hasChineseCharacter(String jsCode) { // detect if the code contains Chinese
		boolean flag = false;
		if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(jsCode).find()) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
	
	public static String getType(String word) {
		// A first character below 256 (Latin-1) marks English-to-Chinese ("ec"); anything else
		// marks "ce".
		return word.charAt(0) < 256 ? "ec" : "ce";
	}
	
	public static int getUKtype(String phoneticType) {
		// -100 means this accent is absent; callers compare the result against 1, 2 or 3, or 0.
		final int ID = -100;
		if(phoneticType != null){
			if (phoneticType.equals(PTYPE_UK)||phoneticType.equals("3")
					||phoneticType.equals("3A")||phoneticType.equals("3B")) {
				return 1;
			}
		}
		return ID;
	}
	public static int getUStype(String phoneticType) {
		final int ID = -100;
		if(phoneticType != null){
			if (phoneticType.equals(PTYPE_US)||phoneticType.equals("3")
					||phoneticType.equals("2A")||phoneticType.equals("3A")) {
				return 2;
			}
			if (phoneticType.equals("2B")||phoneticType.equals("3B")) {
				return 3;
			}
		}
		return ID;
	}
	public static int getTTStype(String phoneticType) {
		final int ID = -100;
		if(phoneticType != null){
			if (phoneticType.equals(PTYPE_TTS)) {
				return 0;
			}
		}
		return ID;
	}

	/**
	 * Walks word[n].trs[l].tr[m].l.i[k] and produces one string per tr entry by concatenating
	 * plain strings and the "#text" of link objects. Any failure stops the walk and returns the
	 * partial list.
	 */
	public static ArrayList<String> getTransArray(JSONObject jObj) {
		ArrayList<String> translationsList = new ArrayList<String>();
		try {
			JSONArray wordArr = jObj.getJSONArray("word");
			for (int n = 0; n < wordArr.length(); ++n) {
				JSONArray travers = wordArr.getJSONObject(n).getJSONArray("trs");
				for (int l = 0; l < travers.length(); ++l) {
					JSONArray tr = travers.getJSONObject(l).getJSONArray("tr");
					for (int m = 0; m < tr.length(); ++m) {
						JSONArray transArr = tr.getJSONObject(m).getJSONObject("l").getJSONArray("i");
						StringBuffer sb = new StringBuffer();
						for (int k = 0; k < transArr.length(); k++) {
							Object obj = transArr.get(k);
							if (obj instanceof String && !TextUtils.isEmpty((String)obj)) {
								sb.append((String) obj);
							} else if (obj instanceof JSONObject) {
								obj = ((JSONObject) obj).getString("#text");
								sb.append((String) obj);
							}
						}
						translationsList.add(sb.toString());
					}
				}
			}
		} catch (Exception e) {
		}
		return translationsList;
	}

	/**
	 * Returns null when the entity or its word is null or empty.
	 */
	public static JSONObject converToJSON(YDLocalDictEntity entity) {
		String type = "";
		if (entity != null && !TextUtils.isEmpty(entity.word)) {
			type = getType(entity.word);
		} else {
			return null;
		}
		JSONObject jEntity = new JSONObject();
		try {
			
			JSONObject jInfo = new JSONObject();
			JSONObject jObj = new JSONObject();
			
			// JSONObject.quote escapes the word, so quotes or backslashes in it still give valid
			// JSON.
			String simpleStr = String.format("{\"l\": {\"i\": %s}}", JSONObject.quote(entity.word));
			jObj.put("return-phrase", new JSONObject(simpleStr));
			
			// Speech values are rebuilt as word + "&type=" + code, e.g. type "3A" gives ukspeech
			// "cat&type=1" and usspeech "cat&type=2", which parseFromJSON maps back to "3A".
			if(getUKtype(entity.phoneticType) == 1) {
				jObj.put("ukspeech", entity.word+"&type=" + getUKtype(entity.phoneticType));
			}
			if(getUStype(entity.phoneticType) == 2 || getUStype(entity.phoneticType) == 3) {
				jObj.put("usspeech", entity.word+"&type=" + getUStype(entity.phoneticType));
			}
			if(getTTStype(entity.phoneticType) == 0) {
				jObj.put("speech", entity.word+"&type=" + getTTStype(entity.phoneticType));
			}
			jObj.put("ukphone", entity.phoneticUK);
			jObj.put("usphone", entity.phoneticUS);
			
			JSONArray transArr = new JSONArray();
			boolean isEmptyTrans = false;
			if (entity.translations!=null && entity.translations.size()>0) {
				isEmptyTrans = false;
				for (int i = 0; i < entity.translations.size(); i++) {
					String record = entity.translations.get(i);
					// Each translation is re-encoded in the shape matching the entry's direction.
					record = getTrans(record, type);
					transArr.put(new JSONObject(record));
				}
			} else {
				isEmptyTrans = true;
			}
			jObj.put("trs", transArr);
			
			if(entity.wordForms.size() > 0){
				JSONArray wfsArray = new JSONArray();

				for(WordForm wf: entity.wordForms){
					JSONObject wfObj0 = new JSONObject();
					JSONObject wfObj = new JSONObject();

					// An out-of-range WordForm.type throws an index exception here, which the
					// JSONException handler does not catch.
					wfObj.put("name", WORD_FORM[wf.type]);
					wfObj.put("value", wf.wordForm);
					wfObj0.put("wf", wfObj);

					wfsArray.put(wfObj0);
				}

				jObj.put("wfs", wfsArray);
			}

			JSONArray wordArr = new JSONArray();
			wordArr.put(jObj);
			
			JSONObject sourceObj = new JSONObject();
			sourceObj.put("name", "\u93c8\u5910\u4ebe\u7487\u5d85\u5400");
			sourceObj.put("url", "http://dict.example");
			
			jInfo.put("word", wordArr);
			jInfo.put("source", sourceObj);
			
			
			JSONObject simpleObj = new JSONObject();
			simpleObj.put("return-phrase", entity.word);
			// Mirrors getJSON: with no translations every phone and speech field is blanked.
			if (isEmptyTrans) {
				simpleObj.put("ukspeech", "");
				simpleObj.put("usspeech", "");
				simpleObj.put("ukphone", "");
				simpleObj.put("usphone", "");
				simpleObj.put("phone", "");
			} else {
				if(getUKtype(entity.phoneticType) == 1) {
					simpleObj.put("ukspeech", entity.word+"&type=" + getUKtype(entity.phoneticType));
				}
				if(getUStype(entity.phoneticType) == 2 || getUStype(entity.phoneticType) == 3) {
					simpleObj.put("usspeech", entity.word+"&type=" + getUStype(entity.phoneticType));
				}
				if(getTTStype(entity.phoneticType) == 0) {
					simpleObj.put("speech", entity.word+"&type=" + getTTStype(entity.phoneticType));
				}
				simpleObj.put("ukphone", entity.phoneticUK);
				simpleObj.put("usphone", entity.phoneticUS);
				simpleObj.put("phone", entity.phonetic);
			}
			simpleStr = String.format("{\"word\"=[%s]}", simpleObj.toString());
			
			
			// Same top-level shape as getJSON: the type key holds the full document, and "simple"
			// holds the summary.
			jEntity.put(type, jInfo);
			jEntity.put("simple",new JSONObject(simpleStr));
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jEntity;
	}
}
