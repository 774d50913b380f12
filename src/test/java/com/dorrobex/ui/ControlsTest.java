/*
 * Robolectric tests for form controls created by script under a body view. Each test opens a page,
 * finds Android views by class and tree index, acts on them as a user would or runs script through
 * Pages.run, and compares the console with the expected events. The log() helper prints the
 * event's detail value as JSON. selectorSwapsOneState uses SelectorDrawable directly.
 * colourFillsACheckedBox draws a checkbox background in native graphics mode and reads its pixels.
 */
package com.dorrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrobex.slider.SliderBar;
import com.dorrobex.ui.textarea.TextAreaView;
import com.dorrobex.widget.drawable.SelectorDrawable;
import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /** A page with a view "body" and a "log(name)" helper that prints an event's detail value. */
    static MainActivity open(String script) {
        // JSON.stringify prints strings quoted and arrays as JSON, as in group ["a","b"].
        return Pages.open("var body = avm.create('view', {parent: avm.create('body', {}).id});\n"
                + "function log(name) { return function (e) { console.log(name, JSON.stringify(e.detail.value)); }; }\n"
                + script);
    }

    /** The views of the class on screen, in tree order. */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        // isInstance also matches subclasses, so the TextView indexes count buttons, checkboxes
        // and inputs too, and the tests pick indexes with that in mind.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends View> T view(Activity activity, Class<T> type, int index) {
        // The list is rebuilt on every call, so a tree changed by script is read afresh.
        return views(activity.getWindow().getDecorView(), type, new ArrayList<T>()).get(index);
    }

    @Test
    public void textSpanLabelAndMarkup() {
        MainActivity page = open("avm.create('text', {parent: body.id, text: 'plain'});\n"
                + "avm.create('span', {parent: body.id, text: 'span'});\n"
                + "var box = avm.create('checkbox', {parent: body.id});\n"
                + "box.on('change', function (e) { console.log('box', e.detail.checked); });\n"
                + "avm.create('label', {parent: body.id, text: 'label', 'for': box.id});\n"
                + "var m = avm.create('text', {parent: body.id, markupEnabled: true, text: '<b>bold</b>'});\n"
                + "console.log(m.get('text'));");
        assertEquals("plain", view(page, TextView.class, 0).getText().toString());
        assertEquals("span", view(page, TextView.class, 1).getText().toString());
        // Index 2 is the checkbox, a TextView subclass, so the label is index 3.
        TextView label = view(page, TextView.class, 3);
        assertEquals("label", label.getText().toString());
        TextView markup = view(page, TextView.class, 4);
        assertEquals("bold", markup.getText().toString());
        // The markup becomes one span over "bold", while get('text') returns the markup source, as
        // the console shows.
        assertEquals(1, ((Spanned) markup.getText()).getSpans(0, 4, Object.class).length);
        // Clicking the label toggles the checkbox named by 'for', and that fires the box's change
        // event.
        label.performClick();
        assertTrue(view(page, CheckBox.class, 0).isChecked());
        assertEquals(Arrays.asList("<b>bold</b>", "box true"), Pages.console(page));
    }

    @Test
    public void inputAndTextarea() {
        MainActivity page = open("var i = avm.create('input', {parent: body.id, placeholder: 'name', maxChars: 5,"
                + " keyboard: 'number', enterKeyType: 'done', text: 'ab', autoCapitalize: true});\n"
                + "i.on('input', log('input')); i.on('confirm', log('confirm'));\n"
                + "i.on('blur', function () { console.log('blur'); });\n"
                + "var p = avm.create('input', {parent: body.id, type: 'password'});\n"
                + "var t = avm.create('textarea', {parent: body.id, placeholder: 'notes'});\n"
                + "t.on('confirm', log('area'));");
        EditText input = view(page, EditText.class, 0);
        assertEquals("name", input.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType() & InputType.TYPE_MASK_CLASS);
        // maxChars 5 cuts the text to "12345", and the input event reports that value.
        input.setText("1234567");
        assertEquals("12345", input.getText().toString());
        // The done action fires confirm with the current value.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The read-back shows focused true, value 12345, maxChars 5, type password and
        // autoCapitalize true.
        Pages.run(page, "i.focus(); console.log(i.get('focused'), i.get('value'), i.get('maxChars'), p.get('type'),"
                + " i.get('autoCapitalize'));");
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue(keyboard.isSoftInputVisible());
        // Each blur here logs "blur", and the keyboard ends hidden.
        Pages.run(page, "i.blur(); i.focus(); i.blur();");
        assertFalse(keyboard.isSoftInputVisible());
        // The password input keeps the text input class.
        assertEquals(InputType.TYPE_CLASS_TEXT, view(page, EditText.class, 1).getInputType() & InputType.TYPE_MASK_CLASS);
        TextAreaView area = view(page, TextAreaView.class, 0);
        assertFalse(area.isSingleLine());
        // The send action on the empty textarea fires confirm with "".
        area.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Pages.run(page, "p.set({enterKeyType: 'next'}); p.focus();");
        // The next action moves focus from the password field to the textarea.
        view(page, EditText.class, 1).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(area.hasFocus());
        assertEquals(Arrays.asList("input \"12345\"", "confirm \"12345\"", "true 12345 5 password true",
                "blur", "blur", "area \"\"", "blur"), Pages.console(page));
    }

    @Test
    public void buttonsBoxesRadiosSwitchAndToggle() {
        MainActivity page = open("avm.create('button', {parent: body.id, text: 'ok'});\n"
                + "var g = avm.create('checkbox-group', {parent: body.id}); g.on('change', log('group'));\n"
                + "var a = avm.create('checkbox', {parent: g.id, value: 'a'});\n"
                + "a.on('change', function (e) { console.log('a', e.detail.checked); });\n"
                + "avm.create('checkbox', {parent: g.id, value: 'b', checked: true});\n"
                + "var r = avm.create('radio-group', {parent: body.id}); r.on('change', log('radio'));\n"
                + "var x = avm.create('radio', {parent: r.id, value: 'x'});\n"
                + "x.on('change', function (e) { console.log('x', e.detail.checked); });\n"
                + "avm.create('radio', {parent: r.id, value: 'y'});\n"
                + "avm.create('radio', {parent: r.id, value: 'z', checked: true});\n"
                + "var s = avm.create('switch', {parent: body.id, checked: true, value: 'on', color: '#ff0000'});\n"
                + "var t = avm.create('toggle', {parent: body.id, text: 'T', color: '#00ff00'});\n"
                + "t.on('change', function (e) { console.log('t', e.detail.checked, s.get('checked')); });");
        assertEquals("ok", view(page, Button.class, 0).getText().toString());
        // CheckBox 0 is 'a'; checking it logs 'a true', and the group then reports ["a","b"]
        // because 'b' started checked.
        view(page, CheckBox.class, 0).performClick();
        view(page, RadioButton.class, 1).performClick();
        // Checking 'y' unchecks 'z', since a radio group keeps one choice.
        assertFalse(view(page, RadioButton.class, 2).isChecked());
        // The radio's own change is logged before the group's change.
        view(page, RadioButton.class, 0).performClick();
        // Unchecking from script still fires the radio's change, which logs "x false".
        Pages.run(page, "x.set({checked: false});");
        assertTrue(view(page, Switch.class, 0).isChecked());
        ToggleButton toggle = view(page, ToggleButton.class, 0);
        assertEquals("T", toggle.getText().toString());
        // The transformation keeps a lower-case "t" as it is, so the text is not shown in
        // capitals.
        assertEquals("t", toggle.getTransformationMethod().getTransformation("t", toggle).toString());
        toggle.performClick();
        // The toggle keeps its text when clicked. The handler runs with the toggle checked and the
        // switch still checked, so it logs "t true true".
        assertEquals("T", toggle.getText().toString());
        assertEquals(Arrays.asList("a true", "group [\"a\",\"b\"]", "radio \"y\"", "x true", "radio \"x\"", "x false",
                "t true true"), Pages.console(page));
    }

    /** A box taken out of its group, alone or in a layout, no longer counts in or tells the group. */
    @Test
    public void removedBoxesLeaveTheGroup() {
        // The script puts d and e into the group through the layout d, destroys c, then moves d
        // back under the body.
        MainActivity page = open("var g = avm.create('checkbox-group', {parent: body.id}); g.on('change', log('group'));\n"
                + "avm.create('checkbox', {parent: g.id, value: 'a'});\n"
                + "var c = avm.create('checkbox', {parent: g.id, value: 'c', checked: true});\n"
                + "var d = avm.create('view', {parent: body.id});\n"
                + "avm.create('checkbox', {parent: d.id, value: 'd'}); avm.create('checkbox', {parent: d.id, value: 'e'});\n"
                + "d.set({parent: g.id}); c.destroy(); d.set({parent: body.id});");
        // Box 0 is 'a', and the group now reports only ["a"], with c gone and d outside.
        view(page, CheckBox.class, 0).performClick();
        // Box 1 is 'd', which left the group, so this click logs nothing.
        view(page, CheckBox.class, 1).performClick();
        assertEquals(Arrays.asList("group [\"a\"]"), Pages.console(page));
    }

    @Test
    public void pickerAndSelect() {
        MainActivity page = open("var p = avm.create('picker', {parent: body.id, items: ['a', 'b', 'c'],"
                + " selectionIndex: 1, color: '#ff0000'});\n"
                + "p.on('change', log('picker'));\n"
                + "var s = avm.create('select', {parent: body.id, items: ['x']});\n"
                + "s.on('change', log('select'));\n"
                + "s.setData({data: ['x', 'y', 'z']});\n"
                + "var e = avm.create('picker', {parent: body.id, selectionIndex: 1}); e.on('change', log('empty'));\n"
                + "e.setData({data: ['a', 'b']});");
        Spinner picker = view(page, Spinner.class, 0);
        assertEquals(1, picker.getSelectedItemPosition());
        Spinner select = view(page, Spinner.class, 1);
        // setData replaced the single item with three.
        assertEquals(3, select.getCount());
        picker.setSelection(2, false);
        select.setSelection(1, false);
        // The third picker had selectionIndex 1 before it had data, and the selection set here
        // still logs "empty 1".
        view(page, Spinner.class, 2).setSelection(1, false);
        // Spinner calls its selection listener from a posted message, not inside setSelection, so
        // the console is read only after this empty run.
        Pages.run(page, "");
        assertEquals(Arrays.asList("picker 2", "select 1", "empty 1"), Pages.console(page));
    }

    @Test
    public void sliderRangeAndProgress() {
        MainActivity page = open("var s = avm.create('slider', {parent: body.id, min: 10, max: 50, value: 20, step: 5,"
                + " activeColor: '#ff0000', backgroundColor: '#00ff00', blockColor: '#0000ff', blockSize: 20});\n"
                + "s.on('change', log('slider'));\n"
                + "var r = avm.create('range', {parent: body.id, max: 10, value: 3}); r.on('change', log('range'));\n"
                + "var p = avm.create('progress', {parent: body.id, value: 30, max: 60, progressBarColor: '#000000',"
                + " progressValueColor: '#00ff00', state: 'error'});");
        SliderBar slider = view(page, SliderBar.class, 0);
        assertEquals(20, slider.getValue());
        // The bar's max is the span, 50 - 10 = 40, while getValue gives the script value 20.
        assertEquals(40, slider.getMax());
        // activeColor tints the progress, and backgroundColor tints the track.
        assertEquals(0xffff0000, slider.getProgressTintList().getDefaultColor());
        assertEquals(0xff00ff00, slider.getProgressBackgroundTintList().getDefaultColor());
        // Change is sent when tracking stops and reports the current value, "slider 20" and "range
        // 3".
        slider.getChangeListener().onStopTrackingTouch(slider);
        SliderBar range = view(page, SliderBar.class, 1);
        range.getChangeListener().onStopTrackingTouch(range);
        // Both SliderBars also count as ProgressBars, so the progress control is index 2.
        ProgressBar progress = view(page, ProgressBar.class, 2);
        assertEquals(30, progress.getProgress());
        assertEquals(60, progress.getMax());
        // With state 'error', the progress is tinted red, not with progressValueColor, and
        // progressBarColor black tints the track.
        assertEquals(0xffff0000, progress.getProgressTintList().getDefaultColor());
        assertEquals(0xff000000, progress.getProgressBackgroundTintList().getDefaultColor());
        // None of these sets from script fires change. With min 5 the span becomes 45, and the
        // value stays 20.
        Pages.run(page, "s.set({min: 5}); r.set({value: 15, max: 20}); p.set({value: 150, max: 200});");
        assertEquals(20, slider.getValue());
        assertEquals(45, slider.getMax());
        assertEquals(15, range.getValue());
        assertEquals(150, progress.getProgress());
        assertEquals(Arrays.asList("slider 20", "range 3"), Pages.console(page));
    }

    @Test
    public void fileAndLink() {
        MainActivity page = open("var f = avm.create('file', {parent: body.id, text: 'pick'}); f.on('change', log('file'));\n"
                + "var l = avm.create('link', {parent: body.id, text: 'go', href: 'next.js'});\n"
                + "l.on('click', function () { console.log('link', l.get('href')); });");
        // Button 0 is the file control, and the link is the next TextView, index 1.
        view(page, Button.class, 0).performClick();
        ShadowActivity activity = shadowOf(page);
        Intent chooser = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The cancelled result is ignored; only the OK result's URI reaches the change event.
        activity.receiveResult(chooser, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://files/0")));
        activity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        TextView link = view(page, TextView.class, 1);
        assertEquals("go", link.getText().toString());
        link.performClick();
        Intent open = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The relative href is opened as a file URI under java.io.tmpdir, while the click handler
        // logs the href as it was given.
        assertEquals(new File(System.getProperty("java.io.tmpdir"), "next.js").toURI().toString(), open.getDataString());
        assertEquals(Arrays.asList("file \"content://files/1\"", "link next.js"), Pages.console(page));
    }

    /** An icon replaces the drawable of its state only; a state the list lacks is added. */
    @Test
    public void selectorSwapsOneState() {
        SelectorDrawable list = new SelectorDrawable();
        ColorDrawable off = new ColorDrawable(1);
        list.addState(new int[]{-android.R.attr.state_checked}, off);
        ColorDrawable on = new ColorDrawable(2);
        // withState returns a SelectorDrawable that is read here in place of list; the checked
        // state, missing until now, is added with on.
        SelectorDrawable swapped = (SelectorDrawable) list.withState(android.R.attr.state_checked, on);
        assertSame(on, swapped.getState(android.R.attr.state_checked));
        assertSame(off, swapped.getState(-android.R.attr.state_checked));
        ColorDrawable icon = new ColorDrawable(3);
        swapped = (SelectorDrawable) swapped.withState(-android.R.attr.state_checked, icon);
        assertSame(icon, swapped.getState(-android.R.attr.state_checked));
        // Replacing the unchecked drawable added no entry, so the count stays 2.
        assertEquals(2, swapped.getStateCount());
    }

    /** The colour fills a checked box; its check mark is drawn inside it, though it is wide. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourFillsACheckedBox() {
        MainActivity page = open("avm.create('checkbox', {parent: body.id, checked: true, color: '#ff0000', text: 'wide'});");
        Drawable background = view(page, CheckBox.class, 0).getBackground();
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        // The background is drawn at 120 by 40 so that single pixels can be read.
        background.setBounds(0, 0, 120, 40);
        background.draw(new Canvas(bitmap));
        // The pixel at (8, 20) lies in the box and must be the red fill, and the centre pixel must
        // keep the other expected colour.
        assertEquals(0xffff0000, bitmap.getPixel(8, 20));
        assertEquals(0xff006bff, bitmap.getPixel(60, 20));
    }
}
