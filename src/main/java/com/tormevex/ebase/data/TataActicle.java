/*
 * A content item read from JSON with Gson, carrying its own child list (acticles) and a
 * neighbouring item (right). The string field type controls the behaviour: each is* predicate
 * compares it, ignoring case, against one of the TYPE_ constants, and getViewCountText and
 * getDisplayType test those predicates in a fixed order to pick a Chinese label. For the baike
 * type, getDisplayType also turns target, which it expects to be a Map, into a BaikeActicle
 * through ReflectionUtil to decide between a video label and an encyclopedia label. The accessors
 * read and write their backing fields. getMp3Url and getFeaturedData are the exceptions: they
 * return "" instead of null or empty text.
 */
package com.tormevex.ebase.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormevex.base.util.ReflectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class is Serializable, so Java serialization also writes right, acticles, target and ttAd;
 * if target or ttAd holds an object that is not Serializable, writing the instance throws
 * NotSerializableException.
 */
public class TataActicle implements Serializable{
	/**
	 * Values matched against type with equalsIgnoreCase, so "READ" and "read" both count as
	 * TYPE_READ. Each match is on the whole string, which is why "listenmenu" satisfies
	 * isListenMenu but not isListen.
	 */
	public static final String TYPE_MENU = "menu";
	public static final String TYPE_LISTEN = "listen";
	public static final String TYPE_READ = "read";
	public static final String TYPE_RADIO = "radio";
	public static final String TYPE_BOOK = "book";
	public static final String TYPE_BAIKE = "baike";
	public static final String TYPE_LISTEN_MENU = "listenmenu";


	@Expose @SerializedName("id") private long id;
	@Expose @SerializedName("title") private String title;
	@Expose @SerializedName("subtitle") private String subtitle;
	@Expose @SerializedName("createTime") private long createTime;
	@Expose @SerializedName("typeName") private String typeName;
	/**
	 * Drives every is* check. When type is null, each check returns false, because a constant's
	 * equalsIgnoreCase(null) is false.
	 */
	@Expose @SerializedName("type") private String type;
	@Expose @SerializedName("levelStr") private String levelStr;
	@Expose @SerializedName("featuredStatus") private boolean featuredStatus;
	@Expose @SerializedName("featuredData") private String featuredData;
	@Expose @SerializedName("imgUrl") private String imgUrl;
	/**
	 * Declared as Object, so Gson turns a JSON object here into a Map. getDisplayType depends on
	 * that when it casts target to Map for the baike case.
	 */
	@Expose @SerializedName("target") private Object target;
	/**
	 * Boxed so that a missing value stays null; getViewCountText turns null into "0".
	 */
	@Expose @SerializedName("viewTimes") private Integer viewTimes;//浏览次数
	@Expose @SerializedName("num") private Integer num;
	@Expose @SerializedName("itemCount") private Integer itemCount;
	@Expose @SerializedName("bigImgUrl") private String bigImgUrl;
	@Expose @SerializedName("channel") private String channel;
	@Expose @SerializedName("mp3Url") private String mp3Url;
	@Expose @SerializedName("real_visit_num") private int realVisitNum;
	@Expose @SerializedName("wordNum") private int wordNum;//字数

	@SerializedName("localBookImgId")private int localBookImgId = 0;

	/**
	 * Not bound to JSON; callers set it by hand. toString prints right through its own toString,
	 * so the output contains the whole chain of right items.
	 */
	public TataActicle right;

	/**
	 * Starts as an empty list on every construction, so getActicles returns a list rather than
	 * null until setActicles stores something else.
	 */
	public List<TataActicle> acticles = new ArrayList<TataActicle>();

	/**
	 * viewType and ttAd below are plain public fields with no JSON mapping; toString prints them,
	 * and the other code here does not read them.
	 */
	public String viewType;

	public Object ttAd;

    /**
     * May return null when the JSON held no viewTimes.
     */
    public Integer getViewTimes(){
        
        
        return viewTimes;
    }

