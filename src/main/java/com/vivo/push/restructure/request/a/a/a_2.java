/*
 * Sequential cursor over a JSON array: the String constructor parses text for reading, and the
 * no-argument constructor starts an empty array for writing. Each read method returns the element
 * at index a and advances it, or returns a type default once a reaches the length b. Callers must
 * therefore read in exactly the order the values were written. Write methods append in call order,
 * and e renders the array as JSON text. A list is stored as a count followed by one string per
 * item, or as a single null.
 */
package com.vivo.push.restructure.request.a.a;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 以 JSON 数组顺序读写数据的游标
 */
public final class a_2
{
    /**
     * Index of the next element to read; it only moves forward.
     */
    private int a = 0;
    /**
     * Element count fixed at parse time; it stays 0 in write mode, so every read there returns its
     * default.
     */
    private int b;
    private JSONArray c;

    /**
     * 读取数据时，用的构造方法
     *
     * @param data 待解析的字符串，以JsonArray的格式存储
     */
    public a_2(String data) throws JSONException
    {
        this.c = new JSONArray(data);
        this.a = 0;
        this.b = c.length();
    }

    /**
     * 写数据时，用的构造方法
     */
    public a_2()
    {
        this.c = new JSONArray();
        this.a = 0;
    }

    /**
     * 读取一个String
     */
    public final String c() throws JSONException
    {
        if (a < b)
        {
            return c.getString(a++);
        }
        return null;
    }

    /**
     * 读取一个boolean
     */
    public final boolean d() throws JSONException
    {
        if (a < b)
        {
            return c.getBoolean(a++);
        }
        return false;
    }

    /**
     * 读取一个Integer
     */
    public final int a() throws JSONException
    {
        if (a < b)
        {
            return c.getInt(a++);
        }
        return 0;
    }

    /**
     * 尝试读出一个Long
     */
    public final long b() throws JSONException
    {
        if (a < b)
        {
            return c.getLong(a++);
        }
        return 0;
    }

    /**
     * 尝试读一个对象列表
     *
     * @param creator 对象创造器
     * @param list    对象最终的存储队列
     */
    public final <T extends c_2> void a(c_2.a_2<T> creator, List<T> list) throws JSONException
    {
        // 已读完或为 null 时跳过该项
        if (a >= b || c.isNull(a))
        {
            a++;
            return;
        }
        T item;
        // Example: for [2,"x","y"] the count 2 is read, then "x" and "y" go to the creator; if the
        // array ended after "x", a null item is appended instead.
        int count = c.getInt(a++);
        for (int n = 0; n < count; n++)
        {
            if (a < b)
            {
                String value = c.getString(a++);
                item = creator.a(value);
            }
            else
            {
                item = null;
            }
            list.add(item);
        }
    }

    /**
     * 写一个字符串
     */
    public final void a(String data)
    {
        c.put(data);
    }

    /**
     * 写一个boolean
     */
    public final void a(boolean data)
    {
        c.put(data);
    }

    /**
     * 写一个Integer
     */
    public final void a(int data)
    {
        c.put(data);
    }

    /**
     * 写一个Long
     */
    public final void a(long data)
    {
        c.put(data);
    }

    /**
     * 写一个List
     */
    public final <T extends c_2> void a(List<T> data)
    {
        if (data != null)
        {
            c.put(data.size());
            for (T m : data)
            {
                c.put(m.a());
            }
        }
        else
        {
            c.put(null);
        }
    }

    /**
     * 获得对应的json字符串
     */
    public final String e()
    {
        if (c != null)
        {
            return c.toString();
        }
        return "";
    }
}
