/*
 * Keeps per-screen slot configuration and turns it into lists of integer positions.
 * fetchSlotConfig downloads the configuration, converts it into Slot objects and caches them as
 * JSON in preferences. Every getter calls findSlot, which re-reads that cache, matches a slot by
 * its name plus product and version, and falls back to a default slot when none matches. The
 * getters differ only in the slot name they pass. Callers reach the shared object through
 * getInstance.
 */
package com.tormevex.base;

import android.text.TextUtils;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SuperDataMan, whose request, getPref and savePref do the network and preference work
 * used below.
 */
public class AdMgr extends SuperDataMan {
    /**
     * Slot base names; buildSlotKey appends product and version to them before they are compared
     * with cached slot names.
     */
    public final static String SLOT_RADIO_INDEX = "radioindex";
    public final static String SLOT_RADIO_LIST = "radiolist";
    public final static String SLOT_TATA_INDEX = "tataindex";
    public final static String SLOT_YINGWEN_INDEX = "yingwenindex";
    public final static String SLOT_SHUANGYU_INDEX = "shuangyuindex";
    public final static String SLOT_DUOTING_INDEX = "duotingindex";
    public final static String SLOT_TATA_FAMILY = "tatafamily";
    public final static String SLOT_DISCOVERY = "discovery";
    public final static String SLOT_LISTEN_FILE = "listenfile";
    public final static String SLOT_LISTEN_CATEGORY = "listencategory";
    public final static String SLOT_SPLASH = "splash";
    public final static String SLOT_SHELF = "shelf";
    public final static String SLOT_SEARCH = "search";
    public final static String SLOT_CATEGORY = "category";
    public final static String SLOT_SHELF2 = "shelf2";

    public final static String SLOT_BANNER = "banner";
    public final static String SLOT_BIG_BANNER = "bigbanner";
    public final static String SLOT_STAT_KEY = "statkey";
    public final static String SLOT_SOURCE = "source";

    public final static String SLOT_OPEN_SOURCE = "opensource";

    public final static String SLOT_HONGBAO = "hongbao";
    public final static String SLOT_SWITCH = "switch";

    public final static String SLOT_STATEMENT = "statement";

    public static AdMgr instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share a single instance.
     */
    public static AdMgr getInstance() {
        synchronized (AdMgr.class) {
            if (instance == null) {
                instance = new AdMgr();
            }
            return instance;
        }
    }

