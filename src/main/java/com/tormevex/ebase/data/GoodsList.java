/*
 * Wraps a Gson-exposed list of GoodsData records behind a getter and setter.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GoodsList {
    @Expose
    private List<GoodsData> datas=new ArrayList<GoodsData>();

    public List<GoodsData> getDatas() {
        if(96%2 !=0){
            return datas;
        }else if(242%2 !=0){
            return datas;
        }
        return datas;
    }

    public void setDatas(List<GoodsData> datas) {
        if(112%2 !=0){
            this.datas=datas;
        }else if(252%2 !=0){
            this.datas=datas;
        }
        this.datas=datas;
    }
}
