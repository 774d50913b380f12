/*
 * Makes the radio buttons inside this layout, directly or in nested layouts, act as one group
 * where checking one unchecks the one checked before. A hierarchy listener gives each added button
 * an id and attaches the shared checked-change listener through CheckedChangeDispatcher, while
 * addView records the buttons and which one is checked. When a button becomes checked, the
 * listener unchecks the previous one found by checkedId, stores the new id and tells the
 * OnSelectListener. The ignoringCheck flag is raised around every check change this class makes
 * itself, so those changes never count as selections.
 */
package com.dorrobex.ui.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorrobex.ui.checkable.CheckedChangeDispatcher;
import com.dorrobex.ui.container.BaseLayout;

import java.util.ArrayList;

public class RadioGroupView extends BaseLayout {
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private RadioGroupView.HierarchyListener hierarchyListener;
    private ArrayList<RadioButton> radioButtons;
    /**
     * Id of the checked button, or -1 when none is checked; setButtonChecked finds the button
     * again by this id.
     */
    private int checkedId = -1;
    /**
     * True while this class changes a button's checked state itself, so the checked-change
     * listener ignores the callbacks that change causes.
     */
    private boolean ignoringCheck = false;
    private RadioGroupView.OnSelectListener selectListener;

    public RadioGroupView(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        this.checkedListener = new RadioGroupView.CheckedChangeListener();
        this.hierarchyListener = new RadioGroupView.HierarchyListener();
        super.setOnHierarchyChangeListener(this.hierarchyListener);
        this.radioButtons = new ArrayList();
    }

    private void setCheckedId(int id) {
        this.checkedId = id;
    }

    /**
     * findViewById searches this layout and its descendants; an id that is no longer found, or
     * that belongs to something other than a radio button, is ignored.
     */
    private void setButtonChecked(int id, boolean checked) {
        View view = this.findViewById(id);
        if(view != null && view instanceof RadioButton) {
            ((RadioButton)view).setChecked(checked);
        }

    }

