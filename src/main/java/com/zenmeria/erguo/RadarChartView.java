/*
 * Draws a six-axis radar chart: three concentric hexagon rings, spokes from the centre, and a
 * filled, outlined polygon whose vertex on each axis sits at that axis's value times the outer
 * radius. A label is drawn just past each spoke tip. setValues replaces the data and requests a
 * redraw.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RadarChartView extends View {
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final String[] labels = new String[]{"词汇","语法","听力","阅读","拼写","口语"};
    /**
     * Fractions of the outer radius, matched to labels by index. A value of 1 reaches the outer
     * ring, so values from 0 to 1 keep the shape inside the grid.
     */
    public float[] values = new float[]{0.85f,0.7f,0.6f,0.55f,0.75f,0.65f};

    public RadarChartView(Context c){ super(c); init(); }
    public RadarChartView(Context c, AttributeSet attrs){ super(c, attrs); init(); }

    public final void init(){
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xFFDDDDDD);
        gridPaint.setStrokeWidth(1f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x99F5C842);
        labelPaint.setColor(0xFF666666);
        labelPaint.setTextSize(28f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override public void onDraw(Canvas c){
        super.onDraw(c);
        int n = labels.length;
        float cx = getWidth()/2f;
        float cy = getHeight()/2f;
        // Example: a 400x600 view gives cx 200 and cy 300, so r = 200*0.62 = 124, rings at about
        // 41.3, 82.7 and 124, and labels at r2 = 160.
        float r = Math.min(cx, cy)*0.62f;
        float r2 = r+36f;
        double step = 2*Math.PI/n;
        for(int k=1;k<=3;k++){
            float rr = (k*r)/3f;
            Path p = new Path();
            for(int i=0;i<n;i++){
                // Angles start at -90 degrees (the top) and step 60 degrees for six labels.
                // Because canvas y points down, rising angles run clockwise.
                double ang = -Math.PI/2 + i*step;
                float x = cx + rr*(float)Math.cos(ang);
                float y = cy + rr*(float)Math.sin(ang);
                if(i==0) p.moveTo(x,y); else p.lineTo(x,y);
            }
            p.close();
            c.drawPath(p, gridPaint);
        }
        for(int i=0;i<n;i++){
            double ang = -Math.PI/2 + i*step;
            float x = cx + r*(float)Math.cos(ang);
            float y = cy + r*(float)Math.sin(ang);
            c.drawLine(cx,cy,x,y,gridPaint);
        }
        Path p = new Path();
        for(int i=0;i<n;i++){
            double ang = -Math.PI/2 + i*step;
            float rr = r*values[i];
            float x = cx + rr*(float)Math.cos(ang);
            float y = cy + rr*(float)Math.sin(ang);
            if(i==0) p.moveTo(x,y); else p.lineTo(x,y);
        }
        p.close();
        c.drawPath(p, fillPaint);
        // ring stroke to emphasize the area
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFE5A800);
        ring.setStrokeWidth(2f);
        c.drawPath(p, ring);
        for(int i=0;i<n;i++){
            double ang = -Math.PI/2 + i*step;
            float tx = cx + r2*(float)Math.cos(ang);
            // drawText treats y as the baseline, so adding a third of the 28px text size (about
            // 9.3px) lowers the text to sit roughly centred on the label point.
            float ty = cy + r2*(float)Math.sin(ang) + labelPaint.getTextSize()/3f;
            c.drawText(labels[i], tx, ty, labelPaint);
        }
    }

    /**
     * Keeps the caller's array itself, so later edits to it show on the next draw. It needs at
     * least as many entries as labels, or onDraw indexes past its end.
     */
    public void setValues(float[] v){ this.values = v; invalidate(); }
}
