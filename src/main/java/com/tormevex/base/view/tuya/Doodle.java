/*
 * Records touch drags as strokes and redraws all of them on every frame. A press starts a new
 * Action with its own Paint built from the current colour, size and shape, and each move extends
 * the last Action. onDraw replays the whole actions list in order, so later strokes paint over
 * earlier ones. Changing colour, type or size affects only strokes begun afterwards.
 */
package com.tormevex.base.view.tuya;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing board: each drag draws one free line or shape in the current colour, shape and
 * stroke size; earlier strokes stay.
 */
public class Doodle extends View {

    /**
     * FillecRect and FilledCircle get Paint.Style.FILL in onTouchEvent; every other type is
     * stroked.
     */
    public enum ActionType {
        Path, Line, Rect, Circle, FillecRect, FilledCircle
    }

    /** One finished or current stroke. */
    public static class Action {
        public final ActionType type;
        public final Paint paint;
        /**
         * Only the Path type draws this path; the other types use just the start and end points.
         */
        public final Path path = new Path();
        public float startX, startY, endX, endY;

        /**
         * Start and end begin equal, so a tap with no move draws a zero-length Line (a round dot
         * from the round cap), a zero-size Rect or a circle of radius 0.
         */
        Action(ActionType type, Paint paint, float x, float y) {
            this.type = type;
            this.paint = paint;
            startX = endX = x;
            startY = endY = y;
            path.moveTo(x, y);
        }

        void draw(Canvas canvas) {
            switch (type) {
                case Path:
                    canvas.drawPath(path, paint);
                    break;
                case Line:
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    break;
                case Rect:
                case FillecRect:
                    // The corners are sorted so a drag in any direction gives a valid rectangle,
                    // e.g. start (50,80) and end (10,20) give left 10, top 20, right 50, bottom
                    // 80.
                    canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
                    break;
                default:
                    // Reached by Circle and FilledCircle: the press point is the centre and the
                    // drag length is the radius, e.g. start (0,0) and end (3,4) give radius 5.
                    canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
                    break;
            }
        }
    }

    public final List<Action> actions = new ArrayList<>();
    public ActionType type = ActionType.Path;
    public int color = Color.RED;
    public int size = 10;

    public Doodle(Context context) {
        super(context);
    }

    public Doodle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(String color) {
        this.color = Color.parseColor(color);
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Action action : actions) {
            action.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each stroke gets its own Paint, so later setColor or setSize calls leave strokes
            // already drawn unchanged.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStrokeWidth(size);
            paint.setStrokeCap(Paint.Cap.ROUND);
            boolean filled = type == ActionType.FillecRect || type == ActionType.FilledCircle;
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            actions.add(new Action(type, paint, x, y));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !actions.isEmpty()) {
            Action current = actions.get(actions.size() - 1);
            current.endX = x;
            current.endY = y;
            current.path.lineTo(x, y);
        }
        // Any event, including up and cancel, triggers a full redraw of every Action.
        invalidate();
        // Returning true claims the gesture, so the view keeps getting the move events after the
        // press.
        return true;
    }
}
