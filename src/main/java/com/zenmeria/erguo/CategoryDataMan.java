/*
 * Loads category lists and the videos of one category through the inherited request method. Each
 * loader builds a URL from a handler name and an optional UTF-8-encoded query value, and passes an
 * empty parameter map, the caller's listener and a Gson converter. The converter returns parsed
 * data only when the wrapper's code is 200 and returns null otherwise, including when parsing
 * throws. All calls share the one lazily created instance.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.EngCategoryVideoWrapper;
import com.zenmeria.erguo.expose.EngCategoryWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 分类数据管理器
 * 负责加载分类列表及分类下的视频列表数据
 * 使用 HttpModuleHandleListener + IHttpJsonConvert 模式
 */
public class CategoryDataMan extends SuperDataMan {

    /**
     * The instance is created on the first getInstance call. Reading the field directly before
     * then yields null.
     */
    public static CategoryDataMan instance;

    private CategoryDataMan() {
    }

    public static CategoryDataMan getInstance() {
        // Every call takes the class lock, so concurrent first calls still create only one
        // instance.
        synchronized (CategoryDataMan.class) {
            if (instance == null) {
                instance = new CategoryDataMan();
            }
            return instance;
        }
    }

    /**
     * 按分类代码加载分类下的视频列表
     *
     * @param categoryCode 分类代码
     * @param listener     结果监听器
     */
    public void loadCategoryVideos(String categoryCode, HttpModuleHandleListener listener) {
        String url = "https://api.server.example/app/api.s?h=EngCategoryVideoHandler&code=" + encodeUrlParam(categoryCode);
        request(url, new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String response) {
                // Parse exceptions are swallowed, so malformed JSON and a non-200 code both give
                // null and the caller cannot tell them apart.
                try {
                    Gson gson = new Gson();
                    EngCategoryVideoWrapper wrapper = gson.fromJson(response, EngCategoryVideoWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        // Only the data list is returned here, while the category loaders below
                        // return the whole wrapper.
                        return wrapper.getDatas();
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    /**
     * URL参数编码（UTF-8）
     */
    public final String encodeUrlParam(String param) {
        // A null parameter becomes an empty value, so the URL still ends with "code=".
        if (param == null) return "";
        try {
            // URLEncoder turns spaces into '+', which are rewritten as %20. For example "a b&c"
            // encodes to "a+b%26c" and then becomes "a%20b%26c".
            return URLEncoder.encode(param, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 加载分类列表（不带分类参数）
     *
     * @param listener 结果监听器
     */
    public void loadAllCategories(HttpModuleHandleListener listener) {
        // Uses the same list handler as loadCategoriesOf and loadCategoriesByCode but with no
        // filter in the query.
        String url = "https://api.server.example/app/api.s?h=EngCategoryListHandler";
        request(url, new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String response) {
                try {
                    Gson gson = new Gson();
                    EngCategoryWrapper wrapper = gson.fromJson(response, EngCategoryWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    /**
     * The same parsing as loadAllCategories applies, filtered by the "category" query key.
     */
    public void loadCategoriesOf(String category, HttpModuleHandleListener listener) {
        String url = "https://api.server.example/app/api.s?h=EngCategoryListHandler&category=" + encodeUrlParam(category);
        request(url, new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String response) {
                try {
                    Gson gson = new Gson();
                    EngCategoryWrapper wrapper = gson.fromJson(response, EngCategoryWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    /**
     * 按分类代码加载分类列表
     *
     * @param categoryCode 分类代码
     * @param listener     结果监听器
     */
    public void loadCategoriesByCode(String categoryCode, HttpModuleHandleListener listener) {
        // This differs from loadCategoriesOf only in sending the value under the "categoryCode"
        // key.
        String url = "https://api.server.example/app/api.s?h=EngCategoryListHandler&categoryCode=" + encodeUrlParam(categoryCode);
        request(url, new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String response) {
                try {
                    Gson gson = new Gson();
                    EngCategoryWrapper wrapper = gson.fromJson(response, EngCategoryWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    /**
     * 加载短剧Tab列表（categoryCode 带 cat_ 前缀的分类）
     *
     * @param listener 结果监听器
     */
    public void loadDramaTabs(HttpModuleHandleListener listener) {
        // The handler and the fixed "cat_" prefix differ from the other loaders, but the reply is
        // still parsed as an EngCategoryWrapper and returned whole on code 200.
        String url = "https://api.server.example/app/api.s?h=DramaTabListHandler&categoryPrefix=cat_";
        request(url, new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String response) {
                try {
                    Gson gson = new Gson();
                    EngCategoryWrapper wrapper = gson.fromJson(response, EngCategoryWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }
}
