package com.vivo.push.restructure.request.a;

/**
 * {@link a_2} 的创造器
 */
final class b_2 implements com.vivo.push.restructure.request.a.a.b_2.a_2<a_2>
{
    /**
     * 创建对象
     *
     * @param cursor 数据输入流
     * @return 返回创建的对象
     */
    @Override
    public final a_2 a(com.vivo.push.restructure.request.a.a.a_2 cursor)
    {
        // Reads a new a_2 starting at the cursor's current position and advances the cursor.
        return new a_2(cursor);
    }
}
