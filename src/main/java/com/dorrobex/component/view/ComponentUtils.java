/*
 * Builds Android view trees from nested ParamMap descriptions and attaches per-view state to them
 * through view tags. buildView walks the "children" lists recursively, and createComponent asks
 * the factory registered for each "type" to create the view, gives it a unique id, runs
 * postCreate, applies plain attributes and registers the listed events. Attribute values starting
 * with "$bind" are kept out of that first set and stored in a BindingMap, which bindData later
 * resolves against data to set those properties. The ComponentTag, BindingMap, unique id and view
 * index each live under their own tag key on the view.
 */
package com.dorrobex.component.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.module.ComponentFactory;
import com.dorrobex.ui.composite.CompositeView;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ComponentUtils {
	/**
	 * Length of the "$bind" prefix, 5; createComponent skips it plus one following separator
	 * character.
	 */
	final static int BIND_PREFIX_LENGTH = "$bind".length();
	
	/**
	 * 判断属性值是不是 "bind" 类型
	 */
	public static boolean isBindAttribute(String value) {
		// Any value that begins with the prefix counts; what follows it is not checked.
		return value != null && value.startsWith("$bind"); 
	}

	/**
	 * Shared by all calls and only incremented, so generated ids get increasing numbers across all
	 * views.
	 */
	static int idCounter = 0; 
	
	/**
	 * 为视图产生一个唯一id.
	 */
	private static String generateUniqueId(String jsId) {
		// Produces "<jsId>_t_<n>", e.g. "cell_t_3"; getIdPrefix later recovers "cell" by cutting
		// at the last "_t_".
		StringBuilder sb = new StringBuilder();
		sb.append(jsId).append("_t_"); 
		idCounter++;
		sb.append(idCounter); 
		return sb.toString();
	}

	public static String getJsId(View view) {
		// Creates an empty ComponentTag on first access, so a view with no script id set yields
		// null rather than failing.
		return getComponentTag(view).getJsId(); 
	}
	
	/**
	 * 创建一个视图
	 * @param parent 组合控件, 为 null 时创建的视图本身作为根节点
	 * @param attr 属性
	 */
	public static View buildView(ActivityCallback ctx, CompositeView parent, ParamMap attr) {
		if (attr == null) {
			return null; 
		}
		View view = createComponent(ctx, attr);
		if (view == null) {
			return null; 
		}
		// With no parent, the new view becomes the root and must be a CompositeView; that same
		// root is then passed down, so every descendant, however deep, is registered with it
		// through addChild.
		boolean isRoot = parent == null;
		if (isRoot) {  //根节点
			if (view instanceof CompositeView) {  
				parent = (CompositeView) view;
			} else {  //根节点必须是一个组合控件
				return null; 
			}
		}

		List<ParamMap> children = attr.getList("children", ParamMap.class); 
		if (children != null) {
			for (ParamMap childAttr : children) {
				View child = buildView(ctx, parent, childAttr); 
				// Children of type "#text", with no factory, or whose creation fails come back
				// null and are skipped; a view with children is cast to ViewGroup to attach them.
				if (child != null) {
					ViewGroup group = (ViewGroup) view;
					group.addView(child);
					parent.addChild(child);
				}
			}
		}
		return view;
	}
	
	public static Integer getViewIndex(View view) {
		// Null when setViewIndex has never been called on this view.
		Object index =  view.getTag(2130968593);
		return (Integer) index ;
	}
	
	public static void setViewIndex(View view, int index) {
		view.setTag(2130968593, index); 
	}

	public static void applyAttributes(View newView, ParamMap attr) {
		// Merging the "attributes" sub-map into the ComponentTag is what lets matchesJsId later
		// find the view by its "id" entry.
		ParamMap attributes = ComponentUtils.getAttributes(attr);
		if (attributes != null) {
			getComponentTag(newView).mergeAttributes(attributes);
		}
	}
	
	/**
	 * 根据属性 'attr' (type, id, attributes, events) 创建组件视图.
	 */
	private static View createComponent(ActivityCallback ctx, ParamMap attr) {
		if (attr == null) {
			return null;
		} 
		String type = attr.optString("type");
		// Text nodes produce no view and never reach the factory lookup.
		if (isTextNode(type)) {
			return null; 
		}
		//使用工厂创建组件.
		ComponentFactory factory = getFactory(ctx, type);
		if (factory == null) {
			ctx.getLogger().onError("ComponentUtils create a not suport type: " + type, null); 
			return null; 
		}
		String jsId = attr.optString("id");
		View view = (View) factory.create(jsId, attr);  
		if (view == null) {
			ctx.getLogger().onError("ComponentUtils create failed: " + type, null); 
			return null; 
		}
		// The unique id is set before postCreate and event registration because
		// ViewComponent.listen reads it back through getUniqueId to route click events.
		assignUniqueId(view, jsId);
		factory.postCreate(jsId, view); 

		ParamMap ats = ComponentUtils.getAttributes(attr);
		if (ats != null && !ats.isEmpty()) {   
			ParamMap map = new ParamMap();
			Iterator<String> it = ats.keys().iterator(); 
			while (it.hasNext()) {
				String key = it.next(); 
				Object value = ats.getRaw(key); 
				// Null values are dropped; any other value is tested by its toString form.
				if (value != null) {
					String strValue = value.toString();
					if (ComponentUtils.isBindAttribute(strValue)) {  //属性值是"bind"类型， 将属性保存到 View 的 BindingMap 中
						BindingMap bm = getBindingMap(view);
						if (bm == null) {
							bm = new BindingMap(type); 
							setBindingMap(view, bm); 
						} 
						// Strips the prefix and one separator: "$bind.user.name" (length 15)
						// starts at 6 and stores "user.name", while a bare "$bind" stores an empty
						// path, which bindProperty treats as binding the whole data object.
						int len = strValue.length();
						int start = len; 
						if (len > BIND_PREFIX_LENGTH) {
							start = BIND_PREFIX_LENGTH + 1;
						}
						bm.put(key, strValue.substring(start)); 
					} else {
						map.put(key, value);
					}
				}
			}
			//设置属性.
			factory.set(view, map); 
		}
		
	    //注册事件.
		List<String> events = attr.getList("events", String.class);
		// Each name in "events" is registered with add set to true.
		if (events != null && events.size() > 0) { 
			for (String eventName : events) {
				factory.listen(jsId, view, eventName, true); 
			}
		}
		return view;
	}
	
	public static ParamMap getAttributes(ParamMap attr) {
		// Returns the nested "attributes" map, or null when attr itself is null.
		return attr != null ? attr.getObject("attributes") : null; 
	}
	
	/**
	 * 获取指定类型的组件工厂
	 */
	public static ComponentFactory getFactory(ActivityCallback ctx, String type) { 
		// Factories are looked up by type through the event bus; null means the type is
		// unsupported.
		return ctx.getEventBus().getOperator(type);
	}
	
	public static boolean isTextNode(String type) {
		return  type != null && "#text".equals(type);
	}

	public static DataSet getDataset(View view) {
		// Unlike getComponentTag, this does not create a tag, so a view that was never tagged
		// yields null.
		Object tag = view.getTag(2130968584);
		
		if (tag != null) {
			return ((ComponentTag)tag).getDataset();
		}
		return null;
	}

	public static void setBindingMap(View view, BindingMap bm) {
		view.setTag(2130968583, bm); 
	}

	public static void setJsId(View view, String jsId) {
		getComponentTag(view).setJsId(jsId); 
	}

	public static void putAttribute(View view, String key, Object value) {
		getComponentTag(view).putData(key, value); 
	}

	public static String getIdPrefix(String uniqueId) {
		// Assumes uniqueId ends with the "_t_<n>" that generateUniqueId appends; a jsId containing
		// '_' stays whole.
		int idx = uniqueId.lastIndexOf("_t_");
		return uniqueId.substring(0, idx);  
	}
	
	public static boolean matchesJsId(View view, String id) {
		ComponentTag ct = getComponentTag(view);
		return ct != null && ct.matchesId(id);
	}
	
	public static BindingMap getBindingMap(View view) {
		 // Null unless createComponent found a bind attribute or setBindingMap was called.
		 return (BindingMap) view.getTag(2130968583); 
	}
	
	public static String getUniqueId(View view) {
		 return (String) view.getTag(2130968592); 
	}

	/**
	 * 生成脚本对象, 每个方法名对应一个调用 callMethod 的函数.
	 * @param methodNames 方法名
	 */
	public static String buildMethodScript(String[] methodNames) {
		// For {"show","hide"} this yields "({show:function(){this.callMethod('show', arguments[0],
		// arguments[1]);},hide:...})"; only the first two arguments are forwarded, and a null or
		// empty array gives "{}" without parentheses.
		if (methodNames != null && methodNames.length != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("({");
			int length = methodNames.length;
			for (int i = 0; i < length; i++) {
				String name = methodNames[i];
				buffer.append(name + ":function(){this.callMethod('" + name + "', arguments[0], arguments[1]);}");
				if (i != length - 1) {
					buffer.append(",");
				}
			}
			return buffer.append("})").toString();
		}
		return "{}";
	}

	/**
	 * 绑定数据.
	 */
	public static void bindData(ActivityCallback ctx, View view, Object data) {  
		// A composite binds through one script from buildBindingJson and does not recurse into its
		// children here; other views bind their own BindingMap and then recurse into ViewGroup
		// children with the same data.
		if (view instanceof CompositeView) {  // 复合组件
			CompositeView cv = (CompositeView) view;
			String js = cv.buildBindingJson();
			if (js != null) {
				// ParamMap data is turned into a plain map before the executor evaluates the
				// script.
				if (data instanceof ParamMap) {  //convert to map. 
					data = ParamMap.toMap((ParamMap) data);
				}
				Object synthesizedObject = null; 
				try {
					synthesizedObject = ctx.getExecutor().evaluate(js, data, 0);
				} catch (Exception e) {
					// Evaluation errors are logged and leave the result null, so nothing is
					// applied.
					ctx.getLogger().onError("Bind cell data error.\nat ", e);
				}
				if (synthesizedObject != null) {
					ParamMap mappedData = ParamMap.of(synthesizedObject);
					// Each key of the script result names a child view; its value is read as a map
					// and set through the factory for the type stored in that child's BindingMap.
					Iterator<String> it = mappedData.keys().iterator(); 
					while (it.hasNext()) {
						String key = it.next(); 
						View childView = cv.findViewByName(key); 
						if (childView != null) {
							BindingMap bm = getBindingMap(childView);
							String tag = bm.getComponentType(); 
							applyProperty(ctx, childView, tag, mappedData.getObject(key)); 
						}
					}
				}
			}
		} else { // 非复合组件
			BindingMap bm = getBindingMap(view);
			if (bm != null) {  // 有需要绑定的属性.
				Set<String> keys = bm.keySet(); 
				Iterator<String> it = keys.iterator(); 
				while (it.hasNext()) {
					String propName = it.next();
					String propValue = bm.get(propName);  //参数值
					bindProperty(ctx, view, bm.getComponentType(), propName, propValue, data);
				}
			}
			
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				int size = group.getChildCount(); 
				for (int i = 0; i < size; i++) {
					View child = group.getChildAt(i);
					bindData(ctx, child, data);  
				}
			}
		}
	} 
	
	/**
	 * 设置属性值.
	 * @param tag 组件类型
	 * @param propVal 属性信息 
	 */
	private static void applyProperty(ActivityCallback ctx, View view, String tag, ParamMap propVal) {
		// A null value sets nothing; otherwise the factory for the given type receives the whole
		// map.
		if (propVal != null) {
			ComponentFactory factory = getFactory(ctx, tag);
			factory.set(view, propVal); 
		}
	}
	
	/**
	 * 绑定属性.
	 * @param tag 组件类型
	 * @param propKey 属性name
	 * @param propValue 属性值
	 */
	private static void bindProperty(ActivityCallback ctx, View view, String tag, String propKey, String propValue, Object data) { 
		// A non-empty path is resolved on ParamMap data with getPath, and with any other data type
		// nothing is set; an empty path binds the whole data object unchanged.
		if (!TextUtils.isEmpty(propValue)) {
			if (data instanceof ParamMap) {
				ParamMap map = (ParamMap) data;
				data = map.getPath(propValue);
			} else {
				data = null; 
			}
		} 

		// Null results are skipped, so a path that resolves to nothing leaves the property as it
		// was.
		if (data != null) {
			ComponentFactory factory = getFactory(ctx, tag);
			factory.set(view, ParamMap.withEntry(propKey, data));
		}
	}
	
	/**
	 * 获取附加属性
	 */
	public static ComponentTag getComponentTag(View view) {
		// Creates and stores the tag on first use, so this never returns null and later calls
		// share the same instance.
		Object tag = view.getTag(2130968584);
		ComponentTag ct = null; 
		if (tag == null) {
			ct = new ComponentTag();
			view.setTag(2130968584, ct);
		} else {
			ct = (ComponentTag) tag; 
		}
		return ct;
	}

	public static void assignUniqueId(View view, String jsId) {
		String uniqueId = ComponentUtils.generateUniqueId(jsId);
		// The string form stays in a tag for getUniqueId and getIdPrefix, while setId needs an
		// int, so the string's hashCode is used.
		view.setTag(2130968592, uniqueId);  
		//存在xml中的 id 应该与 id对应的是逻辑id，并不需要一定要唯一， 而 android view 的 id 必须全局唯一. 
		view.setId(uniqueId.hashCode());
	}
	
}
