/*
 * Input component for multi-line text: instead of the base editor it creates a TextAreaView wired
 * with an editor-action listener and the inherited textWatcher, and it gives new areas a default
 * width of 160 and height of 40.
 */
package com.dorrobex.ui.textarea;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.widget.input.InputView;
import com.dorrobex.widget.input.InputComponent;
import com.dorrobex.widget.input.EditorActionListener;
public class TextAreaComponent extends InputComponent {
    public TextAreaComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public InputView createEditText(ParamMap options) {
        return createTextArea(options);
    }

    public TextAreaView createTextArea(ParamMap options) {
        TextAreaView textArea = new TextAreaView(getContext());
        textArea.setOnEditorActionListener(new EditorActionListener(getScope()));
        // textWatcher is inherited from InputComponent, so edits in the area reach the same
        // watcher as other inputs.
        textArea.addTextChangedListener(textWatcher);
        return textArea;
    }

    @Override
    public ParamMap getDefault() {
        // A new map is built on every call, so a caller that changes it does not alter later
        // defaults.
        ParamMap map = new ParamMap();
        map.put("height", 40);
        map.put("width", 160);
        return map;
    }

    @Override
    public String getType() {
        return "textarea";
    }
}