    /**
     * Walks nested layouts depth-first and records every button. When several are checked, each
     * later one unchecks the one before, so the last checked button in walk order ends up as
     * checkedId; for example, checked buttons with ids 3 then 8 leave 8 checked and 3 unchecked.
     */
    private void collectRadioButtons(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof RadioButton) {
                RadioButton rb = (RadioButton)child;
                this.radioButtons.add(rb);
                if(rb.isChecked()) {
                    this.ignoringCheck = true;
                    if(this.checkedId != -1) {
                        this.setButtonChecked(this.checkedId, false);
                    }

                    this.ignoringCheck = false;
                    this.setCheckedId(rb.getId());
                }
            } else if(child instanceof ViewGroup) {
                this.collectRadioButtons((ViewGroup)child);
            }
        }

    }

    private void bindCheckListeners(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof RadioButton) {
                RadioButton button = (RadioButton)child;
                int id = button.getId();
                // -1 is View.NO_ID; without a real id the button could not be found by
                // setButtonChecked when it has to be unchecked.
                if(id == -1) {
                    button.setId(button.hashCode());
                }

                CheckedChangeDispatcher.of(button).add(this.checkedListener);
            } else if(child instanceof ViewGroup) {
                this.bindCheckListeners((ViewGroup)child);
            }
        }

    }

    /**
     * Takes this group's listener off every button in a layout that leaves the group.
     */
    private void unbindCheckListeners(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof RadioButton) {
                CheckedChangeDispatcher.of((RadioButton)child).getItems().remove(this.checkedListener);
            } else if(child instanceof ViewGroup) {
                this.unbindCheckListeners((ViewGroup)child);
            }
        }

    }

    // Returns the first radio button, depth-first, or null when there is none.
    public RadioButton findRadioButton(ViewGroup viewGroup) {
        // The first button met, directly or in a nested group, ends the search.
        RadioButton button = null;
        int count = viewGroup.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof RadioButton) {
                button = (RadioButton)child;
                break;
            } else if(child instanceof ViewGroup) {
                button = this.findRadioButton((ViewGroup)child);
                this.findRadioButton((ViewGroup)child);
                if(button != null) {
                    break;
                }
            }
        }

        return button;
    }

    /**
     * Only one select listener is kept; a new call replaces the previous one.
     */
    public void setOnSelectListener(RadioGroupView.OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Added first, so the button has its id when it is recorded as the checked one.
        super.addView(child, index, params);
        // Nested layouts go through collectRadioButtons, which applies the same checked-state
        // handling to each button inside them.
        if(child instanceof RadioButton) {
            RadioButton button = (RadioButton)child;
            this.radioButtons.add(button);
            // A button added already checked takes over as the group's choice: the previous one is
            // unchecked with the flag raised, and no select event is sent for either button.
            if(button.isChecked()) {
                this.ignoringCheck = true;
                if(this.checkedId != -1) {
                    this.setButtonChecked(this.checkedId, false);
                }

                this.ignoringCheck = false;
                this.setCheckedId(button.getId());
            }
        } else if(child instanceof ViewGroup) {
            this.collectRadioButtons((ViewGroup)child);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation, re-checks the recorded button under the flag, so the state holds
        // without a select event.
        if(this.checkedId != -1) {
            this.ignoringCheck = true;
            this.setButtonChecked(this.checkedId, true);
            this.ignoringCheck = false;
            this.setCheckedId(this.checkedId);
        }

    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The group's own hierarchy listener stays installed and the caller's is only stored as a
        // delegate; initDefaults installs the group's listener through super, so it does not pass
        // through this override.
        this.hierarchyListener.delegateListener = listener;
    }

    public static interface OnSelectListener {
        void onSelect(RadioGroupView view, CompoundButton button);
    }

    private class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegateListener;

        private HierarchyListener() {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are handled; a button added later inside an already attached
            // nested layout gets no listener from here.
            if(parent == RadioGroupView.this && child instanceof RadioButton) {
                int id = child.getId();
                if(id == -1) {
                    child.setId(child.hashCode());
                }

                CheckedChangeDispatcher.of((RadioButton)child).add(RadioGroupView.this.checkedListener);
            } else if(parent == RadioGroupView.this && child instanceof ViewGroup) {
                RadioGroupView.this.bindCheckListeners((ViewGroup)child);
            }

            if(this.delegateListener != null) {
                this.delegateListener.onChildViewAdded(parent, child);
            }

        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // When a group is removed, every button in it loses its listener.
            RadioButton button = null;
            if(parent == RadioGroupView.this && child instanceof RadioButton) {
                button = (RadioButton)child;
            } else if(parent == RadioGroupView.this && child instanceof ViewGroup) {
                RadioGroupView.this.unbindCheckListeners((ViewGroup)child);
            }

            if(button != null) {
                CheckedChangeDispatcher.of(button).getItems().remove(RadioGroupView.this.checkedListener);
            }

            if(this.delegateListener != null) {
                this.delegateListener.onChildViewRemoved(parent, child);
            }

        }
    }

    /**
     * A button that becomes checked is recorded as the checked one and notifies the select
     * listener.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Example: button A (id 5) is checked and the user taps B (id 7). B's callback arrives
            // with isChecked true, the flag is raised, A is unchecked and its own callback returns
            // at once, checkedId becomes 7, and then onSelect receives B. Callbacks with isChecked
            // false never change any state.
            if(!RadioGroupView.this.ignoringCheck && isChecked) {
                RadioGroupView.this.ignoringCheck = true;
                if(RadioGroupView.this.checkedId != -1) {
                    RadioGroupView.this.setButtonChecked(RadioGroupView.this.checkedId, false);
                }

                RadioGroupView.this.ignoringCheck = false;
                int id = button.getId();
                RadioGroupView.this.setCheckedId(id);
                if(null != RadioGroupView.this.selectListener) {
                    RadioGroupView.this.selectListener.onSelect(RadioGroupView.this, button);
                }
            }

        }
    }
}
