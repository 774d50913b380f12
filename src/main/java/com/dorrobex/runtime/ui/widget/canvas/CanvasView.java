package com.dorrobex.runtime.ui.widget.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.dorrobex.image.ActivityCallback;

import java.util.List;

/**
 * The view of the "canvas" component; it keeps the drawing calls of the last draw and replays
 * them, as the HTML canvas 2D context does them, whenever it draws.
 */
public class CanvasView extends View {

    private final ActivityCallback scope;
    /**
     * Each call is an array: the name first, then its arguments in the context's order, e.g.
     * {"fillRect", x, y, w, h}.
     */
    private List<Object[]> drawing;

    public CanvasView(ActivityCallback scope) {
        super(scope.getContext());
        this.scope = scope;
    }

    public void setDrawing(List<Object[]> drawing) {
        // The list is kept as given; invalidate makes the next draw replay it.
        this.drawing = drawing;
        invalidate();
    }

    private static float number(Object[] call, int index) {
        // Any Number works, so Integer and Double arguments are read alike.
        return ((Number) call[index]).floatValue();
    }

    /**
     * Starts from the context's defaults (black, line width 1, text 10 high); clearRect clears
     * only what the canvas drew, in a layer of its own.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing == null) {
            return;
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint clear = new Paint();
        // The defaults are in dp, but a later lineWidth value is used as pixels, without dpToPx.
        fill.setTextSize(scope.dpToPx(10));
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(scope.dpToPx(1));
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Path path = new Path();
        // The layer makes CLEAR erase only the canvas's own drawing, not what lies beneath the
        // view.
        int layer = canvas.saveLayer(null, null);
        for (Object[] call : drawing) {
            // Unknown names are skipped; String.valueOf turns a null name into "null" instead of
            // throwing in the switch.
            switch (String.valueOf(call[0])) {
                case "fillStyle":
                    // Colors arrive as ARGB ints.
                    fill.setColor((Integer) call[1]);
                    break;
                case "strokeStyle":
                    stroke.setColor((Integer) call[1]);
                    break;
                case "lineWidth":
                    stroke.setStrokeWidth(number(call, 1));
                    break;
                case "fillRect":
                case "strokeRect":
                case "clearRect":
                    // Arguments are x, y, width and height; (10, 20, 30, 40) covers 10 to 40
                    // across and 20 to 60 down.
                    canvas.drawRect(number(call, 1), number(call, 2), number(call, 1) + number(call, 3),
                            number(call, 2) + number(call, 4),
                            call[0].equals("fillRect") ? fill : call[0].equals("strokeRect") ? stroke : clear);
                    break;
                case "beginPath":
                    // Only beginPath empties the path; fill and stroke leave it, so later segments
                    // add to it.
                    path.reset();
                    break;
                case "moveTo":
                    path.moveTo(number(call, 1), number(call, 2));
                    break;
                case "lineTo":
                    path.lineTo(number(call, 1), number(call, 2));
                    break;
                case "arc":
                    arc(path, call);
                    break;
                case "closePath":
                    path.close();
                    break;
                case "fill":
                    canvas.drawPath(path, fill);
                    break;
                case "stroke":
                    canvas.drawPath(path, stroke);
                    break;
                case "fillText":
                    canvas.drawText(String.valueOf(call[1]), number(call, 2), number(call, 3), fill);
                    break;
            }
        }
        // Merges the layer back onto the view's canvas.
        canvas.restoreToCount(layer);
    }

    /**
     * arc(x, y, radius, startAngle, endAngle, anticlockwise), angles in radians: a full circle when
     * the angles lie a turn or more apart in the direction drawn, else the part of one turn between
     * them. It is added in two halves, as Path draws nothing for a whole turn.
     */
    private static void arc(Path path, Object[] call) {
        float x = number(call, 1), y = number(call, 2), r = number(call, 3);
        double start = Math.toDegrees(number(call, 4));
        // Sweep in degrees: end minus start, so 0 to π/2 gives 90.
        double sweep = Math.toDegrees(number(call, 5)) - start;
        // The anticlockwise argument is optional; without it the arc runs clockwise.
        boolean anticlockwise = call.length > 6 && Boolean.TRUE.equals(call[6]);
        // A turn or more in the drawing direction is capped at exactly one turn.
        if (anticlockwise ? sweep <= -360 : sweep >= 360) {
            sweep = anticlockwise ? -360 : 360;
        } else {
            // Otherwise it is brought within one turn with the drawing's sign: clockwise -90
            // becomes 270, anticlockwise 90 becomes -270.
            sweep %= 360;
            sweep += anticlockwise ? (sweep > 0 ? -360 : 0) : (sweep < 0 ? 360 : 0);
        }
        RectF oval = new RectF(x - r, y - r, x + r, y + r);
        // forceMoveTo false joins the arc to the path's current point with a line, as a canvas arc
        // does.
        path.arcTo(oval, (float) start, (float) sweep / 2, false);
        path.arcTo(oval, (float) (start + sweep / 2), (float) sweep / 2, false);
    }

    /**
     * Drops the drawing calls.
     */
    public void release() {
        // No invalidate: the view keeps its last image until the next draw, which then draws
        // nothing.
        drawing = null;
    }
}
