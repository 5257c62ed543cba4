/*
 * Holds six values and restores them through the JSON-array cursor in the fixed order b, c, e, f,
 * d, g, which the writer method reproduces. The static creator a builds instances for list
 * reading.
 */
package com.vivo.push.restructure.request.a;

import com.vivo.push.util.t_2;

import org.json.JSONException;

/**
 * 客户端上传的数据，按 JSON 数组顺序读写
 */
public final class a_2 implements com.vivo.push.restructure.request.a.a.b_2
{
    /**
     * 反序列化对象
     */
    public static final com.vivo.push.restructure.request.a.a.b_2.a_2<a_2> a = new b_2();

    private String b;
    private int c;
    private long e;
    private int f;
    private int d;
    private int g;

    /**
     * 反序列化，读取顺序与写入顺序一致
     *
     * @param reader 数据输入流
     */
    public a_2(com.vivo.push.restructure.request.a.a.a_2 reader)
    {
        // If a read fails, fields read before it keep their values and the rest stay 0 or null.
        try
        {
            b = reader.c();
            c = reader.a();
            this.e = reader.b();
            f = reader.a();
            d = reader.a();
            g = reader.a();
        }
        catch (JSONException e)
        {
            t_2.a("CFToClientDS", e);
        }
    }

    public final int a()
    {
        return this.c;
    }

    public final int b()
    {
        return this.f;
    }

    public final int c()
    {
        return this.g;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(com.vivo.push.restructure.request.a.a.a_2 writer)
    {
        writer.a(b);
        writer.a(c);
        writer.a(e);
        writer.a(f);
        writer.a(d);
        writer.a(g);
    }
}
