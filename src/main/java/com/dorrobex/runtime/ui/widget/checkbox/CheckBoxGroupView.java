/*
 * Keeps track of every CheckBox placed in this container, whether it is a direct child or nested
 * inside child layouts, and relays each box's check changes to one CheckChangeListener. addView
 * records new boxes and unchecks the previously recorded box when a checked one arrives. The
 * hierarchy callbacks that super.addView fires then give boxes ids and subscribe them, and removal
 * reverses both steps. The hierarchy listener installed on the ViewGroup is the internal relay,
 * and a listener set from outside is called from inside it after the group's own handling.
 */
package com.dorrobex.runtime.ui.widget.checkbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.ui.checkable.CheckedChangeDispatcher;
import com.dorrobex.ui.container.BaseLayout;

import java.util.ArrayList;

/**
 * 自定义 CheckBoxGroup 容器
 *
 *      1. 内部的 checkbox 的父布局，不一定是 CheckBoxGroup，要考虑 checkbox 外部有其他的父布局
 *      2. 只考虑有一个 checked 的情况，不考虑多个 checked
 */
class CheckBoxGroupView extends BaseLayout {
    /**
     * One relay instance is added to every box's dispatcher, so the same object can be removed by
     * identity when the box leaves.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private CheckChangeListener checkListener;
    private HierarchyRelay hierarchyListener;
    private ArrayList<CheckBox> checkBoxes;
    /**
     * Holds the id of the box last recorded as checked or changed, and stays NO_ID until one is.
     */
    private int checkedId = View.NO_ID;

    public CheckBoxGroupView(Context context) {
        super(context);

        initListeners();
    }

    private void setCheckedById(int id, boolean checked) {
        // findViewById searches this group's whole subtree, so nested boxes are found. A box no
        // longer in the group gives null, and nothing changes.
        View view = findViewById(id);
        if (view != null && view instanceof CheckBox) {
            ((CheckBox) view).setChecked(checked);
        }
    }

    private void initListeners() {
        this.checkedListener = new CheckedChangeRelay();
        this.hierarchyListener = new HierarchyRelay();

        // Must call the superclass method: the override below would store the relay as its own
        // external listener, and each callback would then call itself.
        super.setOnHierarchyChangeListener(hierarchyListener);

        this.checkBoxes = new ArrayList<>();
    }

    /**
     * 递归收集子布局中的 checkbox
     * @param parent
     */
    private void collectCheckBoxes(ViewGroup parent) {
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                checkBoxes.add(checkBox);

                if (checkBox.isChecked()) {
                    // Uses the same single-checked rule as addView: the box recorded earlier is
                    // unchecked before the new id is stored.
                    if (checkedId != View.NO_ID) {
                        setCheckedById(checkedId, false);
                    }

                    setCheckedId(checkBox.getId());
                }
            } else if (child instanceof ViewGroup) {
                collectCheckBoxes((ViewGroup) child);
            }
        }
    }

    private void attachListeners(ViewGroup parent) {
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.getId() == View.NO_ID) {
                    // A box without an id gets its hash code, so setCheckedById and the recorded
                    // checkedId can find it later.
                    checkBox.setId(checkBox.hashCode());
                }
                CheckedChangeDispatcher.of(checkBox).add(checkedListener);
            } else if (child instanceof ViewGroup) {
                attachListeners((ViewGroup) child);
            }
        }
    }

    /**
     * Drops the boxes of a layout leaving the group from the list and from this group's listener.
     */
    private void detachListeners(ViewGroup parent) {
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                checkBoxes.remove(child);
                CheckedChangeDispatcher.of((CheckBox) child).getItems().remove(checkedListener);
            } else if (child instanceof ViewGroup) {
                detachListeners((ViewGroup) child);
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
    }

    /**
     * @return 已收集的 checkbox 数量
     */
    public int getCheckBoxCount() {
        return checkBoxes.size();
    }

    /**
     * position must be from 0 to getCheckBoxCount() - 1, or the list throws
     * IndexOutOfBoundsException.
     */
    public CheckBox getCheckBox(int position) {
        return checkBoxes.get(position);
    }

    public void setListener(CheckChangeListener listener) {
        checkListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) child;
            checkBoxes.add(checkBox);

            // Unchecking the earlier box comes before storing the new id, so whatever the uncheck
            // triggers, the id kept at the end is the new box's.
            if (checkBox.isChecked()) {
                if (checkedId != View.NO_ID) {
                    setCheckedById(checkedId, false);
                }

                setCheckedId(checkBox.getId());
            }
        } else if (child instanceof ViewGroup) {
            // Only layouts added here are searched, so a box added later inside a layout already
            // in the group is not collected.
            collectCheckBoxes((ViewGroup) child);
        }

        // super.addView fires onChildViewAdded in HierarchyRelay, which subscribes the boxes just
        // collected.
        super.addView(child, index, params);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The given listener is wrapped rather than installed, so the relay that tracks boxes
        // stays in place.
        hierarchyListener.externalListener = listener;
    }

    /**
     * Example: children [TextView, a LinearLayout holding box b1, box b2] return b1. A group with
     * no boxes at any depth returns null.
     */
    public static CheckBox findFirstCheckBox(ViewGroup group) {
        CheckBox result = null;

        // Depth-first: the first checkbox met, directly or in a layout, ends the search.
        for (int i = 0, j = group.getChildCount(); i < j; i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckBox) {
                return (CheckBox) child;
            } else if (child instanceof ViewGroup) {
                // A layout without checkboxes gives null, and the search goes on after it.
                result = findFirstCheckBox((ViewGroup) child);
                findFirstCheckBox((ViewGroup) child);
                if (result != null) {
                    return result;
                }
            }
        }

        return result;
    }

    private class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs on both checking and unchecking, so checkedId can name a box that is now
            // unchecked.
            setCheckedId(buttonView.getId());

            if (checkListener != null) {
                checkListener.onCheckChanged(CheckBoxGroupView.this, buttonView);
            }
        }
    }

    private class HierarchyRelay implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener externalListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == CheckBoxGroupView.this
                    && child instanceof CheckBox) {
                if (child.getId() == NO_ID) {
                    child.setId(child.hashCode());
                }
                CheckedChangeDispatcher.of((CheckBox) child).add(checkedListener);
            } else if (parent == CheckBoxGroupView.this
                    && child instanceof ViewGroup) {
                attachListeners((ViewGroup) child);
            }


            if (externalListener != null) {
                externalListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            CheckBox checkBox = null;
            if (parent == CheckBoxGroupView.this
                    && child instanceof CheckBox) {
                checkBox = (CheckBox) child;
            } else if (parent == CheckBoxGroupView.this
                    && child instanceof ViewGroup) {
                // Every box in a removed layout leaves the list and loses the listener.
                detachListeners((ViewGroup) child);
            }

            if (checkBox != null) {
                checkBoxes.remove(checkBox);
                CheckedChangeDispatcher.of(checkBox).getItems().remove(checkedListener);
            }

            if (externalListener != null) {
                externalListener.onChildViewRemoved(parent, child);
            }
        }
    }

    public interface CheckChangeListener {
        void onCheckChanged(CheckBoxGroupView group, CompoundButton buttonView);
    }

}