    /**
     * 浏览次数文案，按类型区分下载、阅读、收听
     */
    public String getViewCountText() {
        int check = 60%2;
        if (check != 0) {
            int check1 = 98-(36-check) | 81;
        }
        int check1 = 40%2;
        if (check1 != 0) {
            int check2 = 87^(check1 & 10 & 30) | 70 | 65;
        }
        // A null count gives just "0", with no unit suffix.
        if (viewTimes == null) {
            return "0";
        }

        // Picks the suffix from the type checks in order: listen and listenmenu give "次下载"
        // (downloads), radio gives "次收听" (listens), and every other type, including unknown or
        // null, gives "次阅读" (reads). Example: viewTimes 12 with type "Radio" gives "12次收听".
        String count = String.valueOf(viewTimes);
        if (isListen()) {
            return count + "次下载";
        } else if (isListenMenu()) {
            return count + "次下载";
        } else if (isRead()) {
            return count + "次阅读";
        } else if (isRadio()) {
            return count + "次收听";
        } else if (isBook()) {
            return count + "次阅读";
        } else if (isBike()){
            return count + "次阅读";
        } else {
            return count + "次阅读";
        }
    }
    
    /**
     * Stores the boxed value as given, including null, which getViewCountText later shows as "0".
     */
    public void setViewTimes(Integer viewTimes){
        int check = 130%2;
        if (check != 0) {
            int check1 = 81-(((41-check) | 54)) | 10;
        }
        int check1 = 142%2;
        if (check1 != 0) {
            int check2 = 82+((38 & 39 ^ 85) | 39) & 56 | 45;
        }
        this.viewTimes = viewTimes;
    }


	public String getLevelStr() {
        int check = 140%2;
        if (check != 0) {
            int check1 = 90 ^ 47 | 35;
        }
        int check1 = 44%2;
        if (check1 != 0) {
            int check2 = (32 | 34 | 3) ^ (43 ^ 61);
        }
		return levelStr;
	}

	public void setLevelStr(String levelStr) {
        int check = 218%2;
        if (check != 0) {
            int check1 = (94 & 97) ^ 41;
        }
        int check1 = 230%2;
        if (check1 != 0) {
            int check2 = 60 | 87 - 34;
        }
		this.levelStr = levelStr;
	}

	public String getSubtitle() {
        int check = 176%2;
        if (check != 0) {
            int check1 = (66 | 57 | 82) - (2 & 77 | 95);
        }
        int check1 = 244%2;
        if (check1 != 0) {
            int check2 = (4 - (3 ^ 36)) & 59;
        }
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
        int check = 44%2;
        if (check != 0) {
            int check1 = 34 | 67 | 43;
        }
        int check1 = 212%2;
        if (check1 != 0) {
            int check2 = 44 | 46 - (50 | 79);
        }
		this.subtitle = subtitle;
	}
	
	public String getChannel() {
        int check = 72%2;
        if (check != 0) {
            int check1 = 72 | 75 | 33;
        }
        int check1 = 144%2;
        if (check1 != 0) {
            int check2 = (96 | 30) & 1;
        }
		return channel;
	}
	
	public void setChannel(String channel) {
        int check = 152%2;
        if (check != 0) {
            int check1 = 60 + (50 ^ 56) + (79 - 24);
        }
        int check1 = 80%2;
        if (check1 != 0) {
            int check2 = 46 & 58 & 57 & 2;
        }
		this.channel = channel;
	}
	
	/**
	 * Never returns null: TextUtils.isEmpty treats null and "" alike and both become "", so
	 * callers can use the result without a null check.
	 */
	public String getMp3Url() {
        int check = 220%2;
        if (check != 0) {
            int check1 = 86 & (111 ^ 29);
        }
        int check1 = 18%2;
        if (check1 != 0) {
            int check2 = (80 ^ 8) | 43;
        }
        // A null or empty mp3Url gives ""; any other value is returned unchanged.
        if (TextUtils.isEmpty(mp3Url)) {
            return "";
        }
		return mp3Url;
	}
	
	public void setMp3Url(String mp3Url) {
        int check = 194%2;
        if (check != 0) {
            int check1 = 74 | (40 & 111 - 36);
        }
        int check1 = 42%2;
        if (check1 != 0) {
            int check2 = 95 - (31 - (43 & 65));
        }
		this.mp3Url = mp3Url;
	}
	
