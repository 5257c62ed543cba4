/*
 * Request record of a package name, a code, a fixed long constant and a request value, written and
 * read through the JSON-array cursor in the order b, c, d, e. d_2, held in the static field a,
 * rebuilds it from a cursor.
 */
package com.vivo.push.restructure.request.a;

import org.json.JSONException;

/**
 * 携带当前包名的请求数据
 */
public final class c_2 implements com.vivo.push.restructure.request.a.a.b_2
{
    /**
     * 反序列化对象
     */
    public static final com.vivo.push.restructure.request.a.a.b_2.a_2<c_2> a = new d_2();

    /**
     * 包名
     */
    private String b;
    private int c;
    private long d;
    private int e;

    /**
     * 创建一个请求实体，包名取当前应用的包名
     */
    public c_2(int appCode, int appRequest)
    {
        b = com.vivo.push.restructure.a_2.a().b().getPackageName();
        c = appCode;
        // Fixed value written with every instance built by this constructor.
        d = 356L;
        this.e = appRequest;
    }

    /**
     * 序列化，不可修改顺序
     */
    @Override
    public final void a(com.vivo.push.restructure.request.a.a.a_2 writer)
    {
        writer.a(b);
        writer.a(c);
        writer.a(d);
        writer.a(e);
    }

    /**
     * 反序列化，不可修改顺序
     *
     * @param reader 数据输入流
     */
    public c_2(com.vivo.push.restructure.request.a.a.a_2 reader)
    {
        try
        {
            b = reader.c();
            c = reader.a();
            d = reader.b();
            this.e = reader.a();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
