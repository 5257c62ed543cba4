/*
 * Creator that rebuilds a c_2 through c_2's cursor-reading constructor.
 */
package com.vivo.push.restructure.request.a;

final class d_2 implements com.vivo.push.restructure.request.a.a.b_2.a_2<c_2>
{
    @Override
    public final c_2 a(com.vivo.push.restructure.request.a.a.a_2 cursor)
    {
        return new c_2(cursor);
    }
}