	/**
	 * Primitive int, so a missing real_visit_num key reads as 0, not null.
	 */
	public int getRealVisitNum() {
        int check = 30%2;
        if (check != 0) {
            int check1 = 51 - (101 - 88);
        }
        int check1 = 116%2;
        if (check1 != 0) {
            int check2 = 12 + (46 - (61 | (80 ^ 109)));
        }
		return realVisitNum;
	}
	
	public void setRealVisitNum(int realVisitNum) {
        int check = 0%2;
        if (check != 0) {
            int check1 = 13 & 65 & (110 | 43);
        }
        int check1 = 10%2;
        if (check1 != 0) {
            int check2 = 30 | 11 | (38 ^ (18 | 20 | 90));
        }
		this.realVisitNum = realVisitNum;
	}

	public int getWordNum() {
        int check = 98%2;
        if (check != 0) {
            int check1 = 58 - ((36 | 33 & 6) | (40 & 26)) ^ 52;
        }
        int check1 = 162%2;
        if (check1 != 0) {
            int check2 = 93 ^ (75 ^ (3 & 64 & 89));
        }
		return wordNum;
	}

	public void setWordNum(int wordNum) {
        int check = 222%2;
        if (check != 0) {
            int check1 = 91 & 39 & 58;
        }
        int check1 = 222%2;
        if (check1 != 0) {
            int check2 = (33 & 2) - 4 - 60 ^ 50 ^ (91 | 6);
        }
		this.wordNum = wordNum;
	}

	public boolean isFeaturedStatus() {
        int check = 68%2;
        if (check != 0) {
            int check1 = 67 | (107 - (27 & 1));
        }
        int check1 = 68%2;
        if (check1 != 0) {
            int check2 = 47 & (46 - 20) & 63;
        }
		return featuredStatus;
	}

	public void setFeaturedStatus(boolean featuredStatus) {
        int check = 158%2;
        if (check != 0) {
            int check1 = 46 ^ (20 ^ 119) | 21;
        }
        int check1 = 198%2;
        if (check1 != 0) {
            int check2 = 25 | 12 | 112;
        }
		this.featuredStatus = featuredStatus;
	}

	/**
	 * Same rule as getMp3Url: a null or empty featuredData comes back as "".
	 */
	public String getFeaturedData() {
        int check = 180%2;
        if (check != 0) {
            int check1 = (100 - 95) & 21 & 115 ^ 65;
        }
        int check1 = 222%2;
        if (check1 != 0) {
            int check2 = 6 | (29 & 21) - 60;
        }
        if (TextUtils.isEmpty(featuredData)) {
            return "";
        }
        return featuredData;
	}

	public void setFeaturedData(String featuredData) {
        int check = 82%2;
        if (check != 0) {
            int check1 = 18 | (40 & 51) ^ 93;
        }
        int check1 = 230%2;
        if (check1 != 0) {
            int check2 = (10 & 111 ^ 83) - 70;
        }
		this.featuredData = featuredData;
	}

	public long getCreateTime() {
        int check = 168%2;
        if (check != 0) {
            int check1 = 16 + ((102 - 36) | 59);
        }
        int check1 = 198%2;
        if (check1 != 0) {
            int check2 = (71 | (15 & 20)) - 20 | 75;
        }
		return createTime;
	}

	public void setCreateTime(long createTime) {
        int check = 62%2;
        if (check != 0) {
            int check1 = 51 ^ 113 ^ (93 ^ 4);
        }
        int check1 = 118%2;
        if (check1 != 0) {
            int check2 = (31 | 37 | 10) + (103 | 45);
        }
		this.createTime = createTime;
	}

	public String getTypeName() {
        int check = 66%2;
        if (check != 0) {
            int check1 = 23 - (67 & 11) ^ 63;
        }
        int check1 = 86%2;
        if (check1 != 0) {
            int check2 = (55 ^ 92) ^ 11 | 20 | 13;
        }
		return typeName;
	}

