/*
 * Fills the host's event bus with ComponentFactory operators, each keyed by the string its
 * getType() returns. create first registers the built-in operators, each built directly with the
 * host, then those loaded by reflection from class names. Reflective loading needs a public
 * constructor taking exactly one ActivityCallback; a class that fails to load or instantiate is
 * skipped with a debug log.
 */
package com.dorrobex.module;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.web.core.Logger;
import com.dorrobex.a.bridge.timer.TimerModule;
import com.dorrobex.a.bridge.touch.TouchTimeoutModule;
import com.dorrobex.ui.bodycomponent.BodyComponent;
import com.dorrobex.ui.div.DivComponent;
import com.dorrobex.ui.form.FormComponent;
import com.dorrobex.engine.widget.html.input.FileComponent;
import com.dorrobex.widget.input.InputComponent;
import com.dorrobex.engine.widget.html.input.RangeComponent;
import com.dorrobex.engine.widget.html.input.SelectComponent;
import com.dorrobex.engine.widget.html.input.SwitchComponent;
import com.dorrobex.engine.widget.html.input.ToggleComponent;
import com.dorrobex.engine.widget.html.link.LinkComponent;
import com.dorrobex.engine.widget.html.list.ListComponent;
import com.dorrobex.engine.widget.html.media.AudioComponent;
import com.dorrobex.engine.widget.html.media.VideoComponent;
import com.dorrobex.engine.widget.html.panel.PanelComponent;
import com.dorrobex.ui.span.SpanComponent;
import com.dorrobex.ui.style.StyleComponent;
import com.dorrobex.ui.textarea.TextAreaComponent;
import com.dorrobex.engine.widget.view.animation.AnimationModule;
import com.dorrobex.runtime.ui.widget.view.ViewModule;
import com.dorrobex.engine.widget.view.blur.BlurModule;
import com.dorrobex.runtime.ui.widget.button.ButtonModule;
import com.dorrobex.runtime.ui.widget.camera.CameraModule;
import com.dorrobex.runtime.ui.widget.canvas.CanvasModule;
import com.dorrobex.runtime.ui.widget.checkbox.CheckBoxGroupModule;
import com.dorrobex.runtime.ui.widget.checkbox.CheckBoxModule;
import com.dorrobex.ui.container.CompositeComponent;
import com.dorrobex.engine.widget.view.dialog.DialogModule;
import com.dorrobex.engine.widget.view.extra.ExtraModule;
import com.dorrobex.frame.FrameGroupModule;
import com.dorrobex.frame.FrameModule;
import com.dorrobex.image2.ImageModule;
import com.dorrobex.ui.label.LabelComponent;
import com.dorrobex.ui.list.CellHandler;
import com.dorrobex.ui.list.ListFooterHandler;
import com.dorrobex.ui.list.ListHeaderHandler;
import com.dorrobex.ui.list.ListViewHandler;
import com.dorrobex.engine.widget.view.media.MediaModule;
import com.dorrobex.ui.picker.PickerComponent;
import com.dorrobex.ui.progress.ProgressComponent;
import com.dorrobex.ui.radio.RadioButtonComponent;
import com.dorrobex.ui.radio.RadioGroupComponent;
import com.dorrobex.ui.refresh.RefreshComponent;
import com.dorrobex.ui.safearea.SafeAreaComponent;
import com.dorrobex.ui.scroll.ScrollComponent;
import com.dorrobex.slider.SliderHandler;
import com.dorrobex.swiper.PageItemHandler;
import com.dorrobex.swiper.SwiperHandler;
import com.dorrobex.ui.text.TextComponent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModuleLoader {

    private final ActivityCallback context;
    private final EventBus registry;

    /**
     * The event bus is read from the host once; all registrations go to that bus.
     */
    public ModuleLoader(ActivityCallback activity) {
        this.context = activity;
        this.registry = context.getEventBus();
    }

    /**
     * Keeps input order and drops each class that loadOperator could not build, so the result may
     * be shorter than the name list.
     */
    private List<ComponentFactory> loadOperators(List<String> moduleClassNames) {
        List<ComponentFactory> result = new ArrayList<ComponentFactory>();
        for( String className : moduleClassNames ){
            ComponentFactory operator = loadOperator(className);
            if( operator != null ) {
                result.add(operator);
            } else {
                Logger.logDebug("Could not load ModuleOperator " + className);
            }
        }
        return result;
    }


    /**
     * Any exception, such as an unknown class, a constructor that throws, or a class that is not a
     * ComponentFactory, yields null; the stack trace is printed only in debug mode.
     */
    private ComponentFactory<?> loadOperator(String className) {
        ComponentFactory<?> result = null;
        try {
            Class<?> clazz = Class.forName(className);
            // getConstructors lists only public constructors, so a non-public one is never used.
            Constructor<?>[] constructors = clazz.getConstructors();
            // Matching is exact: a constructor whose single parameter is declared as ImageHost
            // rather than ActivityCallback is not found, and the class yields null.
            Constructor<?> constructor = findConstructor(constructors, new Class[]{ActivityCallback.class});
            if(constructor != null){

                // newInstance wraps an exception thrown by the constructor in
                // InvocationTargetException, which the catch below also handles.
                result = (ComponentFactory<?>)constructor.newInstance(context);
            }

        } catch(Exception e) {
            if(context.isDebug()){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the first constructor whose parameter type array equals the given one element by
     * element, or null when none does.
     */
    private Constructor<?> findConstructor(Constructor[] constructors, Class[] parameterTypes) {
        Constructor result = null;
        for(Constructor constructor : constructors) {
            if(Arrays.equals(constructor.getParameterTypes(), parameterTypes)) {
                result = constructor;
                break;
            }
        }
        return result;
    }

    /**
     * Returns a new empty list, so registerAll adds no operators.
     */
    private List<String> listOperatorNames() {
        List<String> result = new ArrayList<String>();
        return result;
    }


    /**
     * Built-ins go in before reflectively loaded operators, so a loaded operator for a type
     * already used is registered after the built-in one.
     */
    public static ModuleLoader create(ActivityCallback activity) {
        ModuleLoader loader = new ModuleLoader(activity);
        loader. registerBuiltIns();
        loader. registerAll();
        return loader;
    }

    /**
     * Each call instantiates and registers every named class again.
     */
    public void registerAll() {
        List<String> classNames = listOperatorNames();
        List<ComponentFactory> operators = loadOperators(classNames);
        for( ComponentFactory operator : operators ){
            register(operator);
        }
    }


    /**
     * Every operator here receives the same host and is constructed eagerly, in this order, each
     * time this method runs.
     */
    public void registerBuiltIns() {
        register(new CompositeComponent(context));

        register(new ViewModule(context));

        register(new ButtonModule(context));

        //list
        register(new ListViewHandler(context));
        register(new CellHandler(context));
        //页面刷新
        register(new RefreshComponent(context));

        register(new ListFooterHandler(context));
        register(new ListHeaderHandler(context));
        register(new ImageModule(context));
        register(new ScrollComponent(context));

        register(new MediaModule(context));
        register(new TextComponent(context));

        register(new ExtraModule(context));
       register(new CameraModule(context));
        register(new SliderHandler(context));
        register(new ProgressComponent(context));
        register(new CheckBoxModule(context));
        register(new CheckBoxGroupModule(context));
        register(new RadioButtonComponent(context));
        register(new RadioGroupComponent(context));
        register(new DialogModule(context));
        register(new ListComponent(context));
        register(new SwiperHandler(context));
        register(new PageItemHandler(context));
        register(new CanvasModule(context));
        register(new SafeAreaComponent(context));
        register(new FrameGroupModule(context));
        register(new FrameModule(context));

        register(new LabelComponent(context));
        register(new PickerComponent(context));
        register(new BodyComponent(context));
        register(new DivComponent(context));
        register(new SpanComponent(context));
        register(new TextAreaComponent(context));

        register(new PanelComponent(context));
        //编辑器
        register(new InputComponent(context));
        register(new SelectComponent(context));
        register(new ToggleComponent(context));
        register(new SwitchComponent(context));
        register(new RangeComponent(context));
        register(new FileComponent(context));
        register(new LinkComponent(context));
        register(new CanvasModule(context));
        register(new StyleComponent(context));
        //多媒体组件 -- video audio
        register(new VideoComponent(context));
        register(new AudioComponent(context));

        register(new FormComponent(context));
        //timer
        register(new TimerModule(context));
        register(new TouchTimeoutModule(context));
        register(new AnimationModule(context));

        register(new BlurModule(context));
    }

    /**
     * A null type is rejected with IllegalStateException naming the operator class before the bus
     * is touched; getType() is called again for the key, so it must return the same value both
     * times.
     */
    public void register(ComponentFactory<?> operator) {
        if(operator.getType() == null) {
            throw new IllegalStateException("The operator '" + operator.getClass().getName() + "' returns a null type via getType()");
        }
        registry.register(operator.getType(), operator);
    }
}
