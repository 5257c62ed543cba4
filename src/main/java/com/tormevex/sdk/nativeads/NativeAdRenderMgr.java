/*
 * Maps each native response to a renderer by its render name and gives each distinct render name a
 * view-type number in the order it was first registered. put registers renderers; createView and
 * populate look the renderer up again from the response; an unknown name gives a null view or does
 * nothing.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class NativeAdRenderMgr{

    TataNativeMultiAdRenderer multiAdRenders = new TataNativeMultiAdRenderer();
    Map<String,Integer> viewTypeMap = new HashMap<String, Integer>();
    /**
     * Next view-type number to hand out; render names get 0, 1, 2 and so on in the order they are
     * first put.
     */
    private int index = 0;

    public View createView(NativeResponse nativeResponse, Context context, ViewGroup root) {
        TataAdRenderer render = multiAdRenders.getRender(nativeResponse.getRenderName());
        if(render == null){
            return null;
        }
        return render.createAdView(context, root);
    }


    public void populate(NativeResponse nativeResponse, View convertview) {
        TataAdRenderer render = multiAdRenders.getRender(nativeResponse.getRenderName());
        if(render != null){
            render.renderAdView(convertview, nativeResponse);
        }
    }
    public int getStyleCount(){
        return multiAdRenders.getRenderCount();
    }


    public int getStyleType(NativeResponse nativeResponse) {
        String renderName = nativeResponse.getRenderName();
        if (viewTypeMap.get(renderName) == null) {
            // Render names never registered through put map to -1.
            return -1;
        } else {
            return viewTypeMap.get(renderName);
        }
    }

    public void put(String renderName, TataAdRenderer render) {
        if(multiAdRenders.getRender(renderName) == null){
            // Only a first-seen name takes a new number; putting it again replaces the renderer
            // but keeps its type. Example: put A, put B, put A gives A=0, B=1, and index ends at
            // 2.
            viewTypeMap.put(renderName, index++);
        }
        multiAdRenders.putRender(renderName,render);
    }

}