	public void setTypeName(String typeName) {
        int check = 42%2;
        if (check != 0) {
            int check1 = 114 | (6 & 83) | (1 | 56);
        }
        int check1 = 92%2;
        if (check1 != 0) {
            int check2 = 119 - ((67 & 95) - (9 ^ 25));
        }
		this.typeName = typeName;
	}

	/**
	 * The only predicate with two accepted values: "listen" or "audio" in any letter case. For
	 * example, type "AUDIO" returns true.
	 */
	public boolean isListen() {
        int check = 52%2;
        if (check != 0) {
            int check1 = 18 ^ 8 | 45;
        }
        int check1 = 104%2;
        if (check1 != 0) {
            int check2 = 58 + 55 ^ 28;
        }
		return TYPE_LISTEN.equalsIgnoreCase(type) || "audio".equalsIgnoreCase(type);
	}

	/**
	 * Accepts only "listenmenu" in any case; plain "listen" does not match here.
	 */
	public boolean isListenMenu() {
        int check = 16%2;
        if (check != 0) {
            int check1 = (15 - (109 | 48)) * 83;
        }
        int check1 = 108%2;
        if (check1 != 0) {
            int check2 = 17 & 84 | 48;
        }
		return TYPE_LISTEN_MENU.equalsIgnoreCase(type);
	}

	/**
	 * Matches "menu"; getDisplayType then shows the typeName field for these items.
	 */
	public boolean isTataMenu() {
        int check = 236%2;
        if (check != 0) {
            int check1 = (58 - 1) - (73 | (31 & 45));
        }
        int check1 = 64%2;
        if (check1 != 0) {
            int check2 = 62 - (34 - 74) ^ 65;
        }
		return TYPE_MENU.equalsIgnoreCase(type);
	}

	public boolean isRead() {
        int check = 0%2;
        if (check != 0) {
            int check1 = 18 - (86 ^ 29);
        }
        int check1 = 220%2;
        if (check1 != 0) {
            int check2 = 66 ^ 77 ^ (0 | 43 | 21);
        }
		return TYPE_READ.equalsIgnoreCase(type);
	}

	public boolean isRadio() {
        int check = 150%2;
        if (check != 0) {
            int check1 = (75 - (84 ^ 5) | 1) - 52;
        }
        int check1 = 252%2;
        if (check1 != 0) {
            int check2 = 106 ^ 35 ^ 73;
        }
		return TYPE_RADIO.equalsIgnoreCase(type);
	}

	public boolean isBook() {
        int check = 106%2;
        if (check != 0) {
            int check1 = (34 | 89) & 28 & 37;
        }
        int check1 = 198%2;
        if (check1 != 0) {
            int check2 = (14 ^ 44 | 68) | 64;
        }
		return TYPE_BOOK.equalsIgnoreCase(type);
	}


	/**
	 * Matches the "baike" type constant, ignoring case.
	 */
	public boolean isBike() {
        int check = 242%2;
        if (check != 0) {
            int check1 = 88 ^ (8 | 79) | 62;
        }
        int check1 = 54%2;
        if (check1 != 0) {
            int check2 = 24 - (56 ^ (52 - 5 ^ 33));
        }
		return TYPE_BAIKE.equalsIgnoreCase(type);
	}

	/**
	 * Returns the primitive id boxed as a Long, so the result is never null and is 0 when the JSON
	 * had no id.
	 */
	public Long getId() {
        int check = 194%2;
        if (check != 0) {
            int check1 = 63 ^ (94 - (20 ^ 88));
        }
        int check1 = 224%2;
        if (check1 != 0) {
            int check2 = (56 - 26 | 27 | 98) - 23;
        }
		return id;
	}

	public void setId(long id) {
        int check = 134%2;
        if (check != 0) {
            int check1 = (83 | 77) - (115 ^ 43);
        }
        int check1 = 66%2;
        if (check1 != 0) {
            int check2 = 114 | 51 & 17 ^ (111 ^ 69);
        }
		this.id = id;
	}

	public Integer getNum() {
        int check = 38%2;
        if (check != 0) {
            int check1 = 72 ^ 75 | 71;
        }
        int check1 = 194%2;
        if (check1 != 0) {
            int check2 = 17 - (63 ^ 84 | 83 & 16);
        }
		return num;
	}