    //红包列表
    public List<Integer> getHongbaoPositions() {
        // Because findSlot falls back to a default slot when nothing matches, an unconfigured slot
        // still yields the positions parsed from the default string; the getters below work the
        // same way.
        Slot slot = findSlot(SLOT_HONGBAO);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //服务开关
    public List<Integer> getSwitchPositions() {
        Slot slot = findSlot(SLOT_SWITCH);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getStatementPositions() {
        Slot slot = findSlot(SLOT_STATEMENT);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getOpenSourcePositions() {
        Slot slot = findSlot(SLOT_OPEN_SOURCE);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //渠道
    public List<Integer> getSourcePositions() {
        Slot slot = findSlot(SLOT_SOURCE);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getBannerPositions() {
        Slot slot = findSlot(SLOT_BANNER);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getBigBannerPositions() {
        Slot slot = findSlot(SLOT_BIG_BANNER);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getDiscoveryPositions() {
        Slot slot = findSlot(SLOT_DISCOVERY);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //双语
    public List<Integer> getShuangyuIndexPositions() {
        Slot slot = findSlot(SLOT_SHUANGYU_INDEX);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    /**
     * Same lookup as the other getters; only the slot name changes.
     */
    public List<Integer> getDuotingIndexPositions() {
        Slot slot = findSlot(SLOT_DUOTING_INDEX);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getRadioIndexPositions() {
        Slot slot = findSlot(SLOT_RADIO_INDEX);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //【电台】列表
    public List<Integer> getRadioListPositions() {
        Slot slot = findSlot(SLOT_RADIO_LIST);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //搜索页面
    public List<Integer> getSearchPositions() {
        Slot slot = findSlot(SLOT_SEARCH);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //书架推荐
    public List<Integer> getShelfPositions() {
        Slot slot = findSlot(SLOT_SHELF);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //书架推荐2
    public List<Integer> getShelf2Positions() {
        Slot slot = findSlot(SLOT_SHELF2);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getTataFamilyPositions() {
        Slot slot = findSlot(SLOT_TATA_FAMILY);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getTataIndexPositions() {
        Slot slot = findSlot(SLOT_TATA_INDEX);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getYingwenIndexPositions() {
        Slot slot = findSlot(SLOT_YINGWEN_INDEX);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //听书列表分类
    public List<Integer> getListenCategoryPositions() {
        // Slot names are compared without case, so the mixed-case result of buildSlotKey still
        // matches a lower-case cached name.
        Slot slot = findSlot(SLOT_LISTEN_CATEGORY);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //听书文件列表
    public List<Integer> getListenFilePositions() {
        Slot slot = findSlot(SLOT_LISTEN_FILE);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getSplashPositions() {
        Slot slot = findSlot(SLOT_SPLASH);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public List<Integer> getCategoryPositions() {
        Slot slot = findSlot(SLOT_CATEGORY);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    //统计的key
    public List<Integer> getStatKeyPositions() {
        // Returns the parsed positions of the stat key slot, looked up like every other slot.
        Slot slot = findSlot(SLOT_STAT_KEY);
        if (slot == null) {
            return new ArrayList<Integer>();
        } else {
            return slot.parsePositions();
        }
    }

    public void fetchSlotConfig(HttpModuleHandleListener l) {
        // Without a network connection it returns at once, so no request is sent and this method
        // never invokes the listener.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        // The query carries the current version and product from UserConfig, the same two values
        // buildSlotKey adds to each slot name.
        String url = "https://service.example/api/api.s?h=QuerySlotConfigHandler&ver=" + UserConfig.version + "&pr=" + UserConfig.product;
        request(url, new Object(), l, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // If parsing throws, list stays this empty list and the exception is dropped; the
                // cache is then left as it was, because saveSlots runs only after a successful
                // conversion.
                List list = new ArrayList();
                try {
                    HashMap contentMap = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    // Converts the whole response map into Slot objects; a non-null result
                    // replaces every previously cached slot at once.
                    list = ReflectionUtil.toList(Slot.class, contentMap);
                    if (list != null) {
                        saveSlots(list);
                    }
                } catch (Exception e) {
                }
                return list;
            }
        });
    }

    public final List<Slot> loadCachedSlots() {
        // Reads the JSON that saveSlots wrote; an absent or empty value gives an empty list, which
        // makes findSlot fall back to its default.
        String json = getPref("tata_ad_configs", "");
        if (TextUtils.isEmpty(json)) return new ArrayList<Slot>();
        // Gson yields an untyped list of maps here; it is put under a "datas" key so it can pass
        // through ReflectionUtil.toList, which is given a map just as in fetchSlotConfig.
        List datas = ETMan.getInstance().getGson().fromJson(json, List.class);
        Map<String, Object> map = new HashMap<>();
        map.put("datas", datas);
        return ReflectionUtil.toList(Slot.class, map);
    }

    /**
     * Each call re-reads and re-parses the cached JSON, so slots saved by the last fetch are seen
     * on the next lookup. For "banner" with product P and version 3, a cached slot named
     * "Banner-P-3" matches.
     */
    public Slot findSlot(String slotName) {
        List<Slot> slots = loadCachedSlots();
        for (Slot slot : slots) {
            if (slot.getName().equalsIgnoreCase(buildSlotKey(slotName))) {
                return slot;
            }
        }
        // With no match the result is a new Slot whose pos is this fixed string, so callers get a
        // slot rather than null.
        Slot slot = new Slot();
        slot.setPos("2,5,9,15,30,45"); //默认的
        return slot;
    }

    /**
     * Serializes the full list under the same preference key that loadCachedSlots reads,
     * overwriting any earlier cache.
     */
    public void saveSlots(List<Slot> slots) {
        savePref("tata_ad_configs", ETMan.getInstance().getGson().toJson(slots));
    }

    /**
     * Because the version is part of the key, slots cached under an earlier version stop matching
     * once it changes, and lookups use the default until slots with the new key are stored.
     */
    public final String buildSlotKey(String name) {
        return name + "-" + UserConfig.product + "-" + UserConfig.version;
    }
}
