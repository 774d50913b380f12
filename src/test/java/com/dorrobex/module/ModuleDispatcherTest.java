/*
 * Builds a PageHost by hand over the FrameLayout of a plain Activity, without MainActivity, and
 * drives ModuleDispatcher with string ids. The test creates a body and a text, parents the text by
 * id, and changes and reads a property. It then creates the same id twice and destroys an object,
 * checking the view tree and the page's registry after each step.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.engine.core.AppSettings;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.LifecycleHooks;
import com.dorrobex.image.PageBridge;
import com.dorrobex.view.AndroidHandle;
import com.dorrobex.web.core.PageHost;
import com.dorrobex.web.runtime.PageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModuleDispatcherTest {

    @Test
    public void createsChangesAndDestroysATextUnderTheBody() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PageHost page = new PageHost(AndroidHandle.ofView(root), new AppSettings("file:///android_asset/index.js"));
        PageBridge bridge = new PageBridge(page);
        page.init(bridge, new ImageLoader(page), new ObjectRegistry(bridge), new PageConfig(), new LifecycleHooks());
        ModuleLoader.create(page);
        ModuleDispatcher dispatcher = new ModuleDispatcher(page);

        // The body is registered under id "b", and createObject returns its Android view.
        ViewGroup body = (ViewGroup) dispatcher.createObject("b", "body", new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("text", "hello");
        // The text gets its content at creation, but no parent; the parent is given later by id.
        TextView text = (TextView) dispatcher.createObject("t1", "text", params);
        // The map is reused, so it is cleared to send only the new key.
        params.clear();
        params.put("parent", "b");
        dispatcher.setProperty("t1", params);
        assertSame(body, text.getParent());
        assertEquals("hello", text.getText().toString());

        params.clear();
        params.put("text", "bye");
        dispatcher.setProperty("t1", params);
        // getProperty reads the text back as a String.
        assertEquals("bye", dispatcher.getProperty("t1", "text"));
        // an id made again names the new object alone
        TextView first = (TextView) dispatcher.createObject("t2", "text", params);
        dispatcher.createObject("t2", "text", params);
        assertNull(page.getRegistry().getHandler(first));

        // Destroying detaches the view from its parent and removes the id from the registry.
        dispatcher.destroyObject("t1");
        assertNull(text.getParent());
        assertNull(page.getRegistry().get("t1"));
    }
}