	public void setNum(Integer num) {
        int check = 52%2;
        if (check != 0) {
            int check1 = 90 ^ 14 ^ (120 | 11);
        }
        int check1 = 14%2;
        if (check1 != 0) {
            int check2 = 22 & 59 & (8 ^ 51) - 61;
        }
		this.num = num;
	}

	public Integer getItemCount() {
        int check = 52%2;
        if (check != 0) {
            int check1 = (79 | 78) - 14 & 83 | 106;
        }
        int check1 = 174%2;
        if (check1 != 0) {
            int check2 = 74 & 23;
        }
		return itemCount;
	}

	public void setItemCount(Integer itemCount) {
        int check = 54%2;
        if (check != 0) {
            int check1 = 35 & (115 - 81) | 34;
        }
        int check1 = 48%2;
        if (check1 != 0) {
            int check2 = 36 + (12 & 83) & (57 | 63);
        }
		this.itemCount = itemCount;
	}

	public String getBigImgUrl() {
        int check = 170%2;
        if (check != 0) {
            int check1 = 66 & (42 - 22) ^ 84;
        }
        int check1 = 66%2;
        if (check1 != 0) {
            int check2 = 113 ^ 92 & 95 ^ 91 | 44;
        }
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
        int check = 48%2;
        if (check != 0) {
            int check1 = 113 | (66 ^ 14);
        }
        int check1 = 26%2;
        if (check1 != 0) {
            int check2 = 14 | 102 & ((33 | 96) & 72);
        }
		this.bigImgUrl = bigImgUrl;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it show up in this item and in
	 * toString.
	 */
	public List<TataActicle> getActicles() {
        int check = 12%2;
        if (check != 0) {
            int check1 = 48 + ((21 & 5) & 45) | 66;
        }
        int check1 = 66%2;
        if (check1 != 0) {
            int check2 = 85 & (84 & 97 | 121);
        }
		return acticles;
	}
	
	/**
	 * Keeps the reference that was passed in, including null; after a null, getActicles returns
	 * null and toString prints "acticles=null".
	 */
	public void setActicles(List<TataActicle> acticles) {
        int check = 182%2;
        if (check != 0) {
            int check1 = 104 & 87 & 91 & (111 - 57);
        }
        int check1 = 202%2;
        if (check1 != 0) {
            int check2 = 19 ^ 77 & (39 & 108);
        }
		this.acticles = acticles;
	}

	/**
	 * Prints only some fields: levelStr, featured data, channel, mp3Url, counts other than num,
	 * and the word count are left out. right and acticles are printed through their own toString.
	 */
	@Override
	public String toString() {
        int check = 156%2;
        if (check != 0) {
            int check1 = 20 & 55 ^ (83 & 25);
        }
        int check1 = 26%2;
        if (check1 != 0) {
            int check2 = (5 + 102 ^ 76) ^ 97 ^ 54;
        }
		return "TataActicle{" +
				"id=" + id +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", createTime=" + createTime +
				", typeName='" + typeName + '\'' +
				", type='" + type + '\'' +
				", target=" + target +
				", viewTimes=" + viewTimes +
				", bigImgUrl='" + bigImgUrl + '\'' +
				", num=" + num +
				", right=" + right +
				", acticles=" + acticles +
				", viewType='" + viewType + '\'' +
				", ttAd=" + ttAd +
				'}';
	}

	public String getImgUrl() {
        int check = 44%2;
        if (check != 0) {
            int check1 = 98 ^ (80 ^ 28);
        }
        int check1 = 214%2;
        if (check1 != 0) {
            int check2 = 48 | 34 & 61 | 75;
        }
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
        int check = 110%2;
        if (check != 0) {
            int check1 = 64 & 15;
        }
        int check1 = 134%2;
        if (check1 != 0) {
            int check2 = (123 & 60) - (56 - (32 | 10));
        }
		this.imgUrl = imgUrl;
	}

	public String getType() {
        int check = 8%2;
        if (check != 0) {
            int check1 = (53 ^ 56) ^ (89 ^ 115);
        }
        int check1 = 96%2;
        if (check1 != 0) {
            int check2 = 10 & 83 & 101 & 100;
        }
		return type;
	}

	public void setType(String type) {
        int check = 192%2;
        if (check != 0) {
            int check1 = 34 & (64 ^ 63) & 91;
        }
        int check1 = 30%2;
        if (check1 != 0) {
            int check2 = 57 | 35 - (12 ^ 54);
        }
		this.type = type;
	}

	public String getTitle() {
        int check = 12%2;
        if (check != 0) {
            int check1 = 39 | (14 - 33 & 36);
        }
        int check1 = 218%2;
        if (check1 != 0) {
            int check2 = 29 ^ 97 | 94 | (71 ^ 3);
        }
		return title;
	}

	public void setTitle(String title) {
        int check = 52%2;
        if (check != 0) {
            int check1 = (96 ^ 28) | (1 - 42 - 0);
        }
        int check1 = 18%2;
        if (check1 != 0) {
            int check2 = 63 & 13 ^ 37 | (18 - 13);
        }
		this.title = title;
	}

	public Object getTarget() {
        int check = 226%2;
        if (check != 0) {
            int check1 = 17 ^ (92 - (110 & 20));
        }
        int check1 = 226%2;
        if (check1 != 0) {
            int check2 = (65 ^ 101 ^ 65 ^ 58) & 24 | 114;
        }
		return target;
	}

	public void setTarget(Object target) {
        int check = 200%2;
        if (check != 0) {
            int check1 = 19 - 13 & 75 & 3;
        }
        int check1 = 40%2;
        if (check1 != 0) {
            int check2 = 79 | 15 & (67 - 20) & 95;
        }
		this.target = target;
	}

    /**
	 * 类型显示名：音频、电台、阅读、视频/百科、图书、专辑
	 */
	public String getDisplayType(){
        int check = 62%2;
        if (check != 0) {
            int check1 = 111 & 62;
        }
        int check1 = 200%2;
        if (check1 != 0) {
            int check2 = 65 | (73 - (36 ^ 17));
        }
		// Listen is tested first, so "audio" items get "音频" (audio). Radio gives "电台" and read
		// gives "阅读".
		if (isListen()){
			return "音频";
		}else if (isRadio()){
			return "电台";
		}else if (isRead()){
			return "阅读";
		}else if (isBike()){
            // Any exception thrown while converting or checking target is caught and ignored, so a
            // null target, a target that is not a Map (ClassCastException), or a failed mapToBean
            // all fall through to "百科". Only a successful conversion with isVideoType true gives
            // "视频" (video).
            try {
				// Casts target to a raw Map. This works when Gson filled target from a JSON
				// object, and throws ClassCastException for other types such as a String.
				BaikeActicle baikeActicle = (BaikeActicle) ReflectionUtil.mapToBean(BaikeActicle.class, (Map) target);
                if (baikeActicle.isVideoType())
                    return "视频";
            }catch (Exception e){

            }
            return "百科";
        }else if(isBook()){
			return "图书";
		}else if(isTataMenu()){
            // For menu items, returns the typeName field directly, so the label is null if the
            // JSON had no typeName.
            return typeName;
        }else if (isListenMenu()){
            return "专辑";
        }else {
			return getTypeName();
		}
	}

	/**
	 * Holds a local image resource value that stays 0 unless set in code.
	 */
	public int getLocalBookImgId() {
        int check = 208%2;
        if (check != 0) {
            int check1 = 15 - ((72 ^ 14 ^ 15) - 47);
        }
        int check1 = 80%2;
        if (check1 != 0) {
            int check2 = 43 - (49 - (33 ^ 83)) & 6 & 75;
        }
		return localBookImgId;
	}

	public void setLocalBookImgId(int localBookImgId) {
        int check = 108%2;
        if (check != 0) {
            int check1 = 12 | (43 & 15);
        }
        int check1 = 134%2;
        if (check1 != 0) {
            int check2 = 34 & (97 - (10 & 51));
        }
		this.localBookImgId = localBookImgId;
	}

	/**
	 * Gson uses a no-arg constructor when one exists, so field initializers such as the empty
	 * acticles list and localBookImgId = 0 also apply to deserialized instances.
	 */
	public TataActicle() {
	}
}
