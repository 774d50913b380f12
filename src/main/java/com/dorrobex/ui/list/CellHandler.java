/*
 * Registers the "cell" component type. Each public hook casts the incoming view to CellView and
 * forwards to a typed method (createCell, callCell, toPropertyHandler, listenCell,
 * setCellProperties) that a subclass can override. As written, calls return null, no property
 * handler is offered, and events and attributes go to the parent ViewComponent.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ViewComponent;

public class CellHandler extends ViewComponent {
    public CellHandler(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public View createView(ParamMap attrs) {
        return createCell(attrs);
    }

    @Override
    public Object call(Object view, String method, ParamMap ext, CallArgs args) {
        // A view that is not a CellView makes this cast throw ClassCastException.
        return callCell((CellView) view, method, ext, args);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return toPropertyHandler((CellView) view);
    }

    /**
     * Returns null, so cells offer no property handler of their own.
     */
    public PropertyHandler<CellView> toPropertyHandler(CellView view) {
        return null;
    }

    @Override
    public String getType() {
        return "cell";
    }

    /**
     * attrs is not read; each call makes a new CellView bound to this component's scope.
     */
    public CellView createCell(ParamMap attrs) {
        return new CellView(getScope());
    }

    /**
     * Returns null for every method name.
     */
    public Object callCell(CellView view, String method, ParamMap ext, CallArgs args) {
        return null;
    }

    @Override
    public void listen(String id, Object view, String eventName, boolean listen) {
        listenCell(id, (CellView) view, eventName, listen);
    }

    /**
     * Registration goes through the parent; a scroll subscription gets no extra handling.
     */
    public void listenCell(String id, CellView view, String eventName, boolean listen) {
        super.listen(id, view, eventName, listen);
        if (eventName.equals("scroll")) {

        }
    }

    @Override
    public void set(View view, ParamMap attrs) {
        setCellProperties((CellView) view, attrs);
    }

    public void setCellProperties(CellView view, ParamMap attrs) {
        // The cell type step runs before the parent applies the rest of the attributes.
        applyCellType(view, attrs);
        super.set(view, attrs);
    }

    private void applyCellType(CellView view, ParamMap attrs) {
        String cellType = attrs.optString("cellType");
        if (cellType != null) {
        }
    }
}
